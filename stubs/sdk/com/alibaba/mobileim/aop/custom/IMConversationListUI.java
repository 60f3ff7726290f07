package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;

/**
 * Stand-in for the IM kit: customization of the conversation list (WxConversationFragment).
 * Subclass it, register the subclass with YWAPI.bindAdvice, and the list uses it.
 */
public abstract class IMConversationListUI implements Pointcut {

	protected Pointcut pointcut;

	public IMConversationListUI(Pointcut pointcut) {
		this.pointcut = pointcut;
	}

	/**
	 * The title view shown on top of the conversation list; null keeps the kit's own title.
	 */
	public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater layoutInflater) {
		return null;
	}
}
