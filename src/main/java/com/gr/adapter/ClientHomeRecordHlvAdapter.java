/*
 * Binds RecordListEntity records to rows of item_record_add_gv, giving even and odd rows different
 * backgrounds and filling in week, date and three body measurements. Each getView call either
 * inflates a row and caches its views in a ViewHolder tag, or takes that tag from a recycled row.
 * It then rebinds every field, so no values from an earlier record are left behind. The week
 * column passes the record's weeks value through DueDateUtils.getDueDate before it is shown.
 */
package com.gr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.model.bean.RecordListEntity;
import com.gr.utils.DueDateUtils;
import com.gr.utils.LogUtils;

import java.util.List;

/**
 * 孕妇首页历史记录事件列表Adapter
 * Description : 显示首页历史记录的事件列表
 */
public class ClientHomeRecordHlvAdapter extends BaseAdapter {

    /**
     * Held by reference and never changed here, so the caller must call notifyDataSetChanged after
     * it changes the list.
     */
    private List<RecordListEntity> lists;
    private Context context;

    /**
     * The list comes first and the context second, which is the reverse of most adapters in this
     * package.
     */
    public ClientHomeRecordHlvAdapter(List<RecordListEntity> lists, Context context) {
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
        // Rows are inflated with a null parent, so the layout_* attributes on the XML root are not
        // applied.
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record_add_gv, null);
            holder.tv_week = (TextView)convertView.findViewById(R.id.tv_record_add_gv_week);
            holder.tv_time = (TextView)convertView.findViewById(R.id.tv_record_add_gv_date);
            holder.tv_weight= (TextView)convertView.findViewById(R.id.tv_record_add_gv_weight);
            holder.tv_waist = (TextView)convertView.findViewById(R.id.tv_record_add_gv_waist);
            holder.tv_height = (TextView)convertView.findViewById(R.id.tv_record_add_gv_height);
            holder.ll_all = (LinearLayout)convertView.findViewById(R.id.ll_record_add_gv_all);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Even positions (0, 2, 4…) get the light grey #F7F7F7 background. Odd positions get the
        // layout's white background, which a recycled even row's view has lost.
        if(position%2==0){
            // Logs each even position as it is recoloured, through LogUtils.
            LogUtils.i(position+"改色");
            holder.ll_all.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }else{
            holder.ll_all.setBackgroundResource(R.color.background_white);
        }
        // Logs the raw weeks value before it is formatted two lines below.
        LogUtils.i(lists.get(position).getWeeks());
        holder.tv_time.setText(lists.get(position).getAdd_time());
        holder.tv_week.setText(DueDateUtils.getDueDate(lists.get(position).getWeeks()));

        // Each measurement joins a label, the raw value and a unit, for example 30 gives 宫高：30cm.
        // If a getter returns null, Java string concatenation shows the text null.
        holder.tv_height.setText("宫高："+lists.get(position).getUterine_height()+"cm");
        holder.tv_waist.setText("腹围："+lists.get(position).getWaist()+"cm");
        holder.tv_weight.setText("体重："+lists.get(position).getWeight()+"kg");
        return convertView;
    }

    /**
     * Caches the six views found on first inflation, so rebinding a recycled row needs no
     * findViewById calls.
     */
    private class ViewHolder{
        private TextView tv_week;
        private TextView tv_time;
        private TextView tv_weight;
        private TextView tv_waist;
        private TextView tv_height;
        private LinearLayout ll_all;
    }

}
