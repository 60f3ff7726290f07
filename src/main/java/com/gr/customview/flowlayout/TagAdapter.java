package com.gr.customview.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 标签适配器
 * Supplies the tags of a TagFlowLayout: one view per item, made by getView. The positions given to
 * setSelectedList start out checked when the adapter is set on the layout.
 */
public abstract class TagAdapter<T> {

	private List<T> mTagDatas;
	/** 初始选中的位置 */
	private Set<Integer> mCheckedPosList = new HashSet<Integer>();

	public TagAdapter(List<T> datas) {
		mTagDatas = datas;
	}

	/**
	 * 设置初始选中的位置，须在TagFlowLayout.setAdapter之前调用
	 */
	public void setSelectedList(Set<Integer> set) {
		mCheckedPosList.clear();
		if (set != null) {
			mCheckedPosList.addAll(set);
		}
	}

	Set<Integer> getPreCheckedList() {
		return mCheckedPosList;
	}

	public int getCount() {
		return mTagDatas == null ? 0 : mTagDatas.size();
	}

	public T getItem(int position) {
		return mTagDatas.get(position);
	}

	/**
	 * 生成一个标签的View
	 */
	public abstract View getView(FlowLayout parent, int position, T t);
}
