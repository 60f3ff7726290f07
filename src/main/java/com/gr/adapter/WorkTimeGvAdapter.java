/*
 * Fills a grid of day cells from dayNum and marks the days that also appear in lists, the working
 * days that carry schedule ids. For each cell, getView compares the day number with the entries of
 * lists. On a match it copies that entry's id into the dayNum entry, enables the cell and adds a
 * check icon below the text. Tapping a cell opens the job time screen with the id its day holds,
 * which is whatever an earlier match stored there.
 */
package com.gr.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.jiujiudoctor.DoctorSetJobtimeActivity;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.WorkTimeBean;
import com.gr.utils.LogUtils;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class WorkTimeGvAdapter extends BaseAdapter {

	private Context context;
	private List<WorkTimeBean.DayEntity> lists;// 工作时间存有schedule_id的
	/**
	 * One entry per grid cell; getView writes matched schedule ids into these entries.
	 */
	private List<WorkTimeBean.DayEntity> dayNum;
	private int position_temp;
	/**
	 * temp is an index into lists while getView looks for the cell's day; the grid may ask for a
	 * position more than once and in any order.
	 */
	private int temp = 0;
	/**
	 * drawable and text are scratch fields, overwritten on each getView call.
	 */
	private Drawable drawable;
	private String text;

	public WorkTimeGvAdapter(Context context,
							 List<WorkTimeBean.DayEntity> listDay, List<WorkTimeBean.DayEntity> day, String vm) {
		this.context = context;
		this.lists = listDay;
		this.dayNum = day;
	}

	@Override
	public int getCount() {
		return dayNum.size();
	}

	@Override
	public Object getItem(int position) {
		return dayNum.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_work_time_date_gv, null);
			holder.tv_day = (TextView) convertView
					.findViewById(R.id.tv_work_time_gv_date);
			holder.line = convertView
					.findViewById(R.id.line_work_time_gv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Cells at positions 7 and up show the divider line; positions 0 to 6 hide it.
		if (position > 6) {
			holder.line.setVisibility(View.VISIBLE);
		} else {
			holder.line.setVisibility(View.GONE);
		}
		if (position == position_temp) {
			holder.tv_day.setBackgroundResource(R.color.txt_blue);
		}
		// A recycled cell may have shown a working day: back to the layout's look first.
		holder.tv_day.setEnabled(false);
		holder.tv_day.setCompoundDrawables(null, null, null, null);
		//将lists中对应日期的id赋值给dayNum
		try {
			// A day below 10 is compared zero-padded, so "5" matches "05" while "12" matches "12".
			// A parse failure is swallowed by the catch, and the cell gets no id and no icon.
			for (temp = 0; temp < lists.size(); temp++) {
				// Matching stops at the first entry in lists with the same number, so a later
				// duplicate never supplies the id.
				if ((Integer.parseInt(dayNum.get(position).getNumber()) < 10 && ("0" + dayNum.get(position).getNumber()).equals(lists.get(temp).getNumber()))
						||
						(Integer.parseInt(dayNum.get(position).getNumber()) >= 10 && dayNum.get(position).getNumber().equals(lists.get(temp).getNumber()))
						) {
					LogUtils.i(position + "判断true");
					holder.tv_day.setEnabled(true);
					// This writes into the caller's dayNum list, which the click handler reads
					// later.
					dayNum.get(position).setId(lists.get(temp).getId());
					drawable = context.getResources().getDrawable(
							R.drawable.icon_ok);
					// setCompoundDrawables draws nothing without explicit bounds, so the icon is
					// given its minimum size.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					holder.tv_day.setCompoundDrawables(null, null, null,
							drawable);
					holder.tv_day.setCompoundDrawablePadding(5);
					break;
				}
			}
		} catch (Exception e) {
		}
		text = dayNum.get(position).getNumber();
		holder.tv_day.setText(text);

		holder.tv_day.setBackground(null);

		// The listener is set on every bind, so a recycled cell opens the schedule for its current
		// position rather than an earlier one.
		holder.tv_day.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						DoctorSetJobtimeActivity.class);
				intent.putExtra("schedule_id",
						dayNum.get(position).getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_day;
		private View line;
	}

}
