/*
 * Adapts a list of RecordSingleBean records for an outer list whose rows each hold a
 * NoScrollListView, and binds a new RecordSingleInLvAdapter over that record's getItem() list on
 * each bind. Rows reuse their inflated view through a ViewHolder tag, so only the inner list is
 * rebuilt when a row is recycled.
 */
package com.gr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gr.customview.NoScrollListView;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.RecordSingleBean;

import java.util.List;

/**
 * 产检记录详情的外层列表：每行一条记录，其项目由内层的RecordSingleInLvAdapter显示
 */
public class RecordSingleOutLvAdapter extends BaseAdapter {

    private Context context;
    private List<RecordSingleBean> lists;
    /**
     * Holds only the adapter made by the latest getView call; each row keeps its own through
     * setAdapter, so this field is not per-row state.
     */
    private RecordSingleInLvAdapter adapter;//内部lv的adapter

    public RecordSingleOutLvAdapter(Context context, List<RecordSingleBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count.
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
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_record_single_out, null);
            holder.nlv_in = (NoScrollListView) view.findViewById(R.id.nlv_record_single_out_items);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A fresh inner adapter on every bind, since a recycled row may have shown another record.
        adapter = new RecordSingleInLvAdapter(context, lists.get(i).getItem());
        holder.nlv_in.setAdapter(adapter);
        // Makes the inner list non-focusable so it does not take focus from the outer list.
        holder.nlv_in.setFocusable(false);
        return view;
    }

    private class ViewHolder {
        private NoScrollListView nlv_in;
    }
}
