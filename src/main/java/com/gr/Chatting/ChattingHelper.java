/*
 * Holds a chat target (id, display name and an optional app key) along with a Context, and setIm
 * opens the IM SDK's chat screen for that target. Callers fill the fields through the constructors
 * or setters before calling setIm. setIm needs context, since it reads the logged-in user's mobile
 * from CookieUtil's stored data to get the IM kit and inflates a title bar with it. A title bar
 * showing target_name is registered as the kit's custom view before the chat activity starts.
 */
package com.gr.Chatting;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.gr.jiujiudoctor.R;
import com.gr.utils.CookieUtil;
import com.gr.utils.StringUtil;

/**
 * 聊天简单构造类
 * */
public class ChattingHelper {

	private String target_id;//要聊天对象的id
	
	private String target_name;//要聊天对象的昵称
	
	private Context context;
	
	/**
	 * This key is optional. When it is empty, setIm falls back to the app's own key.
	 */
	private String target_appkey;
	
	
	

	public String getTarget_appkey() {
		return target_appkey;
	}

	public void setTarget_appkey(String target_appkey) {
		this.target_appkey = target_appkey;
	}

	public ChattingHelper() {
		super();
	}

	public ChattingHelper(Context context) {
		super();
		this.context = context;
	}

	public ChattingHelper(String target_id, String target_name, Context context) {
		super();
		this.target_id = target_id;
		this.target_name = target_name;
		this.context = context;
	}

	public String getTarget_id() {
		return target_id;
	}

	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}

	public String getTarget_name() {
		return target_name;
	}

	public void setTarget_name(String target_name) {
		this.target_name = target_name;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}	
	
	public void setIm(){
		// The kit is fetched for the current user, who is identified by the mobile number stored
		// through CookieUtil.
		YWIMKit mIMKit = YWAPI.getIMKitInstance(CookieUtil.deSerialization(context).getMobile(), "YOUR_APP_KEY");
		// 未指定对方appkey时使用本应用的appkey
		Intent intent;
		if (!StringUtil.isEmpty(target_appkey)) {
			intent = mIMKit.getChattingActivityIntent(target_id,target_appkey);
		}else {
			intent = mIMKit.getChattingActivityIntent(target_id,"YOUR_APP_KEY");
		}
		View v = LayoutInflater.from(context).inflate(R.layout.include_tabbar_head, null);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_tabbar_title);
		tv_title.setText(target_name);
		mIMKit.showCustomView(v);
		// The chat screen is started only if the kit returned an intent. Otherwise only the custom
		// title view is set.
		if (null != intent) {
			context.startActivity(intent);
		}
	}
}
