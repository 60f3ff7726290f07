/*
 * Shows either photos or videos in a grid, each cell with an image loaded by ImageLoader and a
 * caption. The mode is fixed by which list is non-null: a non-null photos list wins and videos is
 * then ignored, so at least one of them must be given. Video cells also show a play icon. Cells
 * reuse views through a ViewHolder kept in the tag.
 */
package com.gr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.model.bean.Album;
import com.gr.model.bean.MessageVideo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImagesAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader imageLoader;
	private List<Album> photos;
	private List<MessageVideo> videos;

	public ImagesAdapter(Context context, List<Album> photos,
			List<MessageVideo> videos) {
		super();
		this.context = context;
		this.photos = photos;
		this.videos = videos;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// getCount, getItem and getView all test photos the same way, so they always agree on
		// which list is in use.
		return photos != null ? photos.size() : videos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos != null ? photos.get(position) : videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder v;
		if (convertView == null) {
			v = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_images_gv, null);
			v.iv_image = (ImageView) convertView.findViewById(R.id.iv_item_images_image);
			v.iv_play = (ImageView) convertView.findViewById(R.id.iv_item_images_play);
			v.tv_name = (TextView) convertView.findViewById(R.id.tv_item_images_name);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}
		// The parent is cast to GridView, so this adapter expects to be attached to a GridView.
		GridView gv = (GridView) parent;
		if (photos != null) {
			// The play icon's visibility is set on every bind, hidden for photos and shown for
			// videos.
			v.iv_play.setVisibility(View.GONE);
			// No display options are passed, so ImageLoader's defaults apply.
			imageLoader.displayImage(
					photos.get(position).getPicture_name(),
					v.iv_image);
			v.tv_name.setText(photos.get(position).getContent());
		} else {
			v.iv_play.setVisibility(View.VISIBLE);
			imageLoader.displayImage(videos.get(position).getVideo_img(),
					v.iv_image);
			v.tv_name.setText(videos.get(position).getContent());
			v.iv_play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}
		return convertView;
	}

	public static class ViewHolder {
		public ImageView iv_image, iv_play;
		public TextView tv_name;
	}

}
