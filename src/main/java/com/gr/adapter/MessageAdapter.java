/*
 * Binds message entries into rows with icon, title, subtitle, details and activity time, and gives
 * each row two actions. Tapping the row area opens the entry's url through HomeIntentUtils. The
 * more icon opens a HomeItemPopupWindow whose ignore action removes the entry from the caller's
 * list and whose go action opens the url the same way. The popup is kept in a field so its ignore
 * callback can dismiss it, and closing it sets the activity window's alpha back to 1.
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
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.Message;
import com.gr.utils.DialogUtils;
import com.gr.utils.HomeIntentUtils;
import com.gr.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private List<Message> datas;
	private Context context;
	/**
	 * The activity is needed for the popup and for its window attributes; context inflates rows
	 * and starts activities.
	 */
	private Activity activity;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Only the most recent popup is kept; each tap on a more icon replaces it.
	 */
	private HomeItemPopupWindow window;

	public MessageAdapter(Context context, List<Message> datas,
			Activity activity) {
		super();
		this.context = context;
		this.datas = datas;
		this.activity = activity;
		// The inflater is fetched once here and reused for every row.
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

		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_message, null);
			vh = new ViewHolder();
			vh.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_subtitle = (TextView) convertView
					.findViewById(R.id.tv_message_subtitle);
			vh.tv_details = (TextView) convertView
					.findViewById(R.id.tv_message_details);
			vh.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
			vh.ll_go = (LinearLayout) convertView
					.findViewById(R.id.ll_home_item_go);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_title.setText(datas.get(position).getTitle());
		vh.tv_subtitle.setText(datas.get(position).getSubtitle());
		imageLoader.displayImage(datas.get(position).getIcon(), vh.iv_head);
		vh.tv_details.setText(datas.get(position).getInfo());
		vh.tv_time.setText(datas.get(position).getActivity_time());
		// Listeners are set on every bind, so a recycled row's actions always refer to the entry
		// now at this position.
		vh.ll_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The link opens only when there is one and DialogUtils.ifGoWriteData allows it for
				// this context. A chat link opens the chat itself and gives no intent.
				if (!StringUtil.isEmpty(datas.get(position).getUrl()) && DialogUtils.ifGoWriteData(context)) {
					Intent intent = HomeIntentUtils.getIntent(context, datas
							.get(position).getUrl());
					if (intent != null) context.startActivity(intent);
				}

			}
		});
		// The final copy lets the anonymous listener use the row's more icon as the popup anchor.
		final ViewHolder holder = vh;
		vh.iv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window = new HomeItemPopupWindow(context, activity,
						holder.iv_more, new HomeItemPopupWindow.ClickIgnore() {

							@Override
							public void ignore() {
								// The entry is removed from the caller's list itself;
								// notifyDataSetChanged then rebinds rows, so later entries move up
								// and their listeners pick up their new positions.
								datas.remove(position);
								notifyDataSetChanged();
								window.dismiss();
							}
						}, new HomeItemPopupWindow.ClickGo() {

							@Override
							public void go() {
								// Like the row tap, the popup's go action checks for an empty
								// url before building the intent.
								if (!StringUtil.isEmpty(datas.get(position)
										.getUrl())) {
									if (DialogUtils.ifGoWriteData(context)) {
										Intent intent = HomeIntentUtils
												.getIntent(context, datas.get(
														position).getUrl());
										if (intent != null) context.startActivity(intent);
									}
								}

							}
						});
				// The alpha is reset whichever way the popup closes, whether by ignore or
				// otherwise.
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

		return convertView;
	}

	private class ViewHolder {

		private ImageView iv_head, iv_more;
		private TextView tv_title, tv_subtitle, tv_details, tv_time;
		private LinearLayout ll_go;

	}

}
