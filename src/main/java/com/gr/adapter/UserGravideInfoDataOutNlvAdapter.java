/*
 * Adapts grouped visit records for an outer list: each row shows a group title and a nested
 * NoScrollListView whose UserGravideInfoDataInNlvAdapter holds that group's items. Recycled rows
 * keep their views in a ViewHolder tag and get a new inner adapter on each bind.
 */
package com.gr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.customview.NoScrollListView;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.UserGravideInfoRecordBean;

import java.util.List;

/**
 * 孕妇详情-就诊记录：每行是一组记录的标题，其下的条目由UserGravideInfoDataInNlvAdapter显示
 */
public class UserGravideInfoDataOutNlvAdapter extends BaseAdapter {

    private Context context;
    private List<UserGravideInfoRecordBean.ItemsEntity> lists;
    /**
     * Only the latest inner adapter is kept here; each nested list holds its own.
     */
    private UserGravideInfoDataInNlvAdapter adapter;

    public UserGravideInfoDataOutNlvAdapter(Context context, List<UserGravideInfoRecordBean.ItemsEntity> lists) {
        this.context = context;
        this.lists = lists;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflating with a null parent ignores the root's layout params from the XML.
            view = LayoutInflater.from(context).inflate(R.layout.item_gravide_info_data_out, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_gravide_info_data_out_title);
            holder.nlv_in = (NoScrollListView) view.findViewById(R.id.nlv_gravide_info_data_out_items);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The title and the inner items are both read from the group at position i, so a row's
        // title and nested rows come from the same group.
        holder.tv_title.setText(lists.get(i).getTitle());
        // A fresh inner adapter on every bind, since a recycled row may have shown another group.
        adapter = new UserGravideInfoDataInNlvAdapter(context, lists.get(i).getItem());
        holder.nlv_in.setAdapter(adapter);
        // Makes the nested list non-focusable so focus stays with the outer list.
        holder.nlv_in.setFocusable(false);
        return view;
    }

    private class ViewHolder {
        private TextView tv_title;
        private NoScrollListView nlv_in;
    }
}
