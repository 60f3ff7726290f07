/*
 * Customizes the IM SDK's chat page so that it dials tapped numbers, draws custom messages and
 * handles message and link taps. A custom message body is JSON, which Gson parses into
 * ChattingMsgBean. getCustomMessageView shows the bean's title, its summary and an optional image.
 * onMessageClick opens the bean's url through HomeIntentUtils. Each click handler returns true
 * when it treats the click as handled here.
 */
package com.gr.Chatting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.google.gson.Gson;
import com.gr.jiujiudoctor.MyApplication;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.ChattingMsgBean;
import com.gr.utils.HomeIntentUtils;
import com.gr.utils.LogUtils;
import com.gr.utils.StringUtil;
import com.gr.web.WebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChattingOperation extends IMChattingPageOperateion {

	 public ChattingOperation(Pointcut pointcut) {
	        super(pointcut);
	    }

	    @Override
	    public boolean onNumberClick(Activity activity, String clickString, View widget) {
	    	// ACTION_DIAL fills in the dialer but does not place the call. resolveActivity skips
	    	// devices that have no dialer, and the method returns true in both cases.
	    	Intent intent = new Intent(Intent.ACTION_DIAL);
	    	intent.setData(Uri.parse("tel:"+clickString));
	        if (intent.resolveActivity(activity.getPackageManager()) != null) {
	            activity.startActivity(intent);
	        }
	        return true;
	    }

	    @Override
	    public View getCustomMessageView(Fragment fragment, YWMessage message) {
	    	String json_data = message.getMessageBody().getContent();
			Gson gson = new Gson();
			ChattingMsgBean bean = gson.fromJson(json_data, ChattingMsgBean.class);
			LogUtils.e(json_data+"");
			// The view is inflated from the application context with no parent view.
			View v = LayoutInflater.from(MyApplication.applicationContext).inflate(R.layout.chatting_message, null);
			TextView tv_name = (TextView) v.findViewById(R.id.tv_chatting_msg_name);
			tv_name.setText(bean.getTitle());
			TextView tv_content = (TextView) v.findViewById(R.id.tv_chatting_msg_content);
			tv_content.setText(bean.getSummary());
			ImageView iv_head = (ImageView) v.findViewById(R.id.iv_chatting_msg_head);
			// The head image shows only when the bean has an image URL. Otherwise it is set to
			// GONE, which removes it from the layout.
			if (!StringUtil.isEmpty(bean.getImage())) {
				iv_head.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(bean.getImage(), iv_head);
			}else {
				iv_head.setVisibility(View.GONE);
			}
			LogUtils.e(tv_name.getText()+"-----------------------");
	        return v;
	    }

	    @Override
	    public boolean onMessageClick(Fragment fragment, YWMessage message) {
	    	boolean isHandleMessageClick = false;
	    	// Subtype 0x08 is marked handled without any action. 0x42 and 0x11 (66 and 17, the
	    	// subtypes ChattingUI gives -1) carry the JSON bean and open its url. Any other
	    	// subtype returns false.
	    	if(message.getSubType() == 0x08){
	    		isHandleMessageClick = true;
	    	} else if(message.getSubType() == 0x42 || message.getSubType() == 0x11){
	    		String json_data = message.getMessageBody().getContent();
				Gson gson = new Gson();
				ChattingMsgBean bean = gson.fromJson(json_data, ChattingMsgBean.class);
	    		Intent intent = HomeIntentUtils.getIntent(MyApplication.applicationContext, bean.getUrl());
	    		// If the intent is null nothing opens, but the click still counts as handled.
	    		if (intent != null) fragment.getActivity().startActivity(intent);
	    		isHandleMessageClick = true;
	    	}
	    	return isHandleMessageClick;
	    }

	    @Override
	    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation ywConversation) {
            Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
            if(!url.contains("http://") && !url.contains("https://")){
            	url ="http://"+url;
            }
            intent.putExtra("url", url);
            intent.putExtra("title", "啾啾");
            fragment.getActivity().startActivity(intent);
            return true;
	    }
}
