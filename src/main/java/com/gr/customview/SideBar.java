/*
 * Draws the entries in equal slots from top to bottom and turns a touch's y position into an entry
 * index, so drawing and touch handling share the entries array and the choose index. While the
 * finger is down, each change to a valid entry goes to the listener and the dialog TextView, and
 * the chosen entry is redrawn bold and coloured. Lifting or cancelling clears the choice and hides
 * the dialog. A subclass may replace the A to Z entries through setEntries, as DaySideBar does in
 * its constructors.
 */
package com.gr.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引栏
 * Draws the letters A to Z and "#" from top to bottom. Touching or sliding over it reports the
 * letter under the finger to the listener and shows it in the dialog TextView, which is hidden
 * again when the finger lifts.
 */
public class SideBar extends View {

	/** 26个字母和# */
	private String[] entries = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	/** 触摸事件 */
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 当前选中的位置，-1为没有 */
	private int choose = -1;
	private Paint paint = new Paint();
	/** 显示当前字母的大字 */
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置索引的条目（子类用）
	 */
	protected void setEntries(String[] entries) {
		// Subclasses call this in their constructors, before the first draw or touch.
		this.entries = entries;
	}

	/**
	 * 设置显示当前字母的TextView
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// 每个字母的高度
		float singleHeight = (float) height / entries.length;
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < entries.length; i++) {
			// The paint is shared by all entries, so it is reset each time; otherwise the bold
			// typeface of the chosen entry would carry over to the ones after it.
			paint.reset();
			paint.setAntiAlias(true);
			// The size is 12dp, or 80% of the slot if that is smaller: with height 540px and 27
			// entries, the slot is 20px, and at density 3 the size is min(36, 16) = 16px.
			paint.setTextSize(Math.min(12 * density, singleHeight * 0.8f));
			if (i == choose) {
				paint.setColor(Color.parseColor("#3F8FD2"));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				paint.setColor(Color.parseColor("#666666"));
			}
			// 居中绘制
			float xPos = width / 2f - paint.measureText(entries[i]) / 2f;
			// Ascent is negative, so subtracting half of descent plus ascent moves the baseline
			// down and centres the glyph in its slot.
			float yPos = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(entries[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// 按y坐标占总高度的比例算出点中的字母
		final int c = (int) (y / getHeight() * entries.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			// Clearing the choice makes the next touch report its entry even when it is the same
			// as before.
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundColor(Color.parseColor("#22000000"));
			// With y = 100 in that 540px bar, the index is (int)(100 / 540 * 27) = 5, which is
			// "F". Moving within the same entry or past either end reports nothing.
			if (oldChoose != c && c >= 0 && c < entries.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(entries[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(entries[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}

	/**
	 * 向外公开的方法
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 触摸到的字母改变时回调
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
