package com.gr.customview.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * 可选择的标签流式布局
 * Shows the views of a TagAdapter as tags in a FlowLayout. Tapping a tag checks or unchecks it,
 * any number may be checked, and each change reports the positions of all checked tags to the
 * OnSelectListener. A checked tag's view gets the checked and selected states, so its background
 * selector can show it.
 */
public class TagFlowLayout extends FlowLayout {

	private TagAdapter mTagAdapter;
	/** 选中的位置 */
	private Set<Integer> mSelectedView = new HashSet<Integer>();
	private OnSelectListener mOnSelectListener;

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 选中的标签改变时回调
	 */
	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	/**
	 * Replaces all tags with the adapter's. Only the adapter's preselected positions are checked
	 * afterwards, and the listener is not told.
	 */
	@SuppressWarnings("unchecked")
	public void setAdapter(TagAdapter adapter) {
		mTagAdapter = adapter;
		removeAllViews();
		mSelectedView.clear();
		Set<Integer> preChecked = adapter.getPreCheckedList();
		int margin = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);

		for (int i = 0; i < adapter.getCount(); i++) {
			View tagView = adapter.getView(this, i, adapter.getItem(i));
			final TagView tagViewContainer = new TagView(getContext());
			tagView.setDuplicateParentStateEnabled(true);
			if (tagView.getLayoutParams() != null) {
				tagViewContainer.setLayoutParams(generateLayoutParams(tagView.getLayoutParams()));
			} else {
				// 没有布局参数的标签（无父布局inflate出来的）四周留5dp
				MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				lp.setMargins(margin, margin, margin, margin);
				tagViewContainer.setLayoutParams(lp);
			}
			tagView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			tagViewContainer.addView(tagView);
			addView(tagViewContainer);

			if (preChecked.contains(i)) {
				tagViewContainer.setChecked(true);
				mSelectedView.add(i);
			}

			final int position = i;
			tagViewContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doSelect(tagViewContainer, position);
				}
			});
		}
	}

	/**
	 * 当前选中的位置
	 */
	public Set<Integer> getSelectedList() {
		return new HashSet<Integer>(mSelectedView);
	}

	private void doSelect(TagView child, int position) {
		if (child.isChecked()) {
			child.setChecked(false);
			mSelectedView.remove(position);
		} else {
			child.setChecked(true);
			mSelectedView.add(position);
		}
		if (mOnSelectListener != null) {
			mOnSelectListener.onSelected(new HashSet<Integer>(mSelectedView));
		}
	}

	/**
	 * 包住一个标签的容器，记录选中状态
	 */
	static class TagView extends FrameLayout implements Checkable {

		private boolean isChecked;
		private static final int[] CHECK_STATE = new int[] { android.R.attr.state_checked };

		public TagView(Context context) {
			super(context);
		}

		@Override
		public int[] onCreateDrawableState(int extraSpace) {
			int[] states = super.onCreateDrawableState(extraSpace + 1);
			if (isChecked()) {
				mergeDrawableStates(states, CHECK_STATE);
			}
			return states;
		}

		@Override
		public void setChecked(boolean checked) {
			if (this.isChecked != checked) {
				this.isChecked = checked;
				setSelected(checked);
				refreshDrawableState();
			}
		}

		@Override
		public boolean isChecked() {
			return isChecked;
		}

		@Override
		public void toggle() {
			setChecked(!isChecked);
		}
	}
}
