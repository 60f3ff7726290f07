package com.gr.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自己处理滑动的ViewPager
 * A ViewPager that keeps the touches it receives: while a finger is down on it, its parents (for
 * example the ScrollView it sits in) are asked not to take the gesture over, so sideways swipes
 * turn its pages.
 */
public class ViewPagerWithSelfTouch extends ViewPager {

	public ViewPagerWithSelfTouch(Context context) {
		super(context);
	}

	public ViewPagerWithSelfTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (getParent() != null) {
			int action = ev.getAction() & MotionEvent.ACTION_MASK;
			// 按下和滑动时不让父控件拦截，抬起或取消后恢复
			getParent().requestDisallowInterceptTouchEvent(
					action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
}
