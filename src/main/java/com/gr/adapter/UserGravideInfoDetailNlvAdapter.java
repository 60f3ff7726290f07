/*
 * Shows a list of log entries, splitting each string into reason, hospital and time texts. A row
 * shows only as many of these views as the entry has parts.
 */
package com.gr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.utils.LogUtils;

import java.util.List;

/**
 * 档案-详细信息-适配器
 */
public class UserGravideInfoDetailNlvAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each string is one entry; the adapter reads this list and never changes it.
     */
    private List<String> datas;

    public UserGravideInfoDetailNlvAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Shared scratch space overwritten on every getView call; it only holds the parts of the row
     * being bound.
     */
    private String[] logs;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_gravide_info_detail, null);
            holder.tv_reason = (TextView) view.findViewById(R.id.tv_item_user_gravide_detail_reason);
            holder.tv_hospital = (TextView) view.findViewById(R.id.tv_item_user_gravide_detail_hospital);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_item_user_gravide_detail_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // entries are "reason|||hospital|||time", with trailing parts optional
        logs = datas.get(i).split("\\|\\|\\|");
        LogUtils.i(logs.length+"");
        // Entries with more than three parts match no branch, so a recycled row keeps the
        // visibility and texts of whatever it showed before.
        if (logs.length == 1) {
            holder.tv_reason.setVisibility(View.VISIBLE);
            holder.tv_hospital.setVisibility(View.GONE);
            holder.tv_time.setVisibility(View.GONE);
            holder.tv_reason.setText(logs[0]);
        } else if (logs.length == 2) {
            holder.tv_reason.setVisibility(View.VISIBLE);
            holder.tv_hospital.setVisibility(View.VISIBLE);
            holder.tv_time.setVisibility(View.GONE);
            holder.tv_reason.setText(logs[0]);
            holder.tv_hospital.setText(logs[1]);
        } else if (logs.length == 3) {
            holder.tv_reason.setVisibility(View.VISIBLE);
            holder.tv_hospital.setVisibility(View.VISIBLE);
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_reason.setText(logs[0]);
            holder.tv_hospital.setText(logs[1]);
            holder.tv_time.setText(logs[2]);
        }
        return view;
    }

    /**
     * Only the reason, hospital and time views are assigned in getView.
     */
    private class ViewHolder {
        private TextView tv_reason;
        private TextView tv_hospital;
        private TextView tv_doctor;
        private TextView tv_time;
    }
}
