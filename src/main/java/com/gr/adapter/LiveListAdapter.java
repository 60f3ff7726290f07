/*
 * Binds live broadcast entries into rows, in one of two modes fixed at construction by
 * isReservation. Every row shows a cover image, a title and a live badge that appears only when
 * the entry's state is exactly "STARTING". In reservation mode the info text gets the start time
 * on a line above it, and the right-hand text becomes a fixed prompt drawn on a circle background
 * in white. Otherwise it shows the plain info and the entry's user number.
 */
package com.gr.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.model.bean.LiveListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LiveListAdapter extends BaseAdapter {

	private Context context;
	private boolean isReservation;
	private List<LiveListBean> lists;
	private ImageLoader imageLoader;

	public LiveListAdapter(Context context, boolean isReservation,
			List<LiveListBean> lists) {
		super();
		this.context = context;
		this.isReservation = isReservation;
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
		return position;
	}

	/**
	 * View.setBackground(Drawable), used in the reservation branch, exists only from API 16, hence
	 * this annotation.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_live_living, null);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_live_list_state);
			holder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_live_list_head);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_live_list_name);
			holder.tv_info = (TextView) convertView
					.findViewById(R.id.tv_live_list_content);
			holder.tv_num = (TextView) convertView
					.findViewById(R.id.tv_live_list_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(lists.get(position).getImg_url(),
				holder.iv_head);
		// Visibility is set in both branches so a recycled row does not keep a badge from an
		// earlier entry.
		if("STARTING".equals(lists.get(position).getState())){
			holder.tv_state.setText("直播中");
			holder.tv_state.setVisibility(View.VISIBLE);
		}else{
			holder.tv_state.setVisibility(View.GONE);
		}
		holder.tv_name.setText(lists.get(position).getTitle());
		// The reservation branch sets background and text color while the other branch leaves them
		// as inflated; since isReservation never changes, every row of one adapter takes the same
		// branch.
		if (isReservation) {
			// The start time and info are joined with a newline, giving two lines in the one
			// TextView.
			holder.tv_info.setText(lists.get(position).getStart_time()+"\n"+lists.get(position).getInfo());
			holder.tv_num.setText("我要预约");
			holder.tv_num.setBackground(context.getResources().getDrawable(R.drawable.background_circle_living));
			holder.tv_num.setTextColor(context.getResources().getColor(
					R.color.txt_white));
		} else {
			holder.tv_info.setText(lists.get(position).getInfo());
			holder.tv_num.setText(lists.get(position).getUser_number());
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name, tv_info, tv_num;
		private TextView tv_state;

	}
}
