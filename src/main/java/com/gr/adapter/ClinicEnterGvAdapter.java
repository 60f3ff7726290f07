/*
 * Shows ClinicButtonBean entries in item_clinic_lv rows, each with an image loaded by the shared
 * ImageLoader from the bean's image URL, plus a name and an info line. Views are looked up once
 * for each inflated row and cached in a ViewHolder tag. The list given to the constructor is read
 * directly, so its size and order decide the rows.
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
import com.gr.model.bean.ClinicButtonBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClinicEnterGvAdapter extends BaseAdapter {

    private Context context;
    private List<ClinicButtonBean> lists;
    private ImageLoader imageLoader;

    public ClinicEnterGvAdapter(Context context, List<ClinicButtonBean> lists) {
        this.context = context;
        this.lists = lists;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout_* attributes on the XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_clinic_lv, null);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_item_clinic_title);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_item_clinic_info);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_clinic_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // No display options are passed, so the loader's default options apply.
        imageLoader.displayImage(lists.get(i).getImg_url(), holder.iv_pic);
        holder.tv_title.setText(lists.get(i).getName());
        holder.tv_info.setText(lists.get(i).getInfo());
        return convertView;
    }

    /**
     * Holds the three views found when the row was first inflated.
     */
    private class ViewHolder {
        private ImageView iv_pic;
        private TextView tv_title;
        private TextView tv_info;
    }
}
