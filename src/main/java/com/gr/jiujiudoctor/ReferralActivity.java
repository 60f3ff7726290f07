/*
 * Lets the doctor pick a hospital to refer a user to. initData reads user_id from the launching
 * intent and requests the hospital list. The response becomes SortModel rows carrying a pinyin
 * sort letter, which are sorted and shown; after that the search box filters the rows and the side
 * bar jumps to a letter. Clicking a row opens ReferralItemActivity with the user id and that row's
 * hospital id. The static instance lets ReferralItemActivity close this screen once a referral is
 * saved.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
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

public class ReferralActivity extends BaseActivity {

	private ImageView iv_goback;
	private ClearEditText clt_search;
	private ListView lv_hospital;
	private SideBar sb_az;
	private TextView tv_dialog;

	private HospitalAdapter adapter;
	/**
	 * Holds the full sorted hospital list. It stays null until the list request succeeds, and
	 * filterData returns early while it is null.
	 */
	private List<SortModel> sourceDateList;// 数据源
	private List<SortModel> filterDateList;// 过滤后的list
	private PinyinComparator pinyinComparator;// 根据拼音排序
	private CharacterParser characterParser;// 汉字转拼音

	/**
	 * Set in setContentView and read by ReferralItemActivity's success dialog to close this
	 * picker. It holds the most recently created instance.
	 */
	public static ReferralActivity instance = null;
	private String user_id;
	private String hospital_id;
	private Context context = this;

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_hospital);

		instance = this;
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

		sb_az.setTextView(tv_dialog);// 首字母select
	}

	@Override
	public void initData() {
		super.initData();
		// The launching intent must carry extras, because getExtras() returns null otherwise and
		// this line throws.
		user_id = getIntent().getExtras().getString("user_id");
		setTile("选择转诊医院");

		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		HospitalAPI.getHospitalList(context, new VolleyInterface(context,
				VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {

			@Override
			public void onSuccess(String result) {
				// adapter and sourceDateList are set only here. The side bar, search and item
				// listeners all read them, so they do nothing until the list has loaded; what was
				// typed until then filters the list here.
				sourceDateList = filledData(SortModel.getSortModelList(result));
				// Sorting in pinyin order before the adapter is built keeps rows with the same
				// sort letter together, which the side bar's first-position lookup relies on.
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
				// -1 means no hospital falls under the touched letter, or no list has loaded yet,
				// so the list stays where it is.
				if (position != -1) {
					lv_hospital.setSelection(position);
				}
			}
		});

		clt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框变化时,根据input值过滤list
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		lv_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The model is taken from the adapter, which filterData refills with the filtered
				// list, so the position is looked up in the rows currently shown.
				hospital_id = ((SortModel) adapter.getItem(position)).getId();

				Intent intent = new Intent(context, ReferralItemActivity.class);
				intent.putExtra("user_id", user_id);
				intent.putExtra("hospital_id", hospital_id);
				startActivity(intent);
			}
		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// Search text typed before the list loads is applied later by onSuccess, so returning here
		// loses nothing.
		if (sourceDateList == null) {
			return;
		}
		filterDateList = new ArrayList<SortModel>();

		// An empty filter shows the whole source list. Otherwise a hospital stays when its name
		// contains the text anywhere or its pinyin spelling starts with it, so typing either
		// Chinese characters or the first letters of the spelling finds it.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : sourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param data
	 * @return
	 */
	private List<SortModel> filledData(List<SortModel> data) {
		// Builds fresh SortModel copies holding only id and name plus a computed sort letter. The
		// output has the same size and order as the input.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < data.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setId(data.get(i).getId());
			sortModel.setName(data.get(i).getName());
			// 汉字转换成拼音
			if (!("").equals(data.get(i).getName())) {
				String pinyin = characterParser.getSelling(data.get(i)
						.getName());
				// Takes the first letter of the pinyin and uppercases it. For example, a name
				// whose pinyin starts with 'b' gets 'B', while a leading digit or symbol fails the
				// [A-Z] test and falls under '#'.
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

}
