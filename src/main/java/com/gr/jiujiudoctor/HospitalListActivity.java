/*
 * Lists hospitals fetched from the server, sorted by pinyin, with a search box and an A–Z side bar
 * for jumping through the list. The intent extra "state" picks the mode: 1 returns the tapped
 * hospital's id and name to the caller, and 2 asks for confirmation and then sends a transfer
 * request. The full list (sourceDateList) and the adapter are filled only by the request callback
 * in initData. filterData, the side bar listener and the item click listener all read that shared
 * state, so each must cope with it being unset before the response arrives.
 */
package com.gr.jiujiudoctor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.adapter.HospitalAdapter;
import com.gr.customview.ClearEditText;
import com.gr.customview.SideBar;
import com.gr.model.api.HospitalAPI;
import com.gr.model.bean.SortModel;
import com.gr.utils.CharacterParser;
import com.gr.utils.PinyinComparator;
import com.gr.volley.VolleyInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 医院列表页面
 */
public class HospitalListActivity extends BaseActivity {

	/**
	 * The activity itself, used as the context for API calls, the adapter and the confirmation
	 * dialog.
	 */
	private Context context = this;
	
	/** 返回按钮*/
	private ImageView iv_goback;
	/** 搜索*/
	private ClearEditText clt_search;
	/** 医院名字列表*/
	private ListView lv_hospital;
	/**
	 * Letter index beside the list; tv_dialog is handed to it to show the letter currently
	 * touched.
	 */
	private SideBar sb_az;
	private TextView tv_dialog;
	
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * sourceDateList is the complete sorted list. filterDateList is what the adapter was last
	 * given; with an empty query it is the same object as sourceDateList.
	 */
	private List<SortModel> sourceDateList;
	private List<SortModel> filterDateList;
	private HospitalAdapter adapter;
	
	/**
	 * 1 means "pick current hospital and return it", 2 means "transfer". Any other value sets no
	 * title, and item taps then do nothing.
	 */
	private int state;
	
	/**
	 * Overwritten on every item tap; the transfer dialog's confirm button reads hospital_id later,
	 * so it refers to the last row tapped.
	 */
	private String hospital_id;
	private String hospital_name;
	private String user_id;

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_hospital);
	}

	@Override
	public void initViews() {
		super.initViews();
		iv_goback = (ImageView) findViewById(R.id.iv_tabbar_goback);
		
		iv_goback.setVisibility(View.VISIBLE);
		clt_search = (ClearEditText) findViewById(R.id.clt_search_search);
		lv_hospital = (ListView) findViewById(R.id.lv_hospital_list);
		
		sb_az = (SideBar) findViewById(R.id.sb_hospital_az);
		tv_dialog = (TextView) findViewById(R.id.tv_hospital_dialog);
		sb_az.setTextView(tv_dialog);
		
	}

	@Override
	public void initData() {
		super.initData();
		// The launching intent must carry extras, because getExtras() returns null when there are
		// none and this line would then throw.
		user_id = getIntent().getExtras().getString("user_id");
		state = getIntent().getExtras().getInt("state");
		if (state == 1) {
			setTile("目前就职医院");
		}else if (state == 2) {
			setTile("转院");
		}
		
		// The parser turns Chinese names into pinyin for the sort letters and the search; the
		// comparator orders entries for both the initial sort and every filter result.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		
		HospitalAPI.getHospitalList(context, new VolleyInterface(context, VolleyInterface.mlistener,
				VolleyInterface.mErrorlistener) {
			
			@Override
			public void onSuccess(String response) {
				// The adapter and sourceDateList exist only from this callback on. The sidebar and
				// search listeners do nothing before; what was typed until then filters the list
				// here.
				sourceDateList = filledData(SortModel.getSortModelList(response));
				
				// 根据a-z进行排序源数据
				Collections.sort(sourceDateList, pinyinComparator);
				adapter = new HospitalAdapter(context, sourceDateList);
				lv_hospital.setAdapter(adapter);
				filterData(clt_search.getText().toString());
				
			}
		});
		
	}

	@Override
	public void initListeners() {
		super.initListeners();
		iv_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		sb_az.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_hospital.setSelection(position);
				}
			}
		});
		
		// 添加输入筛选
		clt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 根据输入框输入值的改变来过滤搜索
				filterData(s.toString());
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		lv_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,final View view, final int position, long id) {
				// The entry is taken from the adapter, which last received filterDateList, so in a
				// filtered view the tapped row maps to the visible item.
				hospital_id = ((SortModel)adapter.getItem(position)).getId();
				hospital_name = ((SortModel)adapter.getItem(position)).getName();
				if (state == 1) {
					Intent mIntent = new Intent();
					mIntent.putExtra("hospital_id", hospital_id);
					mIntent.putExtra("hospital_name", hospital_name);
					// The caller gets result code 1001 with extras "hospital_id" and
					// "hospital_name", then this screen closes.
					HospitalListActivity.this.setResult(1001, mIntent);
					finish();
				}else if (state == 2) {
					// In transfer mode nothing is sent yet; the request goes out only from the
					// dialog's confirming button.
					dialog(((SortModel)adapter.getItem(position)).getName());
				}
				
			}
		});
		
	}
	
	/**
	 * A hospital matches if the query occurs anywhere in its name, or if the name's full pinyin
	 * starts with the query. For example, "ren" keeps a name whose pinyin begins "ren…". Calls
	 * made before the list has loaded return at once.
	 */
	private void filterData(String filterStr){
		if (sourceDateList == null) {
			return;
		}
		filterDateList = new ArrayList<SortModel>();

		if(TextUtils.isEmpty(filterStr)){
			// An empty query shows everything; because this aliases sourceDateList, the sort below
			// reorders the source list in place, which is already in that order.
			filterDateList = sourceDateList;
		}else{
			filterDateList.clear();
			for(SortModel sortModel : sourceDateList){
				String name = sortModel.getName();
				if(name.indexOf(filterStr.toString()) != -1 ||
						characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The adapter is switched to the new list, so the positions used by the side bar and item
		// taps now refer to it.
		adapter.updateListView(filterDateList);
	}
	
	/**
	 * 为ListView填充数据
	 * 
	 * @param data
	 * @return
	 */
	private List<SortModel> filledData(List<SortModel> data) {
		// Builds fresh SortModel objects that keep only the id and name and add a sort letter. A
		// name whose pinyin starts with "b" gets "B", and one starting with a digit gets "#". An
		// empty name is added with no sort letter set.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < data.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setId(data.get(i).getId());
			sortModel.setName(data.get(i).getName());
			// 汉字转换成拼音
			if (!"".equals(data.get(i).getName())) {
				String pinyin = characterParser.getSelling(data.get(i).getName());
				// Takes the first pinyin character and upper-cases it; for example, pinyin
				// "beijing…" gives "B".
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					// Names whose pinyin does not start with a Latin letter are grouped under "#".
					sortModel.setSortLetters("#");
				}
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}
	
	/**
	 * Asks the user to confirm the transfer to the named hospital. The "确定" button sits in the
	 * negative-button slot and is the one that sends the request.
	 */
	protected void dialog(String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确认转院到" + name + "吗？");

		builder.setTitle("提示");

		builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Sends user_id from the launching intent and hospital_id from the last tap; the
				// success response is not used.
				HospitalAPI.transfer(context, user_id, hospital_id,new VolleyInterface(context, VolleyInterface.mlistener,
						VolleyInterface.mErrorlistener) {
					@Override
					public void onSuccess(String response) {
					}
				});

			}
		});

		builder.create().show();
	}
}
