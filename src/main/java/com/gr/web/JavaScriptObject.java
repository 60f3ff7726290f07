/*
 * Bridge whose methods a WebView page calls from JavaScript to set the title, hide the navigation
 * bar, reload, share, open app screens or close the page. Methods that touch views or sharing
 * don't act directly. They pack their arguments into a Message and send it to the handler, which
 * runs the work on the thread that created this object, because the WebView calls bridge methods
 * on a background thread. The handler also has cases that pass a string back into page functions
 * through javascript: URLs.
 */
package com.gr.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gr.jiujiudoctor.DoctorBaseInfoActivity;
import com.gr.utils.HomeIntentUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class JavaScriptObject {
	Context mContxt;
	Activity activity;
	TextView tv;
	LinearLayout ll_title;
	WebView webView;
	/**
	 * A no-arg Handler binds to the Looper of the thread that constructs it, so this object must
	 * be created on the UI thread for the view work below.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Message codes: 101 sets the title text, 102 hides the title bar, 103 reloads, 111
			// and 112 share, and 107, 108 and 110 pass msg.obj to a page function.
			switch (msg.what) {
			case 101:
				String webtitle = (String) msg.obj;
				tv.setText(webtitle);
				break;
			case 102:
				ll_title.setVisibility(View.GONE);
				break;
			case 103:
				webView.reload();
				break;
			case 111:
				new com.gr.utils.JavaScriptObject(mContxt, activity, tv, ll_title)
						.shareMessage(msg.getData().getString("url"), msg.getData().getString("title"));
				break;
			case 112:
				final Bundle share = msg.getData();
				// The image goes into a field so that the board's click callback, which runs
				// later, uses the image from this message.
				umImage = new UMImage(mContxt, share.getString("image"));
				// Opens a share board over the five platforms in displaylist. The chosen platform
				// then receives the content, title, target url and image from the bundle.
				new ShareAction(activity).setDisplayList(displaylist).setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
						new ShareAction(activity).setPlatform(share_media).setCallback(umShareListener).withText(share.getString("content"))
								.withTitle(share.getString("title")).withTargetUrl(share.getString("url")).withMedia(umImage).share();
					}
				}).open();
				break;
			case 107:
				String state = (String) msg.obj;
				// The string is spliced into a javascript: URL as a single-quoted literal, so it
				// is evaluated in the page currently loaded.
				webView.loadUrl("javascript:getDeviceType('" + state + "')");
				break;
			case 108:
				String info = (String) msg.obj;
				webView.loadUrl("javascript:getCheckInfo('" + info + "')");
				break;
			case 110:
				String voice = (String) msg.obj;
				webView.loadUrl("javascript:getDecibel('" + voice + "')");
				
				break;
			}
		};
	};

@SuppressLint("JavascriptInterface")
public JavaScriptObject(Context context, Activity activity, TextView tv,
                            LinearLayout ll_title, WebView webView) {
		this.mContxt = context;
		this.activity = activity;
		this.tv = tv;
		this.ll_title = ll_title;
		this.webView = webView;
		// Field initializers such as handler and umShareListener run before this constructor body,
		// so both exist before any bridge call.
		displaylist = new SHARE_MEDIA[] {
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };
	}


	private UMImage umImage;
	
	private SHARE_MEDIA[] displaylist;

	/**
	 * Shows a toast on success or failure; a cancel is silent.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(mContxt, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(mContxt, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};
	
	@SuppressLint("JavascriptInterface")  
	@JavascriptInterface
	public void shareMessage(String url,String title){
		Message msg = Message.obtain();
		msg.what = 111;
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("url", url);
		msg.setData(b);
		handler.sendMessage(msg);
	}
	
	public void prompt() {

	}

	@JavascriptInterface
	public void closeWebView() {
        // Finishes the activity directly, without going through the handler.
        activity.finish();
	}

	@JavascriptInterface
	public void jumpAppPage(String url) {
		Intent intent = HomeIntentUtils.getIntent(mContxt, url);
		// getIntent may return null, and then nothing is started.
		if (intent != null) mContxt.startActivity(intent);
	}

	@JavascriptInterface
	public void share(String url, String title, String image, String content) {

		Message msg = Message.obtain();
		msg.what = 112;
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putString("url", url);
		b.putString("image", image);
		b.putString("content", content);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void refreshPage() {
		Message msg = Message.obtain();
		msg.what = 103;
		handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void hideNavBar() {
		// The null views are checked here, before sending, so the handler cases can use them
		// without a check.
		if (ll_title != null) {
			Message msg = Message.obtain();
			msg.what = 102;
			handler.sendMessage(msg);
		}
	}

	@JavascriptInterface
	public void setWebViewTitle(String webtitle) {
		if (tv != null) {
			Message msg = Message.obtain();
			msg.what = 101;
			msg.obj = webtitle;
			handler.sendMessage(msg);
		}
	}

    @JavascriptInterface
	public void writeData() {
        // Starts DoctorBaseInfoActivity from mContxt; the page passes no arguments.
        Intent intent = new Intent(mContxt, DoctorBaseInfoActivity.class);
        mContxt.startActivity(intent);
	}



	private static final String TAG = "ble_sample";
	private BluetoothGattCharacteristic mBluetoothGattCharacteristic_Notify = null;
	private static final String UUID_CHARACTERISTIC = "00002902-0000-1000-8000-00805f9b34fb";

}
