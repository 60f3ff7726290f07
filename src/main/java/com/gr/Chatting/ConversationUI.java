/*
 * Replaces the IM conversation list's title with the app's tab-bar header, titled 消息. It shows the
 * header's add button with the add_chat icon. Tapping that button opens AddChatActivity, where the
 * user picks someone to start a chat with.
 */
package com.gr.Chatting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.gr.jiujiudoctor.R;

public class ConversationUI extends IMConversationListUI {

	public ConversationUI(Pointcut pointcut) {
		super(pointcut);
	}

	@Override
	public View getCustomConversationListTitle(Fragment fragment, final Context context, LayoutInflater layoutInflater) {
		// This is the same tab-bar layout ChattingHelper uses for chat titles, but here the add
		// icon is shown.
		View v = LayoutInflater.from(context).inflate(R.layout.include_tabbar_head, null);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_tabbar_title);
		tv_title.setText("消息");
		ImageView iv_add = (ImageView) v.findViewById(R.id.iv_tabbar_add);
		iv_add.setVisibility(View.VISIBLE);
		iv_add.setImageDrawable(context.getResources().getDrawable(R.drawable.add_chat));
		iv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The screen is started from the context the SDK passes to this method.
				Intent intent = new Intent(context ,AddChatActivity.class);
				context.startActivity(intent);
			}
		});
		return v;
	}

}
