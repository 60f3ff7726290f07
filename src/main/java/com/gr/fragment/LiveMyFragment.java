/*
 * Builds the account screen. initView inflates fragment_live_my, looks up the title, name, time,
 * points and rule texts, four entry texts and two rows, and registers the fragment as click
 * listener on the four entries and both rows. initData sets the shared tab bar title, so it relies
 * on initView having run first.
 */
package com.gr.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;

/**
 * 功能描述：我的账户
 */
public class LiveMyFragment extends BaseFragment implements
		View.OnClickListener {
	// 上下文
	private Context context;
	// 返回试图
	private View v;
	// 标题
	private TextView tv_title;
	// 姓名
	private TextView tv_name;
	// 提现时间
	private TextView tv_time;
	// 赚取积分
	private TextView tv_points;
	// 积分规则
	private TextView tv_rule;
	// 我预约的课程
	private TextView tv_class;
	// 收藏
	private TextView tv_collection;
	// 关注
	private TextView tv_attention;
	// 记录
	private TextView tv_history;
	// 个人信息
	private RelativeLayout rl_info;
	// 规则
	private RelativeLayout rl_rule;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		}

	}

	@Override
	public View initView(LayoutInflater inflater) {
		context = getActivity();
		// With a null parent the XML root's layout parameters are not applied to any container, so
		// the returned view carries none from a parent.
		v = LayoutInflater.from(context).inflate(R.layout.fragment_live_my,
				null);
		tv_title = (TextView) v.findViewById(R.id.tv_tabbar_title);
		tv_name = (TextView) v.findViewById(R.id.tv_live_my_name);
		tv_time = (TextView) v.findViewById(R.id.tv_live_my_time);
		tv_points = (TextView) v.findViewById(R.id.tv_live_my_points);
		tv_rule = (TextView) v.findViewById(R.id.tv_live_my_rule);
		tv_class = (TextView) v.findViewById(R.id.tv_live_my_reservation);
		tv_collection = (TextView) v.findViewById(R.id.tv_live_my_colect);
		tv_attention = (TextView) v.findViewById(R.id.tv_live_my_attention);
		tv_history = (TextView) v.findViewById(R.id.tv_live_my_record);
		rl_info = (RelativeLayout) v.findViewById(R.id.rl_live_my_info);
		rl_rule = (RelativeLayout) v.findViewById(R.id.rl_live_my_rule);
		// Six views share this one listener, and onClick can tell them apart only by view id.
		rl_info.setOnClickListener(this);
		rl_rule.setOnClickListener(this);
		tv_class.setOnClickListener(this);
		tv_collection.setOnClickListener(this);
		tv_attention.setOnClickListener(this);
		tv_history.setOnClickListener(this);
		return v;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		// tv_title is only assigned in initView, so calling this before initView would fail on
		// null.
		tv_title.setText("账户");
	}
}
