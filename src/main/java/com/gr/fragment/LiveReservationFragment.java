/*
 * Shows the reserved-courses screen. initView inflates fragment_live_reservation and looks up a
 * list and the shared tab bar title, and initData, which needs tv_title from initView, sets the
 * title text.
 */
package com.gr.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;

/**
 * 功能描述：预约课程
 */
public class LiveReservationFragment extends BaseFragment {
	// 上下文
	private Context context;
	// 返回试图
	private View v;
	// 列表
	private ListView lv_list;
	// 标题
	private TextView tv_title;

	@Override
	public View initView(LayoutInflater inflater) {
		context = getActivity();
		// With a null parent the XML root keeps no layout parameters from a container.
		v = LayoutInflater.from(context).inflate(
				R.layout.fragment_live_reservation,
				null);
		lv_list = (ListView) v.findViewById(R.id.lv_live_reservation_list);
		tv_title = (TextView) v.findViewById(R.id.tv_tabbar_title);
		return v;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		tv_title.setText("预约课程");
	}
}
