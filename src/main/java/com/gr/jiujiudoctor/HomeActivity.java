/*
 * The main screen after login. setContentView prepares the data side: it stores the static
 * instance and context and binds the push account to the stored mobile number. It also requests
 * ads, saving each ad in the database and its image on a background thread, and starts the
 * unread-message listener. initViews finds the TabHost. initData then builds five tabs, each
 * backed by a fragment placed in its content view, and may jump to the conversation tab when a
 * pending push has type "message". initData also asks the server whether an update dialog is
 * needed. These steps depend on each other: context is set in setContentView before addTab and the
 * dialogs use it, and tabHost is set in initViews before initData calls setup. Pressing back twice
 * within two seconds sends the user to the device home screen.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.gr.Chatting.ConversationFragment;
import com.gr.aliyun.Default;
import com.gr.aliyun.PushReciever;
import com.gr.constant.Url;
import com.gr.dao.AdData;
import com.gr.dao.DaoSingleton;
import com.gr.fragment.HomeActivityFragment;
import com.gr.fragment.HomeFragment;
import com.gr.fragment.HomeMyFragment;
import com.gr.fragment.WebFragment;
import com.gr.model.api.AdAPI;
import com.gr.model.api.IndexAPI;
import com.gr.model.bean.Upload;
import com.gr.utils.CookieUtil;
import com.gr.utils.FileUtils;
import com.gr.utils.LogUtils;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * 首页
 */

public class HomeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static so other classes can switch tabs; assigned in initViews.
	 */
	public static TabHost tabHost;
	private FragmentManager fragmentManager;

	private Context context;

	/**
	 * Time of the last back press; 0 makes the first press always show the toast.
	 */
	private long exitTime = 0;

	/**
	 * Points at the most recently created HomeActivity.
	 */
	public static HomeActivity instance = null;
	private TextView tv_message_count;
	private String type;

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_home);

		instance = this;

		// 数据库  
		daoSingleton = DaoSingleton.getInstance();

		// Must be assigned here before initData runs, because addTab and the update dialog read
		// context.
		context = this;
		/* 初始化sts参数方便推送 */
		Default.initSTS(context);
		/* 推送绑定帐号 */
		CloudPushService cloudPushService = AlibabaSDK.getService(CloudPushService.class);
		// The mobile number from CookieUtil.deSerialization is the push account and is also kept
		// in userMobile.
		userMobile = CookieUtil.deSerialization(context).getMobile();
		cloudPushService.bindAccount(userMobile, new CommonCallback() {
			@Override
			public void onSuccess(String s) {
				LogUtils.e("绑定帐号" + s);
			}

			// A failed bind is ignored; nothing retries it.
			@Override
			public void onFailed(String s, String s1) {

			}
		});
		/*广告*/
		AdAPI.getAd(context, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
			@Override
			public void onSuccess(String response) {
				// Replaced by each response; the loop stores every ad row and starts its image
				// download.
				list_bean = AdData.getAdData(response);
				for (int i = 0; i < list_bean.size(); i++) {
					// insertOrReplace overwrites a row with the same key, so fetching the same ad
					// again does not add a second row.
					daoSingleton.getAdDataDao().insertOrReplace(list_bean.get(i)); // 保存数据进数据库
					/* 下载广告图片并存到本地 */
					final String name = list_bean.get(i).getImg_url();
					final String fileName = list_bean.get(i).getId();
					// One thread per ad, keeping the network download off the main thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The extension comes from the image URL. For example, ad id "12"
							// whose URL contains ".gif" is saved as SDPATH/ads/12.gif; any other
							// URL becomes 12.jpg.
							if (name.contains(".gif")) {
								saveImg(name, FileUtils.SDPATH + "/ads/" + fileName + ".gif");
							} else {
								saveImg(name, FileUtils.SDPATH + "/ads/" + fileName + ".jpg");
							}
						}
					}).start();
				}
			}
		});
		showNewMesssage();
	}

	@Override
	public void initViews() {
		super.initViews();
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
	}

	@Override
	public void initData() {
		super.initData();
		// A TabHost found by id needs setup() before addTab.
		tabHost.setup();
		fragmentManager = getSupportFragmentManager();
		// Tab indexes follow the addTab order, 0 to 4. The fragments below go into the same five
		// content ids, so index 3 is the ConversationFragment tab.
		addTab(R.id.home_tab1, R.layout.tab_home_extendhome, "home");
		addTab(R.id.home_tab2, R.layout.tab_home_clinic, "clinic");
		addTab(R.id.home_tab3, R.layout.tab_home_client, "message");
		addTab(R.id.home_tab4, R.layout.tab_home_message, "notifycation");
		addTab(R.id.home_tab5, R.layout.tab_home_my, "my");
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.home_tab1, new HomeFragment());
		fragmentTransaction.replace(R.id.home_tab2, new HomeActivityFragment());
		fragmentTransaction.replace(R.id.home_tab3, WebFragment.newInstance(Url.Recommend, "推荐"));
		fragmentTransaction.replace(R.id.home_tab4, new ConversationFragment());
		fragmentTransaction.replace(R.id.home_tab5, new HomeMyFragment());

		fragmentTransaction.commit();

		tv_message_count = (TextView) findViewById(R.id.tv_tab_home_notify_count);

		// PushReciever.bean is static state. When it carries type "message", the conversation tab
		// at index 3 opens first.
		if (PushReciever.bean!=null){
			type= PushReciever.bean.getType();
			if(type!=null) {
				if (type.equals("message")) {
					tabHost.setCurrentTab(3);
				}
			}
		}

		//检查更新
		IndexAPI.index(context, new VolleyInterface(context,
				VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {

			@Override
			public void onSuccess(String response) {
				Upload upload = Upload.getUpload(response);
				// An empty tips string means no update is offered; any other text shows the dialog
				// with the given URL.
				if (!"".equals(upload.getAndroid_update_tips())) {
					update(upload.getAndroid_update_tips(),
							upload.getAndroid_update_url());
				}
			}
		});
	}

	// 接收按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For example, a press at 10000 ms shows the toast and stores 10000. A press at 11500
			// (1500 apart) leaves, while one at 13000 (3000 apart) only shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtils.showLong(context, "再按一次退出");
				exitTime = System.currentTimeMillis();

			} else {
				// Starting the home intent puts the device home screen in front before this
				// activity finishes.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				finish();
			}
			// Back is consumed in both branches; only other keys reach the superclass.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initListeners() {
		super.initListeners();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * tabId is the layout inflated as the tab's indicator, and place_id is the view shown as its
	 * content.
	 */
	public void addTab(int place_id, int tabId, String tabSpec) {
		View v1 = LayoutInflater.from(context).inflate(tabId, null);
		TabHost.TabSpec tab_home = tabHost.newTabSpec(tabSpec);
		tab_home.setIndicator(v1);
		tab_home.setContent(place_id);
		tabHost.addTab(tab_home);
	}

	private List<AdData> list_bean;
	private DaoSingleton daoSingleton;
	private String hxMobile;
	private String hxName;
	private String userMobile;

	private void saveImg(String imgurl, String localPath) {
		// mkdir creates only the last folder, so FileUtils.SDPATH itself must already exist.
		File dir = new File(FileUtils.SDPATH + "/ads/");
		if (!dir.exists()) {
			dir.mkdir();
		}
		File file = new File(localPath);
		// An existing file is not downloaded again, so each ad id and extension is fetched once.
		if (!file.exists()) {
			InputStream is = null;
			OutputStream os = null;
			try {
				URL url = new URL(imgurl);
				URLConnection con = url.openConnection();
				int ByteSum = con.getContentLength();
				System.out.println("长度 :" + ByteSum);
				is = con.getInputStream();
				byte[] bs = new byte[1024];
				int len;
				os = new FileOutputStream(localPath);
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((len = is.read(bs)) != -1) {
					os.write(bs, 0, len);
				}
				os.close();
				is.close();
				LogUtils.i("right");
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("erro" + e.getMessage());
			}
		}
	}

	private void update(String update_tips, final String update_url) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		builder.setMessage(update_tips);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						// An ACTION_VIEW intent on the update URL hands it to whichever app
						// handles that link.
						intent.setAction("android.intent.action.VIEW");
						Uri url = Uri.parse(update_url);
						intent.setData(url);
						startActivity(intent);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		android.app.AlertDialog a = builder.create();
		a.show();
	}

	/*
	  显示未读消息数
	* */
	private void showNewMesssage(){
		// The IM kit is taken for the logged-in user's mobile number.
		YWIMKit mIMKit = YWAPI.getIMKitInstance(CookieUtil.deSerialization(HomeActivity.this).getMobile(), "YOUR_APP_KEY");
		final YWIMCore imCore = mIMKit.getIMCore();
		imCore.getConversationService().addTotalUnreadChangeListener(new IYWConversationUnreadChangeListener() {
			@Override
			public void onUnreadChange() {
				// The count is the total over all conversations. A value above 0 shows it on the
				// badge and 0 hides it. The null check guards against a call before initData has
				// found the badge view.
				int newMessageCount = imCore.getConversationService().getAllUnreadCount();
				LogUtils.e("unread--" + newMessageCount);
                if (tv_message_count!=null&&newMessageCount > 0) {
					tv_message_count.setText("" + newMessageCount);
					tv_message_count.setVisibility(View.VISIBLE);
				} else if (tv_message_count != null) {
					tv_message_count.setVisibility(View.GONE);
                }
			}
		});

	}


}
