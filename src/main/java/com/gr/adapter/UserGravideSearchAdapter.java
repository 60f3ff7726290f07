/*
 * Binds a list of SortModel clients into swipeable rows grouped by user_state. Each row gets a
 * section header if it is the first row with its state, an avatar loaded through the shared
 * ImageLoader, and a right-side menu. Tapping a row opens the client home screen with the model as
 * an extra, the remark button opens the remark screen with id and state, and the delete button
 * asks for confirmation before calling the delete API. The adapter holds the list by reference:
 * updateListView swaps it, a successful delete removes from it, and getPositionForSection scans
 * it. Rows must therefore be grouped by state for the headers to fall right.
 */
package com.gr.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.gr.customview.CircleImageView;
import com.gr.jiujiudoctor.ClientHomeActivity;
import com.gr.jiujiudoctor.GravideRemarkActivity;
import com.gr.jiujiudoctor.R;
import com.gr.model.api.UserGravideAPI;
import com.gr.model.bean.SortModel;
import com.gr.utils.ImageOptHelper;
import com.gr.utils.LogUtils;
import com.gr.volley.VolleyInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class UserGravideSearchAdapter extends BaseAdapter {
	private List<SortModel> list = null;
	private Context context;
	private ImageLoader loader;

	public UserGravideSearchAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
		loader = ImageLoader.getInstance();
		// Logging the whole list dereferences it, so a null list throws here rather than at the
		// first getCount.
		LogUtils.i(list.toString());
	}

	/**
	 * Replaces the backing list by reference and redraws. The new list should be grouped by state,
	 * since the section headers depend on that order.
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is the row index, so it changes for every row below one that is removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		SortModel mContent = list.get(position);
		ViewHolder viewHolder = null;
		// A new row inflates the layout once and caches its child views in a ViewHolder tag. A
		// recycled row reuses them, so every value below must be set again on each call.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_gravide_list, null);
			viewHolder.tvTitle = (TextView) view
					.findViewById(R.id.tv_usergravidelist_title);
			viewHolder.tvday = (TextView) view
					.findViewById(R.id.tv_usergravidelist_day);
			viewHolder.tvLetter = (TextView) view
					.findViewById(R.id.tv_usergravidelist_catalog);
			viewHolder.ivAvatar = (CircleImageView) view
					.findViewById(R.id.civ_usergravidelist_avatar);
			viewHolder.swipe = (SwipeLayout) view
					.findViewById(R.id.swipe_usergravidelist);
			viewHolder.ll_menu = (LinearLayout) view
					.findViewById(R.id.ll_usergravidelist_menu);
			viewHolder.tv_remark = (TextView) view
					.findViewById(R.id.tv_usergravidelist_remark);
			viewHolder.tv_delete = (TextView) view
					.findViewById(R.id.tv_usergravidelist_delete);
			viewHolder.ll_data = (LinearLayout) view
					.findViewById(R.id.ll_usergravidelist_data);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Final copy so the click listeners can close this row's swipe layout.
		final ViewHolder holder = viewHolder;
		// A row shows the header only if it is the first row with its state: for states 0,0,1,1
		// the headers appear at positions 0 and 2. user_state must parse as an integer, or this
		// throws NumberFormatException.
		int section = getPositionForSection(Integer.parseInt(list.get(position)
				.getUser_state()));
		if (position == section) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			if ("0".equals(list.get(position).getUser_state())) {
				viewHolder.tvLetter.setText("怀孕期");
			} else if ("1".equals(list.get(position).getUser_state())) {
				viewHolder.tvLetter.setText("育儿期");
			}
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		viewHolder.tvTitle.setText(this.list.get(position).getName());
		viewHolder.ivAvatar.setVisibility(View.VISIBLE);
		loader.displayImage(this.list.get(position).getAvatar(),
				new ImageViewAware(viewHolder.ivAvatar),
				ImageOptHelper.getAvatarOptions());
		// PullOut mode slides the menu in beside the content from the right edge as the row is
		// dragged.
		viewHolder.swipe.setShowMode(SwipeLayout.ShowMode.PullOut);
		viewHolder.swipe.addDrag(SwipeLayout.DragEdge.Right, viewHolder.ll_menu);
		// The listeners capture the position and read the list only when clicked, so they see a
		// list swapped in by updateListView after this row was bound.
		viewHolder.tv_remark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.swipe.close();
				Intent intent = new Intent(context, GravideRemarkActivity.class);
				//传递孕产妇ID和阶段
				intent.putExtra("user_id", list.get(position).getId());
				intent.putExtra("user_state", list.get(position).getUser_state());
				context.startActivity(intent);
			}
		});
		viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog(position);
				holder.swipe.close();
			}
		});
		viewHolder.ll_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ClientHomeActivity.class);
				// The whole SortModel travels as an intent extra, so it must be a type putExtra
				// accepts, such as Serializable or Parcelable.
				intent.putExtra("client", list.get(position));
				context.startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * 返回第一个user_state等于section的位置，找不到时返回-1
	 */
	public int getPositionForSection(int section) {
		// Each call walks the list from the start, so binding one row can cost a full pass. Every
		// user_state must parse as an integer, or the scan throws.
		for (int i = 0; i < getCount(); i++) {
			int state = Integer.parseInt(list.get(i).getUser_state());
			if (state == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Child views of one inflated row, stored as the row's tag so findViewById runs only once per
	 * inflated view.
	 */
	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView tvday;
		CircleImageView ivAvatar;
		SwipeLayout swipe;
		LinearLayout ll_menu;
		TextView tv_remark;
		TextView tv_delete;
		LinearLayout ll_data;
	}
	protected void dialog(final int position) {
		final SortModel model = list.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("是否确定删除此用户?");
		builder.setTitle("确认删除");

		// The positive button only dismisses; the delete request is attached to the negative
		// button.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				// The client is the one shown when the dialog opened. The row is removed only after
				// the server reports success.
				UserGravideAPI.delHospitalListGravide(context, model.getId(), new VolleyInterface(context,
						VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
					@Override
					public void onSuccess(String result) {
						// The row is removed by object rather than by index, so the right row goes
						// even if positions shifted while the request ran.
						list.remove(model);
						notifyDataSetChanged();
					}
				});

			}

		});

		builder.create().show();
	}
}
