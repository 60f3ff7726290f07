/*
 * Feeds a list of UserHomeWebBean entries to a list view, one row per entry showing only its name.
 * The adapter sets no click handling, so any action on a row belongs to the list's own listener.
 */
package com.gr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.model.bean.UserHomeWebBean;

import java.util.List;

/**
 * “我的”页面的按钮列表：每行一个按钮名称，点击由页面按地址跳转
 */
public class UserHomeWebNlvAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; changes to it show only after notifyDataSetChanged, which this adapter
     * never calls itself.
     */
    private List<UserHomeWebBean> lists;

    public UserHomeWebNlvAdapter(List<UserHomeWebBean> lists, Context context) {
        this.lists = lists;
        this.context = context;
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_home_web, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_user_home_web_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows are overwritten here, so a name does not linger from an earlier position.
        holder.tv_name.setText(lists.get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name;//按钮名称
    }
}
