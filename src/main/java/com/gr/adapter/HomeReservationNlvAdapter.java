/*
 * Binds reservation entries into list rows showing avatar, name, time, pregnancy stage with age,
 * and a state button, reusing row views through a ViewHolder kept in each view's tag. The button
 * is pink and enabled only for entries whose state is "1"; tapping it sends
 * ReservationAPI.stopReservation with the entry's id and user id. On success the entry's state
 * becomes "2" and notifyDataSetChanged makes the list bind its rows again. The adapter reads and
 * writes the caller's list directly, so the list must not be replaced while rows are shown.
 */
package com.gr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.model.api.ReservationAPI;
import com.gr.model.bean.HomeBean;
import com.gr.utils.DueDateUtils;
import com.gr.utils.ImageOptHelper;
import com.gr.volley.VolleyInterface;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeReservationNlvAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so the state change made after a successful request lands in the caller's
	 * list.
	 */
	private List<HomeBean.ReservationListEntity> lists;
	private ImageLoader imageLoader;

	public HomeReservationNlvAdapter(Context context,
			List<HomeBean.ReservationListEntity> lists) {
		super();
		this.context = context;
		this.lists = lists;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row pays for inflation and the view lookups; a recycled row gets its cached
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_home_reservation_nlv, null);
			holder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_home_reservation_head);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_home_reservation_name);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_home_reservation_time);

			holder.tv_week = (TextView) convertView
					.findViewById(R.id.tv_home_reservation_week);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_home_reservation_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the exact string "1" counts as open; any other value, null included, takes the
		// finished branch. Both branches set text, color, background and enabled state, so a
		// recycled row never keeps the previous entry's look.
		if("1".equals(lists.get(position).getState())){
			holder.tv_state.setText("结束产检");
			holder.tv_state.setTextColor(context.getResources().getColor(R.color.txt_white));
			holder.tv_state.setBackgroundResource(R.drawable.btn_pink);
			holder.tv_state.setEnabled(true);
		}else{
			holder.tv_state.setText("产检已完成");
			holder.tv_state.setTextColor(context.getResources().getColor(R.color.txt_pink));
			holder.tv_state.setBackgroundResource(R.color.background_white);
			holder.tv_state.setEnabled(false);
		}
		imageLoader.displayImage(lists.get(position).getAvatar(), holder.iv_head,
				ImageOptHelper.getAvatarOptions());
		holder.tv_name.setText(lists.get(position).getNickname());
		holder.tv_time.setText(lists.get(position).getTime());
		// The raw weeks value goes through DueDateUtils.getDueDate, and the age follows in
		// parentheses, so an age of 28 ends the text with "(28岁)".
		holder.tv_week.setText("孕期：" + DueDateUtils.getDueDate(lists.get(position).getWeeks()) + "(" + lists.get(position)
				 .getAge() + "岁)");
		 // The anonymous listener can only capture a final variable, so the holder is copied here.
		 final ViewHolder finalHolder = holder;
		 holder.tv_state.setOnClickListener(new View.OnClickListener() {

			 @Override
			 public void onClick(View v) {
				 // Only onSuccess is overridden; the listeners passed to VolleyInterface's
				 // constructor are its own static ones.
				 ReservationAPI.stopReservation(context, lists.get(position)
						 .getId(), lists.get(position).getUser_id(), new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {

					 @Override
					 public void onSuccess(String result) {
						 // Success applies the same styling as the finished branch above and marks
						 // the entry finished; the list then binds its rows again, so a row that
						 // shows another entry by now gets that entry's style back.
						 finalHolder.tv_state.setEnabled(false);
						 finalHolder.tv_state.setText("产检已完成");
						 finalHolder.tv_state.setTextColor(context.getResources().getColor(R.color.txt_pink));
						 finalHolder.tv_state.setBackgroundResource(R.color.background_white);
						 // The state is written before notifyDataSetChanged so the rebinding takes
						 // the finished branch for this entry.
						 lists.get(position).setState("2");
						 notifyDataSetChanged();
					 }
				 });

			 }
		 });
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_head;

		private TextView tv_name, tv_time, tv_week;
		private TextView tv_state;

	}
}
