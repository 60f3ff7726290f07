package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;

/**
 * Stand-in for the IM kit: the voice record button of the chat page's input bar. The stand-in
 * records no voice. When first drawn it lets the registered IMChattingPageUI restyle it
 * (onCustomDrawRecordButton), once, so the restyling does not redraw it again and again.
 */
public class RecordButton extends Button {

	private boolean customDrawn;

	public RecordButton(Context context) {
		super(context);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!customDrawn) {
			customDrawn = true;
			IMChattingPageUI chattingPageUI = YWAPI.getAdvice(IMChattingPageUI.class);
			if (chattingPageUI != null) {
				chattingPageUI.onCustomDrawRecordButton(canvas, this);
			}
		}
		super.onDraw(canvas);
	}
}
