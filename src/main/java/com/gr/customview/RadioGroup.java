package com.gr.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可嵌套布局的单选组
 * Unlike android.widget.RadioGroup, the RadioButtons may sit at any depth inside this
 * LinearLayout (for example two rows of buttons in inner LinearLayouts). Checking one unchecks
 * the others and reports the id of the checked one to the listener.
 */
public class RadioGroup extends LinearLayout {

	/** 当前选中按钮的id，没有时为View.NO_ID */
	private int mCheckedId = View.NO_ID;
	/** 取消其它按钮时不回调 */
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;

	private CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (mProtectFromCheckedChange || !isChecked) {
				return;
			}
			setCheckedId(buttonView.getId());
		}
	};

	public RadioGroup(Context context) {
		super(context);
	}

	public RadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Every way of adding a child ends here. Buttons inside an added layout are already in it
	 * when the layout is inflated, so they are found by walking the added view.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		watch(child);
	}

	private void watch(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
			if (button.isChecked()) {
				setCheckedId(button.getId());
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				watch(group.getChildAt(i));
			}
		}
	}

	private void setCheckedId(int id) {
		if (mCheckedId != View.NO_ID && mCheckedId != id) {
			// 取消之前选中的按钮
			View old = findViewById(mCheckedId);
			if (old instanceof RadioButton) {
				mProtectFromCheckedChange = true;
				((RadioButton) old).setChecked(false);
				mProtectFromCheckedChange = false;
			}
		}
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
		}
	}

	/**
	 * 当前选中按钮的id，没有选中时为View.NO_ID
	 */
	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	/**
	 * 选中按钮改变时回调
	 */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(RadioGroup group, int checkedId);
	}
}
