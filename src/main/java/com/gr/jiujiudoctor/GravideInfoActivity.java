/*
 * Shows one client's profile in two tabs, base information and visit records, for the user whose
 * id is taken from the launching intent or from PushReciever.bean. initViews must run before
 * initData and initListeners, because both use the view fields it fills. initData sets the header,
 * fixes user_id and starts getGravideInfo. When that request succeeds, the parsed UserGravide is
 * passed through the set/init*Data helpers that fill each section. Leaving by the back arrow or
 * the system back key returns the intent's SortModel to the caller as a result.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gr.adapter.ContactAdapter;
import com.gr.adapter.FamilyAdapter;
import com.gr.adapter.UserGravideInfoDataOutNlvAdapter;
import com.gr.adapter.UserGravideInfoDetailNlvAdapter;
import com.gr.aliyun.PushReciever;
import com.gr.customview.NoScrollListView;
import com.gr.customview.UserGravidePop;
import com.gr.fragment.ContactsFragment;
import com.gr.model.api.HealthyArchivesAPI;
import com.gr.model.api.UserGravideAPI;
import com.gr.model.bean.PushBean;
import com.gr.model.bean.SortModel;
import com.gr.model.bean.UserGravide;
import com.gr.model.bean.UserGravideInfoRecordBean;
import com.gr.utils.DueDateUtils;
import com.gr.utils.ImageOptHelper;
import com.gr.utils.LogUtils;
import com.gr.volley.VolleyInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

/**
 * 孕妇详情
 */
public class GravideInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The activity itself, passed as the Context to adapters, intents, popups and both API calls.
	 */
	private Context context = GravideInfoActivity.this;
	private ImageLoader loader;//UIL对象
	/**
	 * Set only in initData when PushReciever.bean is non-null. setUserGravideInfo reads it when
	 * bean is null.
	 */
	private PushBean pushBean;

	private ImageView iv_back;//后退键
	private ImageView iv_more;//更多
	private LinearLayout ll_baseinfo;//基本信息标题
	private TextView tv_baseinfo;
	private LinearLayout ll_record;//就诊记录列表头部
	private TextView tv_record;
	private NoScrollListView nlv_record;//就诊记录列表
	private LinearLayout ll_baseinfo_content;
	private LinearLayout ll_record_content;
	private UserGravideInfoDataOutNlvAdapter record_adapter;
	private ScrollView scrollView;

	//数据
	private UserGravide info;
	/**
	 * Last visit-record response. It is replaced each time the record tab is clicked.
	 */
	private UserGravideInfoRecordBean record_lists;
	/**
	 * Server id of the displayed user. getDt sets it from the intent bean, then initData
	 * overwrites it with the push bean's id if one exists, so the push value wins when both are
	 * present.
	 */
	private String user_id;
	/**
	 * SortModel from the "user" intent extra, possibly null. It is handed back unchanged under
	 * "gravide" when the screen closes.
	 */
	private SortModel bean;

	//头部
	private TextView tv_title_name;//姓名
	private TextView tv_title_birthday;
	private TextView tv_title_week;
	private ImageView iv_title_head;

	//用户信息
	private LinearLayout ll_nickname;//昵称（用户名）
	private TextView tv_nickname;
	private LinearLayout ll_mobile;//手机
	private TextView tv_mobile;
	private LinearLayout ll_avatar;//头像
	private ImageView iv_avatar;

	//孕期信息
	private LinearLayout ll_state;
	private TextView tv_state;
	private LinearLayout ll_stategravide;
	private LinearLayout ll_duedate;
	private TextView tv_duedate;
	private LinearLayout ll_hight;
	private TextView tv_hight;
	private LinearLayout ll_weight;
	private TextView tv_weight;
	private NoScrollListView nlv_detail;
	private UserGravideInfoDetailNlvAdapter adapter_detail;

	//基本信息
	private LinearLayout ll_name;//姓名
	private TextView tv_name;
	private LinearLayout ll_idcard;//身份证号
	private TextView tv_idcard;
	private LinearLayout ll_birthday;//出生日期
	private TextView tv_birthday;
	private LinearLayout ll_sex;//性别
	private TextView tv_sex;
	private LinearLayout ll_address;//户籍所在地
	private TextView tv_address;
	private LinearLayout ll_nowaddress;//现居住地
	private TextView tv_nowaddress;
	private LinearLayout ll_jobaddress;//工作地点
	private TextView tv_jobaddress;
	private LinearLayout ll_school;//学校名称
	private TextView tv_school;

	//证件信息
	private ImageView iv_cardup;//身份证正面
	private ImageView iv_carddown;//身份证反面
	private ImageView iv_anmeldenfirst;//户口本首页
	private ImageView iv_anmeldenmy;//户口本本人页

	//所有图片的集合
	private List<String> pic_urls;
	//细节信息
	private LinearLayout ll_email;//电子邮箱
	private TextView tv_email;
	private LinearLayout ll_qq;//qq
	private TextView tv_qq;
	private LinearLayout ll_wechat;//微信
	private TextView tv_wechat;
	private LinearLayout ll_homemobile;//家庭电话
	private TextView tv_homemobile;
	private LinearLayout ll_companymobile;//单位电话
	private TextView tv_companymobile;

	//家庭信息
	private NoScrollListView lv_family;
	private FamilyAdapter fadapter;
	/**
	 * Stays in its layout visibility until initFamilyData finds at least one family member.
	 */
	private View line_family;//家庭信息分隔线
	//联系人信息
	private NoScrollListView lv_contact;
	private ContactAdapter cadapter;
	private View line_contact;
	private String name;

	/**
	 * Calls the base implementation first, then inflates this screen's layout.
	 */
	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_gravide_info);
	}

	@Override
	public void initViews() {
		// Looks up every view used later. No data is read here, so these lookups are safe before
		// any network response.
		super.initViews();
		//返回键
		iv_back = (ImageView) this.findViewById(R.id.iv_tabbar_goback);
		//更多
		iv_more = (ImageView) findViewById(R.id.iv_tabbar_more);
		iv_back.setVisibility(View.VISIBLE);
		iv_more.setVisibility(View.VISIBLE);
		//基本信息模块
		tv_baseinfo = (TextView) findViewById(R.id.tv_usergravideinfo_baseinfo);
		tv_record = (TextView) findViewById(R.id.tv_usergravideinfo_record);
		ll_baseinfo = (LinearLayout) findViewById(R.id.ll_usergravideinfo_baseinfo);
		ll_record = (LinearLayout) findViewById(R.id.ll_usergravideinfo_record);

		nlv_record = (NoScrollListView) findViewById(R.id.nlv_usergravideinfo_datalist);
		ll_baseinfo_content = (LinearLayout) findViewById(R.id.ll_usergravideinfo_baseinfolist);
		ll_record_content = (LinearLayout) findViewById(R.id.ll_usergravideinfo_recordlist);
		nlv_detail = (NoScrollListView) findViewById(R.id.nlv_usergravideinfo_confirm_detail);


		// initchoose greys both tabs, then the base-info tab is recoloured, so the screen opens
		// with base info highlighted as the selected tab.
		initchoose();
		tv_baseinfo.setTextColor(getResources().getColor(R.color.txt_blue));
		ll_baseinfo.setBackgroundColor(getResources().getColor(R.color.background_white));

		//头部
		tv_title_name = (TextView) findViewById(R.id.tv_include_client_name);
		tv_title_birthday = (TextView) findViewById(R.id.tv_include_client_birth);
		tv_title_week = (TextView) findViewById(R.id.tv_include_client_week);
		iv_title_head = (ImageView) findViewById(R.id.iv_include_client_head);

		scrollView = (ScrollView) findViewById(R.id.sv_usergravide_info);

		// These helpers only bind fields to views. The matching *Data methods fill them once the
		// profile arrives.
		initUser();
		initGravide();
		initBase();
		initCard();
		initInfo();
		initFamily();
		initContact();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Scrolls by a zero offset, the same call made after each tab switch.
		scrollView.smoothScrollBy(0, 0);
	}

	/**
	 * Binds the nickname, mobile and avatar rows that initUserData fills.
	 */
	private void initUser() {
		//昵称
		ll_nickname = (LinearLayout) findViewById(R.id.ll_userinfo_nicname);
		tv_nickname = (TextView) findViewById(R.id.tv_userinfo_nicname);
		//手机
		ll_mobile = (LinearLayout) findViewById(R.id.ll_userinfo_moblie);
		tv_mobile = (TextView) findViewById(R.id.tv_userinfo_moblie);
		//头像
		ll_avatar = (LinearLayout) findViewById(R.id.ll_userinfo_avatar);
		iv_avatar = (ImageView) findViewById(R.id.iv_userinfo_avatar);

	}
	/**
	 * Binds the identity and pregnancy rows that initGravideData fills.
	 */
	private void initGravide() {
		//当前身份
		ll_state = (LinearLayout) findViewById(R.id.ll_userinfo_state);
		tv_state = (TextView) findViewById(R.id.tv_userinfo_state);
		//孕期信息
		ll_stategravide = (LinearLayout) findViewById(R.id.ll_userinfo_stategravide);
		//预产期
		ll_duedate = (LinearLayout) findViewById(R.id.ll_userinfo_duedate);
		tv_duedate = (TextView) findViewById(R.id.tv_userinfo_duedate);
		//身高
		ll_hight = (LinearLayout) findViewById(R.id.ll_userinfo_hight);
		tv_hight = (TextView) findViewById(R.id.tv_userinfo_hight);
		//体重
		ll_weight = (LinearLayout) findViewById(R.id.ll_userinfo_weight);
		tv_weight = (TextView) findViewById(R.id.tv_userinfo_weight);
	}
	/**
	 * Binds the name, id-card, birthday, sex, address and school rows that initBaseData fills.
	 */
	private void initBase() {
		//姓名
		ll_name = (LinearLayout) findViewById(R.id.ll_userinfo_name);
		tv_name = (TextView) findViewById(R.id.tv_userinfo_name);
		//身份证
		ll_idcard = (LinearLayout) findViewById(R.id.ll_userinfo_idcard);
		tv_idcard = (TextView) findViewById(R.id.tv_userinfo_idcard);
		//生日
		ll_birthday = (LinearLayout) findViewById(R.id.ll_userinfo_birthday);
		tv_birthday = (TextView) findViewById(R.id.tv_userinfo_birthday);
		//性别
		ll_sex = (LinearLayout) findViewById(R.id.ll_userinfo_sex);
		tv_sex = (TextView) findViewById(R.id.tv_userinfo_sex);
		//户籍所在地
		ll_address = (LinearLayout) findViewById(R.id.ll_userinfo_address);
		tv_address = (TextView) findViewById(R.id.tv_userinfo_address);
		//现居住地
		ll_nowaddress = (LinearLayout) findViewById(R.id.ll_userinfo_nowaddress);
		tv_nowaddress = (TextView) findViewById(R.id.tv_userinfo_nowaddress);
		//工作地点
		ll_jobaddress = (LinearLayout) findViewById(R.id.ll_userinfo_jobaddress);
		tv_jobaddress = (TextView) findViewById(R.id.tv_userinfo_jobaddress);
		//学校名称
		ll_school = (LinearLayout) findViewById(R.id.ll_userinfo_school);
		tv_school = (TextView) findViewById(R.id.tv_userinfo_school);
	}

	/**
	 * Binds the four document image views that setUserGravideInfo loads and initCardData makes
	 * clickable.
	 */
	private void initCard() {
		//身份证正面
		iv_cardup = (ImageView) findViewById(R.id.iv_usergravideinfo_idcard_front);
		//身份证反面
		iv_carddown = (ImageView) findViewById(R.id.iv_usergravideinfo_idcard_back);
		//户口本首页
		iv_anmeldenfirst = (ImageView) findViewById(R.id.iv_usergravideinfo_anmelden_first);
		//户口本本人页
		iv_anmeldenmy = (ImageView) findViewById(R.id.iv_usergravideinfo_anmelden_mine);
	}
	/**
	 * Binds the email, QQ, WeChat and phone rows that initInfoData fills.
	 */
	private void initInfo() {
		//电子邮箱
		ll_email = (LinearLayout) findViewById(R.id.ll_userinfo_email);
		tv_email = (TextView) findViewById(R.id.tv_userinfo_email);
		//qq
		ll_qq = (LinearLayout) findViewById(R.id.ll_userinfo_qq);
		tv_qq = (TextView) findViewById(R.id.tv_userinfo_qq);
		//微信
		ll_wechat = (LinearLayout) findViewById(R.id.ll_userinfo_wechat);
		tv_wechat = (TextView) findViewById(R.id.tv_userinfo_wechat);
		//家庭电话
		ll_homemobile = (LinearLayout) findViewById(R.id.ll_userinfo_homemobile);
		tv_homemobile = (TextView) findViewById(R.id.tv_userinfo_homemobile);
		//单位电话
		ll_companymobile = (LinearLayout) findViewById(R.id.ll_userinfo_companymobile);
		tv_companymobile = (TextView) findViewById(R.id.tv_userinfo_companymobile);
	}
	//家庭信息控件
	private void initFamily(){
		lv_family = (NoScrollListView) findViewById(R.id.lv_userinfo_familys);
		line_family = findViewById(R.id.line_familys);
	}
	//联系人信息控件
	private void initContact(){
		lv_contact = (NoScrollListView) findViewById(R.id.lv_userinfo_contacts);
		line_contact = findViewById(R.id.line_contacts);
	}


	@Override
	public void initData() {
		super.initData();
		loader = ImageLoader.getInstance();
		setTile("用户资料");
		getDt();
		if (PushReciever.bean != null) {
			LogUtils.i("name:::" + PushReciever.bean.getName());
			pushBean =  PushReciever.bean;
			user_id = pushBean.getUser_id();
			// For a push, the header week text is derived with DueDateUtils.getDueDate from the
			// days value. The intent path in getDt shows getDays() as-is.
			loader.displayImage(pushBean.getAvatar(), new ImageViewAware(iv_title_head), ImageOptHelper.getAvatarOptions());
			name = pushBean.getName();
			tv_title_name.setText(name);
			tv_title_birthday.setText(pushBean.getBirthday());
			tv_title_week.setText(DueDateUtils.getDueDate(pushBean.getDays()));
		}

		// Stops the two embedded list views from taking focus.
		nlv_record.setFocusable(false);
		nlv_detail.setFocusable(false);
		//查看孕妇资料信息
		getGravideInfo();


	}

	/**
	 * Reads the "user" extra. If it is absent, user_id and the header stay unset here and depend
	 * on the push bean.
	 */
	private void getDt() {
		bean = (SortModel) getIntent().getSerializableExtra("user");
		if (bean != null) {
			user_id = bean.getId();
			//设置头像
			loader.displayImage(bean.getAvatar(), new ImageViewAware(iv_title_head), ImageOptHelper.getAvatarOptions());
			//设置姓名
			name = bean.getName();
			tv_title_name.setText(name);
			tv_title_birthday.setText(bean.getBirthday());
			tv_title_week.setText(bean.getDays());
		}
	}

	/**
	 * Loads the four document images without display options and binds the detail list from
	 * getLog(). It then overwrites realname, days, avatar and birthday on the parsed model with
	 * values from bean, or from pushBean when bean is null. Because getGravideInfo calls this
	 * before initBaseData, the base section shows those overridden name and birthday values, not
	 * the server's.
	 */
	private void setUserGravideInfo(UserGravide userGravide) {
		loader.displayImage(userGravide.getId_card_front(), iv_cardup);
		loader.displayImage(userGravide.getId_card_reverse(), iv_carddown);
		loader.displayImage(userGravide.getHukou_booklet_first(), iv_anmeldenfirst);
		loader.displayImage(userGravide.getHukou_booklet_self(), iv_anmeldenmy);
		adapter_detail = new UserGravideInfoDetailNlvAdapter(context, userGravide.getLog());
		nlv_detail.setAdapter(adapter_detail);

		// One of bean or pushBean must be non-null here, or the fallback branch dereferences null.
		if (bean != null) {
			userGravide.setRealname(bean.getName());
			userGravide.setDays(bean.getDays());
			userGravide.setAvatar(bean.getAvatar());
			userGravide.setBirthday(bean.getBirthday());
		} else {
			userGravide.setRealname(pushBean.getName());
			userGravide.setDays(pushBean.getDays());
			userGravide.setAvatar(pushBean.getAvatar());
			userGravide.setBirthday(pushBean.getBirthday());
		}

	}

	@Override
	public void initListeners() {
		super.initListeners();
		ll_baseinfo.setOnClickListener(this);
		ll_record.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_more.setOnClickListener(this);

	}


	/**
	 * Resets both tabs to the unselected grey text and background. Callers then recolour the
	 * chosen tab blue on white.
	 */
	private void initchoose() {
		tv_baseinfo.setTextColor(getResources().getColor(R.color.txt_gray_dark));
		tv_record.setTextColor(getResources().getColor(R.color.txt_gray_dark));
		ll_baseinfo.setBackgroundColor(getResources().getColor(R.color.txt_gray_light));
		ll_record.setBackgroundColor(getResources().getColor(R.color.txt_gray_light));
	}



	//赋值用户信息
	private void initUserData(UserGravide info){
		// Fills the nickname and mobile text and loads the avatar with the same avatar options
		// used for the header.
		String nickname = info.getNickname();
		String mobile = info.getMobile();
		String avatar_url = info.getAvatar();
		tv_mobile.setText(mobile);
		tv_nickname.setText(nickname);
		loader.displayImage(avatar_url, iv_avatar, ImageOptHelper.getAvatarOptions());

	}

	//赋值孕期信息
	private void initGravideData(UserGravide info){
		// Fills identity, due date, height and weight. The pregnancy block is made visible
		// whenever a profile arrives, whatever the identity value.
		tv_state.setText(info.getNow_identity_val());
		ll_stategravide.setVisibility(View.VISIBLE);
		tv_duedate.setText(info.getDue_date());
		tv_hight.setText(info.getHeight());
		tv_weight.setText(info.getWeight());
	}
	//赋值基本信息
	private void initBaseData(UserGravide info) {
		// Fills the base section. Each address is four parts joined with no separator, for example
		// province "A", city "B", area "C", address "D" gives "ABCD".
		String name = info.getRealname();
		String idcard = info.getSid();
		String school = info.getSchool();
		String anmelden_province = info.getAnmelden_province();
		String anmelden_city = info.getAnmelden_city();
		String anmelden_area = info.getAnmelden_area();
		String anmelden_address = info.getAnmelden_address();
		String now_province = info.getNow_province();
		String now_city = info.getNow_city();
		String now_area = info.getNow_area();
		String now_address = info.getNow_address();
		String work_province = info.getWork_province();
		String work_city = info.getWork_city();
		String work_area = info.getWork_area();
		String work_address = info.getWork_address();

		tv_name.setText(name);
		tv_idcard.setText(idcard);
		tv_birthday.setText(info.getBirthday());
		// Only "0" and "1" are mapped. Any other sex value leaves tv_sex with its previous text.
		if ("0".equals(info.getSex())) {
			tv_sex.setText("女");
		} else if ("1".equals(info.getSex())) {
			tv_sex.setText("男");
		}
		tv_address.setText(anmelden_province + anmelden_city + anmelden_area + anmelden_address);
		tv_nowaddress.setText(now_province + now_city + now_area + now_address);
		tv_jobaddress.setText(work_province + work_city + work_area + work_address);
		tv_school.setText(school);
	}

	//----------------------赋值证件照-----------------------------------
	private void initCardData(final UserGravide info){
		// Each document image opens ImageBrowserActivity with a one-element list under "imgUrls".
		// The click rebuilds pic_urls from the info captured when the listener was set, so a later
		// fetch must call this again to show new URLs.
		iv_cardup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ImageBrowserActivity.class);
				//构建图片集合
				pic_urls = new ArrayList<>();
				pic_urls.add(info.getId_card_front());
				intent.putStringArrayListExtra("imgUrls", (ArrayList<String>) pic_urls);
				startActivity(intent);
			}
		});

		iv_carddown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ImageBrowserActivity.class);
				//构建图片集合
				pic_urls = new ArrayList<>();
				pic_urls.add(info.getId_card_reverse());
				intent.putStringArrayListExtra("imgUrls", (ArrayList<String>) pic_urls);
				startActivity(intent);
			}
		});
		iv_anmeldenfirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ImageBrowserActivity.class);
				//构建图片集合
				pic_urls = new ArrayList<>();
				pic_urls.add(info.getHukou_booklet_first());
				intent.putStringArrayListExtra("imgUrls", (ArrayList<String>) pic_urls);
				startActivity(intent);
			}
		});
		iv_anmeldenmy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ImageBrowserActivity.class);
				//构建图片集合
				pic_urls = new ArrayList<>();
				pic_urls.add(info.getHukou_booklet_self());
				intent.putStringArrayListExtra("imgUrls", (ArrayList<String>) pic_urls);
				startActivity(intent);
			}
		});
	}
	//----------------------赋值细节信息---------------------------------
	private void initInfoData(UserGravide info){
		// Copies the contact fields into their rows directly, with no formatting or empty checks.
		String email = info.getEmail();
		String qq = info.getQq();
		String wechat = info.getWechat();
		String homemobile = info.getHome_phone();
		String companymobile = info.getWork_phone();
		tv_email.setText(email);
		tv_qq.setText(qq);
		tv_wechat.setText(wechat);
		tv_homemobile.setText(homemobile);
		tv_companymobile.setText(companymobile);
	}
	//---------------------显示家庭信息----------------------------------
	private void initFamilyData(final UserGravide info) {

		// The family list must be non-null. The separator is shown only when it has at least one
		// entry, and the adapter is bound even when the list is empty.
		if (info.getFamily_member_list().size()>0) {
			line_family.setVisibility(View.VISIBLE);
		}
		fadapter = new FamilyAdapter(context, info.getFamily_member_list());
		lv_family.setAdapter(fadapter);

		lv_family.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position i indexes the same list the adapter was built from, so a tapped row
				// maps to that family member. The member is shown in a ContactsFragment with a
				// fade transition under tag "cf".
				ContactsFragment cf = ContactsFragment.newInstance(info.getFamily_member_list().get(i));
				FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
				ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				cf.show(ft2, "cf");
			}
		});
	}
	//----------------------显示联系人信息-------------------------------
	private void initContactData(final UserGravide info) {

		// Same rule as the family list: a non-null contacts list is required, and the separator
		// appears only when it is non-empty.
		if (info.getContacts_list().size()>0) {
			line_contact.setVisibility(View.VISIBLE);
		}

		cadapter = new ContactAdapter(context, info.getContacts_list());
		lv_contact.setAdapter(cadapter);

		lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Opens the tapped contact in the same ContactsFragment dialog as family members,
				// with the same "cf" tag.
				ContactsFragment cf = ContactsFragment.newInstance(info.getContacts_list().get(i));
				FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
				ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				cf.show(ft2, "cf");
			}
		});
	}

	/**
	 * Clears MyApplication.iscache before requesting the profile for the current user_id, so
	 * user_id must already be set by getDt or the push bean. Only the success callback is
	 * overridden here.
	 */
	public void getGravideInfo() {
		MyApplication.iscache=false;
		UserGravideAPI.getGravideBaseInfo(context, user_id, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
			@Override
			public void onSuccess(String response) {
				// The parsed profile is kept in info. setUserGravideInfo must run before
				// initBaseData, since it rewrites the name and birthday that initBaseData then
				// displays.
				info = UserGravide.getUserGravide(response);
				LogUtils.i(info.toString());
				setUserGravideInfo(info);
				initUserData(info);
				initGravideData(info);
				initBaseData(info);
				initCardData(info);
				initInfoData(info);
				initFamilyData(info);
				initContactData(info);


			}
		});
	}

	@Override
	public void onClick(View v) {
		// The two tab cases both reset colours with initchoose and toggle which content block is
		// visible.
		switch (v.getId()) {
			case R.id.ll_usergravideinfo_baseinfo:

				initchoose();
				tv_baseinfo.setTextColor(getResources().getColor(R.color.txt_blue));
				ll_baseinfo.setBackgroundColor(getResources().getColor(R.color.background_white));
				ll_baseinfo_content.setVisibility(View.VISIBLE);

				ll_record_content.setVisibility(View.GONE);
				scrollView.smoothScrollBy(0, 0);

				break;
			case R.id.ll_usergravideinfo_record:

				// Selecting records hides base info and fetches the list again on every click,
				// each time replacing record_lists and building a new adapter.
				initchoose();
				tv_record.setTextColor(getResources().getColor(R.color.txt_blue));
				ll_record.setBackgroundColor(getResources().getColor(R.color.background_white));
				ll_baseinfo_content.setVisibility(View.GONE);
				ll_record_content.setVisibility(View.VISIBLE);
				HealthyArchivesAPI.getRecord(context, user_id, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
					@Override
					public void onSuccess(String response) {
						record_lists = UserGravideInfoRecordBean.getRecord(response);
						record_adapter = new UserGravideInfoDataOutNlvAdapter(context, record_lists.getItems());
						nlv_record.setAdapter(record_adapter);
						// Called again after the asynchronous result, because the earlier call ran
						// before the list had data.
						scrollView.smoothScrollBy(0, 0);
					}
				});
				scrollView.smoothScrollBy(0, 0);
				break;
			case R.id.iv_tabbar_goback:
				// Returns bean, possibly null, under "gravide" with
				// ClientHomeActivity.AUDIT_RESULT, then finishes. onBackPressed sends the same
				// result.
				Intent intent = new Intent();
				intent.putExtra("gravide", bean);
				setResult(ClientHomeActivity.AUDIT_RESULT, intent);
				this.finish();
				break;
			case R.id.iv_tabbar_more:
				// Builds the popup with ll_baseinfo, the current user_id, name and bean. The
				// reference is not kept afterwards.
				UserGravidePop pop = new UserGravidePop(context,ll_baseinfo,user_id,name,bean);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Sets the same result as the back arrow before the default back handling, so the caller
		// gets it either way.
		Intent intent = new Intent();
		intent.putExtra("gravide", bean);
		setResult(ClientHomeActivity.AUDIT_RESULT, intent);
		super.onBackPressed();
	}


}
