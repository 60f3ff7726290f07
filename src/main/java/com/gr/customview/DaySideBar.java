package com.gr.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 右侧孕周索引栏
 * The list of due clients sorted by pregnancy week, largest first, is indexed by this bar: it
 * draws the weeks 42 down to 0 from top to bottom. Touching or sliding over it reports the week
 * under the finger, as its decimal text (the value of SortModel.getSortDay()), to the listener and
 * shows it in the dialog TextView, which is hidden again when the finger lifts.
 */
public class DaySideBar extends SideBar {

	/** 孕周 42 到 0 */
	private static final String[] WEEKS = new String[43];

	static {
		for (int i = 0; i < WEEKS.length; i++) {
			WEEKS[i] = String.valueOf(42 - i);
		}
	}

	public DaySideBar(Context context) {
		super(context);
		setEntries(WEEKS);
	}

	public DaySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEntries(WEEKS);
	}

	public DaySideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setEntries(WEEKS);
	}
}
