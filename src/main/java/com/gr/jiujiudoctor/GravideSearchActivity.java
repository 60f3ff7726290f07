/*
 * Searches users by keyword and lists them. Each change of the search box calls filterData. An
 * empty box sends nothing, while any other text starts a server search. filterData does not touch
 * the adapter, so when the box is emptied the list already on screen stays. A response that still
 * matches the box is turned by filledData into SortModel rows and shown through a new adapter.
 * initViews must run before initData, because initData attaches the watcher to clt_search.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.gr.adapter.UserGravideSearchAdapter;
import com.gr.customview.ClearEditText;
import com.gr.model.api.UserGravideAPI;
import com.gr.model.bean.SortModel;
import com.gr.model.bean.UserGravide;
import com.gr.utils.CharacterParser;
import com.gr.utils.PinyinComparator;
import com.gr.volley.VolleyInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 孕产士搜索界面
 */
public class GravideSearchActivity extends BaseActivity {

	private Context context = this;
	private ImageView iv_goback;
	private ClearEditText clt_search;
	private ListView lv_list;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	// 填充数据
	private List<SortModel> sourceDateList;
	// 过滤后的数据
	private List<SortModel> filterDateList;
	// 搜索结果的适配器
	private UserGravideSearchAdapter searchAdapter;

	@Override
	public void initData() {
		super.initData();
		setTile("所有用户");
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		// 监听输入框文字变化
		clt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 按输入的关键字过滤数据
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
	}

	@Override
	public void initViews() {
		super.initViews();
		iv_goback = (ImageView) findViewById(R.id.iv_tabbar_goback);
		iv_goback.setVisibility(View.VISIBLE);
		clt_search = (ClearEditText) findViewById(R.id.clt_search_search);
		clt_search.setHint("输入用户关键字（姓名/地址/备注/手机号等）");
		lv_list = (ListView) findViewById(R.id.lv_usergravide_search);
	}

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_gravide_search);
	}

	/**
	 * 过滤搜索框输入的关键字
	 * 
	 * @param fs
	 */
	private void filterData(String fs) {
		// 数据重置
		filterDateList = new ArrayList<SortModel>();
		// TextUtils.isEmpty treats both null and "" as empty, so clearing the box never reaches
		// getData.
		if (TextUtils.isEmpty(fs)) {// 判断空
			filterDateList = sourceDateList;
		} else {// 不为空，重置数据，并按照新的过滤条件查询数据
			filterDateList.clear();
			getData(fs);
		}
	}

	// 获取数据
	private void getData(final String key) {
		// The global flags are cleared before every search request.
		MyApplication.iscache = false;
		MyApplication.isloading = false;
		// key is final so the callback can compare the key it was sent with against the box's
		// current text.
		UserGravideAPI.searchHospitalAllGravide2(context, key,
				new VolleyInterface(context, VolleyInterface.mlistener,
						VolleyInterface.mErrorlistener) {

					@Override
					public void onSuccess(String response) {
						// Each response replaces both the source list and the adapter. An answer to
						// a key the box no longer holds comes late and is not shown.
						if (!key.equals(clt_search.getText().toString())) {
							return;
						}
						sourceDateList = filledData(UserGravide
								.getUserGravideList(response));
						searchAdapter = new UserGravideSearchAdapter(context,
								sourceDateList);
						lv_list.setAdapter(searchAdapter);
					}
				});
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param data
	 * @return
	 */
	private List<SortModel> filledData(List<UserGravide> data) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < data.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setId(data.get(i).getId());
			// A user with no real name (null or "") is listed under the nickname instead.
			if (TextUtils.isEmpty(data.get(i).getRealname())) {
				sortModel.setName(data.get(i).getNickname());
			} else {
				sortModel.setName(data.get(i).getRealname());
			}
			sortModel.setAvatar(data.get(i).getAvatar());
			sortModel.setBirthday(data.get(i).getBirthday());
			sortModel.setContactsListBean(data.get(i).getContacts_list());
			sortModel.setUser_state(data.get(i).getNow_identity());
			sortModel.setIs_audit(data.get(i).getIs_audit());
			// The mobile number fills both the phone and the mobile fields of the row.
			sortModel.setPhone(data.get(i).getMobile());
			sortModel.setMobile(data.get(i).getMobile());
			sortModel.setTags(data.get(i).getTags());
            sortModel.setRedundancy(data.get(i).getRedundancy());
			// 汉字转换成拼音
			if (!TextUtils.isEmpty(data.get(i).getRealname())) {
				String pinyin = characterParser.getSelling(data.get(i)
						.getRealname());
				// 取字符串第一个字符大写
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		// Rows keep the order the server sent; nothing here sorts them.
		return mSortList;

	}

}
