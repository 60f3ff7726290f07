/*
 * Binds a two-level schedule to an ExpandableListView. Each group is a ScheduleBean, shown with
 * its getVm text, its count of arranged users and an arrow, and each child is one of its DayEntity
 * items. A child row shows the day number and holds a NoScrollListView. That list gets a
 * ReservationScheduleTimeLvAdapter built anew from the day's times on every bind. The schedule_id
 * given to the constructor is passed unchanged to each of those inner adapters, and both row kinds
 * reuse their inflated views through holders kept in the view tag.
 */
package com.gr.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.customview.NoScrollListView;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.ScheduleBean;

import java.util.List;

public class ReservationScheduleElvAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Outer list, one entry per group, kept by reference. The day and time objects that the inner
     * adapters change are the same objects read here on the next bind.
     */
    private List<ScheduleBean> lists_m;
    /**
     * Both hold only the values of the most recent child bind; the adapter each row really uses is
     * the one set on its own NoScrollListView.
     */
    private ReservationScheduleTimeLvAdapter adapter;
    private List<ScheduleBean.DayEntity> lists_d;
    private String schedule_id;

    public ReservationScheduleElvAdapter(Context context,List<ScheduleBean> lists, String Schedule_id){
        this.context = context;
        this.lists_m = lists;
        this.schedule_id = Schedule_id;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Both positions must be in range; the group's day list is indexed directly, so an
        // out-of-range child index throws.
        return lists_m.get(groupPosition).getDay().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return lists_m.get(groupPosition).getDay().size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reservation_waiting_month_child_lv,null);
            holder = new ChildHolder();
            holder.tv_day = (TextView)convertView.findViewById(R.id.tv_reservation_waiting_day_child_day);
            holder.lv_day = (NoScrollListView)convertView.findViewById(R.id.nlv_reservation_waiting_day_child_day);
            convertView.setTag(holder);
        }else{
            holder = (ChildHolder)convertView.getTag();
        }
        // Example: groupPosition 1 and childPosition 2 bind the third day of the second group,
        // shown as its days value followed by 日.
        lists_d = lists_m.get(groupPosition).getDay();
        holder.tv_day.setText(lists_d.get(childPosition).getDays() + "日");

        // A fresh inner adapter is built on every bind, so a recycled child row never keeps the
        // time rows of the day it showed before.
        adapter = new ReservationScheduleTimeLvAdapter(context,lists_d.get(childPosition).getTimes(),schedule_id);
        holder.lv_day.setAdapter(adapter);
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return lists_m.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return lists_m.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    Drawable drawable;
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if(convertView== null){
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reservation_waiting_month_group,null);
            holder.tv_title = (TextView)convertView.findViewById(R.id.tv_reservation_schedule_month_group_title);
            holder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_reservation_schedule_month_group_title);
            holder.tv_total = (TextView)convertView.findViewById(R.id.tv_reservation_schedule_month_group_total);
            convertView.setTag(holder);
        }else{
            holder = (GroupHolder)convertView.getTag();
        }
        holder.tv_title.setText(lists_m.get(groupPosition).getVm());
        holder.tv_total.setText("已安排"+lists_m.get(groupPosition).getCount()+"位用户");
        // The arrow is set on each bind, down when expanded and right when collapsed, because a
        // recycled group view still carries the icon of the group it showed before.
        if(isExpanded){
            drawable = context.getResources().getDrawable(R.drawable.reservation_down);
        }else{
            drawable = context.getResources().getDrawable(R.drawable.reservation_right);
        }
        holder.iv_icon.setImageDrawable(drawable);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; actions happen through the buttons inside each nested time
        // list.
        return false;
    }

    private class GroupHolder {
        private TextView tv_title;
        private ImageView iv_icon;
        private TextView tv_total;
    }

    private class ChildHolder{
        private TextView tv_day;
        private NoScrollListView lv_day;
    }
}
