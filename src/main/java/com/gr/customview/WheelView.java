package com.gr.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器
 * A vertical list of texts that shows offset * 2 + 1 rows and snaps to a row when scrolling
 * stops; the middle row is the selected one. The item list is padded with offset empty rows at
 * each end, so that the first and last items can reach the middle. The index handed to the
 * listener counts these padding rows: with offset 2, the first item is reported as index 2.
 */
public class WheelView extends ScrollView {

	/**
	 * 选中回调
	 */
	public interface OnWheelViewListener {
		/**
		 * @param selectedIndex index in the padded list, that is the item's index plus the offset
		 * @param item          the selected text
		 */
		void onSelected(int selectedIndex, String item);
	}

	private Context context;
	/** 放所有TextView的容器 */
	private LinearLayout views;
	/** 前后补齐空白后的条目 */
	private List<String> items = new ArrayList<String>();
	/** 选中行上下各显示的行数 */
	private int offset = 1;
	/** 选中条目在原列表里的下标 */
	private int selection = 0;
	/** 每行的高度 */
	private int itemHeight = 0;
	/** 布局后要滚到selection */
	private boolean scrollPending = true;
	/** 上次检查时的滚动位置 */
	private int initialY;
	/** 检查滚动是否停下的间隔（毫秒） */
	private static final int NEW_CHECK = 50;
	private OnWheelViewListener onWheelViewListener;

	private Runnable scrollerTask = new Runnable() {

		@Override
		public void run() {
			int newY = getScrollY();
			if (initialY != newY) {
				// 还在滚动，稍后再查
				initialY = newY;
				postDelayed(scrollerTask, NEW_CHECK);
				return;
			}
			if (itemHeight == 0 || items.isEmpty()) {
				return;
			}
			// 停下后对齐到最近的一行
			int position = Math.round((float) newY / itemHeight);
			position = Math.max(0, Math.min(position, items.size() - offset * 2 - 1));
			selection = position;
			smoothScrollTo(0, position * itemHeight);
			if (onWheelViewListener != null) {
				int selectedIndex = position + offset;
				onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	/**
	 * Sets the number of rows shown above and below the selected one. Call it before setItems.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Shows the texts of list, padded with offset empty rows at each end. The caller's list is
	 * copied, not changed.
	 */
	public void setItems(List<String> list) {
		items = new ArrayList<String>();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		if (selection > list.size() - 1) {
			selection = 0;
		}
		scrollPending = true;
		refreshItemView();
		requestLayout();
	}

	/**
	 * Selects the item at position of the list given to setItems (without the padding). It may be
	 * called before setItems; the wheel scrolls there once it is laid out. The listener is not
	 * told.
	 */
	public void setSeletion(int position) {
		selection = position;
		scrollPending = true;
		if (itemHeight > 0 && getHeight() > 0) {
			scrollTo(0, selection * itemHeight);
			scrollPending = false;
		}
		refreshItemView();
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	private TextView createView(String item) {
		TextView tv = new TextView(context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = dip2px(12);
		tv.setPadding(padding, padding, padding, padding);
		if (itemHeight == 0) {
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
		}
		tv.setHeight(itemHeight);
		return tv;
	}

	/**
	 * 选中行用深色，其它行用浅色
	 */
	private void refreshItemView() {
		// Before the first layout the wheel has not scrolled to the selection yet.
		int middle = (itemHeight == 0 || scrollPending) ? selection
				: Math.round((float) getScrollY() / itemHeight);
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView tv = (TextView) views.getChildAt(i);
			if (i == middle + offset) {
				tv.setTextColor(Color.parseColor("#333333"));
			} else {
				tv.setTextColor(Color.parseColor("#BBBBBB"));
			}
		}
	}

	/**
	 * The height is always offset * 2 + 1 rows once the rows exist.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemHeight > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1),
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (scrollPending && itemHeight > 0 && !items.isEmpty()) {
			scrollPending = false;
			scrollTo(0, selection * itemHeight);
			refreshItemView();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView();
	}

	/**
	 * Flinging goes on after the finger lifts, so from then on the scroll position is checked
	 * until it stops, and the wheel snaps to the nearest row.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			startScrollerTask();
		}
		return super.onTouchEvent(ev);
	}

	private void startScrollerTask() {
		initialY = getScrollY();
		removeCallbacks(scrollerTask);
		postDelayed(scrollerTask, NEW_CHECK);
	}

	private int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
