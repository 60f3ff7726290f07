/*
 * Shows each Public entry as a single-text row of item_public with its name. The list is kept as
 * given and read by position, and positions serve as row ids.
 */
package com.gr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.model.bean.Public;

import java.util.List;

/**
 * 公共数据列表（省、市、区等），每行显示一个名称
 */
public class PublicAdapter extends BaseAdapter {

    private Context context;
    private List<Public> lists;

    public PublicAdapter(Context context, List<Public> lists) {
        this.context = context;
        this.lists = lists;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The name TextView is found once per inflated row and cached in the ViewHolder stored as
        // the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_public, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_public_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the name is displayed, so entries that share a name look identical in the list.
        holder.tv_name.setText(lists.get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name;//名称
    }
}
