/*
 * Lists reception records in recycled rows, each showing an avatar, name, pregnancy label, visit
 * count and a detail text. Tapping the arrow icon switches the detail between three lines and
 * unlimited lines, and flips the icon to match. The flag lives in the ViewHolder tagged on the row
 * view. updateSuggest replaces one record in place and redraws the list.
 */
package com.gr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.model.bean.Reception;
import com.gr.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class ReClinicListAdapter extends BaseAdapter {
    private Context context;
    private List<Reception> datas;
    private ImageLoader loader;

    public ReClinicListAdapter(Context context, List<Reception> datas) {
        this.context = context;
        this.datas = datas;
        this.loader = ImageLoader.getInstance();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated only when there is no recycled view; otherwise its tagged holder
        // is reused and every field is rebound below.
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_reclinic_list, null);
            vh.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_reclinic_avatar);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_reclinic_name);
            vh.tv_date = (TextView) convertView.findViewById(R.id.tv_reclinic_date);
            vh.tv_number = (TextView) convertView.findViewById(R.id.tv_reclinic_number);
            vh.tv_detail = (TextView) convertView.findViewById(R.id.tv_reclinic_detail);
            vh.iv_detail = (ImageView) convertView.findViewById(R.id.iv_reclinic_detail);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Reception item = datas.get(position);

        // The image view is wrapped in ImageViewAware so the loader tracks the view itself, and a
        // recycled row does not get a stale avatar.
        loader.displayImage(item.getAvatar(), new ImageViewAware(vh.iv_avatar), ImageOptHelper.getAvatarOptions());
        vh.tv_name.setText(item.getRealname());
        // days and birthday are joined with no separator, e.g. days "20" and birthday "周" give
        // "孕期：20周".
        vh.tv_date.setText("孕期：" + item.getDays() + item.getBirthday());
        vh.tv_number.setText("第" + item.getCount() + "次接诊");
        vh.tv_detail.setText(item.getContent());

        // A final copy lets the click listener reach this row's holder.
        final ViewHolder holder = vh;
        vh.iv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is the row view's own, so a toggle leaves the other rows as they are.
                if (!holder.isExpandable) {
                    //Expandable
                    holder.tv_detail.setMaxLines(Integer.MAX_VALUE);
                    holder.tv_detail.requestLayout();
                    holder.isExpandable = true;
                    holder.iv_detail.setImageResource(R.drawable.expandable_close);

                } else if (holder.isExpandable) {
                    //No Expandable
                    holder.tv_detail.setMaxLines(3);
                    holder.tv_detail.requestLayout();
                    holder.isExpandable = false;
                    holder.iv_detail.setImageResource(R.drawable.expandable_open);

                }
            }
        });

        return convertView;
    }

    /**
     * position must be a valid index, or List.set throws IndexOutOfBoundsException. The list is
     * the one passed to the constructor, so the caller sees the replacement too.
     */
    public void updateSuggest(int position, Reception reception) {
        datas.set(position, reception);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public ImageView iv_avatar;
        public TextView tv_name;
        public TextView tv_date;
        public TextView tv_number;
        public TextView tv_detail;
        public ImageView iv_detail;
        /**
         * Starts false, so the first tap on a fresh holder expands the text.
         */
        public boolean isExpandable = false;
    }
}
