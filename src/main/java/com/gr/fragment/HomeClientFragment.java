/*
 * Lists the hospital's users in two groups, chosen by two radio buttons (user_state 0 or 1), with
 * sorting and tag filtering set through a popup. initView wires the search, the group buttons, the
 * popup open and confirm buttons and the side bars, and already makes the first request. initData
 * sets the title, the pinyin helpers and the side-bar jump listeners. getData fetches the chosen
 * group, turns each user into a SortModel through filledData, keeps only models matching the
 * popup's tags, sorts by the sort field, and sets one of three adapters. user_state, sort,
 * inittaglist and pop are shared between the clicks and getData.
 */
package com.gr.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gr.adapter.UserGravideAdapter;
import com.gr.adapter.UserGravideAgeAdapter;
import com.gr.adapter.UserGravideDayAdapter;
import com.gr.customview.DaySideBar;
import com.gr.customview.GravidePopupWindow;
import com.gr.customview.SideBar;
import com.gr.jiujiudoctor.GravideSearchActivity;
import com.gr.jiujiudoctor.MyApplication;
import com.gr.jiujiudoctor.R;
import com.gr.model.api.UserGravideAPI;
import com.gr.model.bean.SortModel;
import com.gr.model.bean.UserGravide;
import com.gr.utils.CharacterParser;
import com.gr.utils.PinyinComparator;
import com.gr.volley.VolleyInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeClientFragment extends BaseFragment{
	
	private Context context;
	private View v;
	private ListView lv_list;
	private RadioButton rb_due;
	private RadioButton rb_baby;
	private ImageView iv_search;
	private TextView tv_right;
	private ImageView iv_right;
	private GravidePopupWindow pop;
	
	private SideBar sb_az;
	private DaySideBar sb_day;
	private TextView tv_dialog;
	private TextView tv_title;
	// 汉字转换成拼音的类
	private CharacterParser characterParser;
	private List<SortModel> sourceDateList;
	
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private UserGravideAdapter azAdapter;
	private UserGravideDayAdapter dayadapter;
	private UserGravideAgeAdapter ageAdapter;
	
	private LinearLayout ll_main;
	private PinyinComparator pinyinComparator;
	
	/**
	 * True while the filter popup is open. The filter icon opens it, and the text button confirms
	 * the choice and closes it.
	 */
	private boolean isshow = false;
	// 记录状态
	private String sort = "az";
	/**
	 * 0 or 1. It matches the identity string passed to getData and decides how filledData reads
	 * the days field.
	 */
	private int user_state = 0;
	
	// 状态值的记录
	private Set<Integer> inittaglist;
	

	
	@Override
	public View initView(LayoutInflater inflater) {
		this.context = getActivity();		
		v = inflater.inflate(R.layout.activity_gravide_list, null);
		
		ll_main = (LinearLayout) v.findViewById(R.id.tabbar_main);
		
		iv_search = (ImageView) v.findViewById(R.id.iv_tabbar_search);
		iv_search.setVisibility(View.VISIBLE);
		iv_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, GravideSearchActivity.class);
				startActivity(intent);
			}
		});
		
		// The first load runs with the defaults, group "0" and "az" order, before the other views
		// are looked up.
		getData("0");
		
		rb_due = (RadioButton) v.findViewById(R.id.rb_usergravide_due); // 临产孕妇
		rb_baby = (RadioButton) v.findViewById(R.id.rb_usergravide_baby); // 宝宝妈妈
		rb_due.setChecked(true);
		
		rb_due.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				user_state = 0;
				sort = "az";
				
				// Switching groups always goes back to A–Z order with the letter side bar.
				sb_day.setVisibility(View.GONE);
				sb_az.setVisibility(View.VISIBLE);
				
				// A fresh set means the next popup starts with nothing selected.
				inittaglist = new HashSet<Integer>();
				// getData filters by the popup's tags, which belong to the other tab.
				if (pop != null) {
					pop.tagslist = null;
				}
				
				getData("0");
			}
		});
		
		rb_baby.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				user_state = 1;
				sort = "az";
				
				sb_day.setVisibility(View.GONE);
				sb_az.setVisibility(View.VISIBLE);
				
				inittaglist = new HashSet<Integer>();
				// getData filters by the popup's tags, which belong to the other tab.
				if (pop != null) {
					pop.tagslist = null;
				}
				
				getData("1");
			}
		});
		
		lv_list = (ListView) v.findViewById(R.id.lv_usergravide_list);
		iv_right = (ImageView) v.findViewById(R.id.iv_tabbar_add);
		tv_right = (TextView) v.findViewById(R.id.tv_tabbar_ok);
		iv_right.setImageResource(R.drawable.icon_filtrate);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new popup is built on every open, seeded with the current sort, the last
				// selection and the group.
				if (!isshow) {
					pop = new GravidePopupWindow(context, ll_main, sort,inittaglist, user_state);
					isshow = true;
					tv_right.setVisibility(View.VISIBLE);
					iv_right.setVisibility(View.GONE);
				}
			}
		});
		
		tv_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isshow) {
					isshow = false;
					// "az" is accepted for either group. A pop.sort that does not fit the current
					// group, such as "day" while user_state is 1, leaves sort and the side bars
					// unchanged, but the list is still reloaded.
					if ("az".equals(pop.sort)) {
						sb_day.setVisibility(View.GONE);
						sb_az.setVisibility(View.VISIBLE);
						sort = "az";
					}
					
					if (user_state == 0) {
						if ("day".equals(pop.sort)) {
							sb_az.setVisibility(View.GONE);
							sb_day.setVisibility(View.VISIBLE);
							sort = "day";
						}
						getData("0");
					} else if (user_state == 1) {
						if ("age".equals(pop.sort)) {
							sb_day.setVisibility(View.GONE);
							// Age order has no index, so both side bars are hidden.
							sb_az.setVisibility(View.GONE);
							sort = "age";
						}
						getData("1");
					}
					// The popup's selection is kept for the next open, and pop itself stays
					// referenced, so getData keeps filtering by pop.tagslist until the group
					// changes.
					inittaglist = pop.inittag;
					
					pop.dismiss();
					iv_right.setVisibility(View.VISIBLE);
					tv_right.setVisibility(View.GONE);
				}
			}
		});
		
		sb_az = (SideBar) v.findViewById(R.id.sb_usergravide_az);
		sb_day = (DaySideBar) v.findViewById(R.id.sb_usergravide_day);
		tv_dialog = (TextView) v.findViewById(R.id.tv_usergravide_dialog);
		sb_az.setTextView(tv_dialog);
		sb_day.setTextView(tv_dialog);
		
		tv_title = (TextView) v.findViewById(R.id.tv_tabbar_title);
		
		return v;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		tv_title.setText("所有用户");
		
		characterParser = CharacterParser.getInstance();
		
		pinyinComparator = new PinyinComparator();
		
		// 设置右侧触摸监听
		sb_az.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = azAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_list.setSelection(position);
				}
				
			}
		});
		
		// 设置右侧触摸监听
		sb_day.setOnTouchingLetterChangedListener(new DaySideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				// The day side bar sends numbers as strings. Each is parsed and looked up in
				// dayadapter, which getData creates when sort is "day".
				int position = dayadapter.getPositionForSection(Integer.parseInt(s));
				if (position != -1) {
					lv_list.setSelection(position);
				}
			}
		});
	}

	/**
	 * 为ListView填充数据
	 * @param data
	 */
	private List<SortModel> filledData(List<UserGravide> data){
		// Builds one SortModel per user, in the server's order. Sorting happens later in getData.
		List<SortModel> mSortList = new ArrayList<SortModel>();
		
		for (int i=0; i<data.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setId(data.get(i).getId());
			// Falls back to the nickname when the real name is empty.
			if (TextUtils.isEmpty(data.get(i).getRealname())) {
				sortModel.setName(data.get(i).getNickname());
			} else {
				sortModel.setName(data.get(i).getRealname());
			}
			sortModel.setAvatar(data.get(i).getAvatar());
			sortModel.setBirthday(data.get(i).getBirthday());
			sortModel.setContactsListBean(data.get(i).getContacts_list());
			
			// The days string is divided with integer division: by 12 into age for group 1 ("30"
			// gives 2), by 7 into sortDay for group 0 ("40" gives 5). When it is empty, the field
			// is left unset.
			if (user_state == 1) {
				if (!TextUtils.isEmpty(data.get(i).getDays())) {
					sortModel.setAge(Integer.parseInt(data.get(i).getDays()) / 12);
				}
				sortModel.setDays(data.get(i).getWeek());
			} else if (user_state == 0) {
				if (!TextUtils.isEmpty(data.get(i).getDays())) {
					sortModel.setSortDay(Integer.parseInt(data.get(i).getDays()) / 7);
				}
				sortModel.setDays(data.get(i).getWeek());
			}
			sortModel.setUser_state(user_state + ""); // 0：临产孕妇 | 1：宝宝妈妈
			sortModel.setIs_audit(data.get(i).getIs_audit());
			// The mobile number fills both phone and mobile.
			sortModel.setPhone(data.get(i).getMobile());
			sortModel.setMobile(data.get(i).getMobile());
			sortModel.setTags(data.get(i).getTags());
			sortModel.setRedundancy(data.get(i).getRedundancy());
			
			// 汉字转换成拼音
			if (!TextUtils.isEmpty(data.get(i).getRealname())) {
				String pinyin = characterParser.getSelling(data.get(i).getRealname());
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
		return mSortList;
		
	}
	
	/**
	 * 获取服务器端数据
	 */
	private void getData(String now_identity) {
		// Both application flags are cleared before each request. now_identity "0" or "1" selects
		// the group.
		MyApplication.iscache = false;
		MyApplication.isloading = false;
		UserGravideAPI.searchHospitalAllGravide(context, "", now_identity, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
			
			@Override
			public void onSuccess(String response) {
				sourceDateList = filledData(UserGravide.getUserGravideList(response));
				
				// A model is kept if its tags string contains any selected tag as a substring. If
				// nothing matches, the list is empty.
				if (pop != null) {
					if (pop.tagslist != null && pop.tagslist.size() > 0) {
						List<SortModel> sortList = new ArrayList<SortModel>();
						for (SortModel model : sourceDateList) {
							String tags = model.getTags();
							for (String s : pop.tagslist) {
								// The indexOf check stops a model matching several selected tags
								// from being added twice. With tags "a,b" and selected ["a","b"],
								// it is added once.
								if (tags.indexOf(s) != -1 && sortList.indexOf(model) == -1) {
									sortList.add(model);
								}
							}
						}
						sourceDateList = sortList;
					}
				}
				
				// 根据a-z进行排序源数据
				if ("az".equals(sort)) {
					// Each load creates a new adapter, so the letter side bar always looks
					// sections up in azAdapter for the current list.
					Collections.sort(sourceDateList, pinyinComparator);
					azAdapter = new UserGravideAdapter(context, sourceDateList);
					lv_list.setAdapter(azAdapter);
				} else if ("day".equals(sort)) {
					// 按照孕期进行排序
					Collections.sort(sourceDateList, new Comparator<SortModel>() {
						@Override
						public int compare(SortModel user1, SortModel user2) {
							Integer day1 = user1.getSortDay();
							Integer day2 = user2.getSortDay();
							// The comparison is reversed, giving descending order: a sortDay of 30
							// comes before 12.
							return day2.compareTo(day1);
						}
					});
					dayadapter = new UserGravideDayAdapter(context, sourceDateList);
					lv_list.setAdapter(dayadapter);
				} else if ("age".equals(sort)) {
					// 按照宝宝年龄进行排序
					Collections.sort(sourceDateList, new Comparator<SortModel>() {
						@Override
						public int compare(SortModel user1, SortModel user2) {
							Integer age1 = user1.getAge();
							Integer age2 = user2.getAge();
							// Ascending age order: 1 comes before 4.
							return age1.compareTo(age2);
						}
					});
					ageAdapter = new UserGravideAgeAdapter(context, sourceDateList);
					lv_list.setAdapter(ageAdapter);
				}
			}
		});	
	}
	
	
}
