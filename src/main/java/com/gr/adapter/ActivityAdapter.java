/*
 * Binds a list of RecommendProduct items to rows of item_activity, showing an icon, title,
 * activity time and image through the shared ImageLoader. Each row has two routes to GeneActivity,
 * both carrying the item's id as "product_id" and both taken only when
 * DialogUtils.ifGoWriteData(context) returns true: the go area, and the go choice of a
 * HomeItemPopupWindow opened from the more icon. The popup's ignore choice removes the item from
 * the very list given to the constructor, so the caller's list changes too, and then refreshes the
 * adapter. The most recently opened popup is kept in one field shared by all rows.
 */
package com.gr.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gr.customview.HomeItemPopupWindow;
import com.gr.jiujiudoctor.GeneActivity;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.RecommendProduct;
import com.gr.utils.DialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityAdapter extends BaseAdapter {

	private List<RecommendProduct> datas;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	private Activity activity;

	/**
	 * context is used for inflating rows and starting activities; activity is used only for its
	 * window when a popup closes.
	 */
	public ActivityAdapter(Context context, List<RecommendProduct> datas,
			Activity activity) {
		super();
		this.activity = activity;
		this.context = context;
		this.datas = datas;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the layout_* attributes on the XML root are not
			// applied.
			convertView = inflater.inflate(R.layout.item_activity, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_activity_image);
			holder.ll_go = (LinearLayout) convertView
					.findViewById(R.id.ll_home_item_go);
			holder.iv_more = (ImageView) convertView
					.findViewById(R.id.iv_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.iv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a new popup on every tap and overwrites the shared window field that the
				// callbacks below read.
				window = new HomeItemPopupWindow(context, activity,
						holder.iv_more,
						new HomeItemPopupWindow.ClickIgnore() {

							@Override
							public void ignore() {
								// Removes by the position captured when this row was last bound,
								// then notifies so every visible row is rebound with its new
								// position.
								datas.remove(position);
								notifyDataSetChanged();
								window.dismiss();
							}
						},
						new HomeItemPopupWindow.ClickGo() {

							@Override
							public void go() {
								// Uses the same gate and the same "product_id" extra as the ll_go
								// handler further down.
								if (DialogUtils.ifGoWriteData(context)) {
                                    Intent intent = new Intent(context, GeneActivity.class);
                                    intent.putExtra("product_id", datas.get(position).getId());
                                    context.startActivity(intent);
                                }
							}
						});
				// However the popup closes, the activity window's alpha is set back to 1f, fully
				// opaque.
				window.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp = activity.getWindow()
								.getAttributes();
						lp.alpha = 1f;
						activity.getWindow().setAttributes(lp);
					}
				});
			}
		});
		// Both images are requested on every bind, so a recycled row is pointed at the current
		// item's URLs.
		imageLoader.displayImage(datas.get(position).getIcon(), holder.iv_head);
		holder.tv_title.setText(datas.get(position).getTitle());
		holder.tv_time.setText(datas.get(position).getActivity_time());
		imageLoader.displayImage(datas.get(position).getImg_url(),
				holder.iv_image);
		holder.ll_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DialogUtils.ifGoWriteData(context)) {
					Intent intent = new Intent(context, GeneActivity.class);
					intent.putExtra("product_id", datas.get(position).getId());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_head;
		private TextView tv_title;
		private TextView tv_time;
		private ImageView iv_image;
		private LinearLayout ll_go;
		private ImageView iv_more;
	}

	/**
	 * Declared as a field because the anonymous callbacks must reach the popup after it has been
	 * constructed, which a local variable could not allow here.
	 */
	private HomeItemPopupWindow window;
}
