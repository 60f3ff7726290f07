/*
 * Binds each notice to a row of item_notice_clinic with its title, add time and content, reading
 * the list passed in by position on every call. Row ids are positions, so the same id points at a
 * different notice once rows are inserted ahead of it.
 */
package com.gr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.model.bean.NoticeBean;

import java.util.List;

/**
 * 通知列表（系统通知、诊室用户、预约产检）：每行显示标题、时间和内容。
 * The list is kept, not copied: NoticeActivity appends later pages to it and calls
 * notifyDataSetChanged.
 */
public class NoticeClinicAdapter extends BaseAdapter {

    private Context context;
    private List<NoticeBean> lists;
    /**
     * "system", "clinic" or "reservation", as NoticeActivity was opened with.
     */
    private String type;

    public NoticeClinicAdapter(Context context, List<NoticeBean> lists, String type) {
        this.context = context;
        this.lists = lists;
        this.type = type;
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
        // The three TextViews are found only when a row is inflated and are reused through the
        // ViewHolder in the tag afterwards.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_clinic, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_notice_clinic_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_notice_clinic_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_notice_clinic_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeBean bean = lists.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_time.setText(bean.getAdd_time());
        holder.tv_content.setText(bean.getContent());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_title;//标题
        private TextView tv_time;//时间
        private TextView tv_content;//内容
    }
}
