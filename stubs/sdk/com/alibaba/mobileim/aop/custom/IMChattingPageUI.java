package com.alibaba.mobileim.aop.custom;

import android.graphics.Canvas;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.RecordButton;

/**
 * Stand-in for the IM kit: customization of the chat page's look (ChattingActivity).
 * Subclass it, register the subclass with YWAPI.bindAdvice, and the chat page uses it.
 * The defaults here keep the kit's own look.
 */
public abstract class IMChattingPageUI implements Pointcut {

	protected Pointcut pointcut;

	public IMChattingPageUI(Pointcut pointcut) {
		this.pointcut = pointcut;
	}

	/**
	 * True hides the kit's own title (the custom view given to YWIMKit.showCustomView still shows).
	 */
	public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
		return false;
	}

	/**
	 * Drawable resource of a message's bubble: 0 = the kit's bubble, -1 = no bubble.
	 */
	public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean isSelf) {
		return 0;
	}

	/**
	 * Folder where the chat page keeps images of the conversation; null = the kit's choice.
	 * The stand-in has no image messages and does not call it.
	 */
	public String getImageSavePath(Fragment fragment, YWMessage custom_message) {
		return null;
	}

	/**
	 * Colour resource of a text message's text: msgType 1 = plain text, 2 = a link, 3 = a number.
	 * 0 keeps the kit's colour.
	 */
	public int getCustomTextColor(YWConversation conversation, boolean isSelf, int msgType) {
		return 0;
	}

	/**
	 * Called when the record button is first drawn, to restyle it.
	 */
	public void onCustomDrawRecordButton(Canvas canvas, RecordButton recordButton) {
	}

	/**
	 * Drawable resource of the heads beside the messages; 0 = none.
	 */
	public int getDefaultHeadImageResId() {
		return 0;
	}

	/**
	 * True hides the face (emoji) button of the input bar.
	 */
	public boolean needHideFaceView() {
		return false;
	}
}
