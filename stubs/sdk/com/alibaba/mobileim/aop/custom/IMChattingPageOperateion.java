package com.alibaba.mobileim.aop.custom;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

/**
 * Stand-in for the IM kit: customization of what the chat page (ChattingActivity) does on clicks
 * and how it draws custom messages (YWMessage.isCustom()). Subclass it and register the subclass
 * with YWAPI.bindAdvice. Each click hook returns true when it handled the click.
 */
public abstract class IMChattingPageOperateion implements Pointcut {

	protected Pointcut pointcut;

	public IMChattingPageOperateion(Pointcut pointcut) {
		this.pointcut = pointcut;
	}

	/**
	 * Click on a text message holding a phone number.
	 */
	public boolean onNumberClick(Activity activity, String clickString, View widget) {
		return false;
	}

	/**
	 * The view of a custom message; null shows its content as text.
	 */
	public View getCustomMessageView(Fragment fragment, YWMessage message) {
		return null;
	}

	/**
	 * Click on any message, asked first.
	 */
	public boolean onMessageClick(Fragment fragment, YWMessage message) {
		return false;
	}

	/**
	 * Click on a text message holding a link.
	 */
	public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation ywConversation) {
		return false;
	}
}
