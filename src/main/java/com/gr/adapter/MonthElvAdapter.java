/*
 * Each month in the list becomes a group row showing its "yyyy-MM" text and an arrow that points
 * down when open and right when closed. The group has exactly one child row, which holds a
 * seven-column GridView of that month. When a child is bound, getMonthDays builds the cell list
 * from the month string through newDay, and the subclass's newGridAdapter turns the month and
 * those cells into the grid's adapter. onGroupExpanded checks and collapses groups through the
 * ExpandableListView given to the constructor, so that must be the view this adapter is attached
 * to.
 */
package com.gr.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 按月的日历列表：每组是一个月（M），展开后是该月的日历网格，格子是 D。
 * Only one month is open at a time: expanding a group collapses the others. Subclasses say how a
 * month gives its "yyyy-MM" and its days, how a calendar cell is made, and which grid adapter
 * shows the month.
 */
public abstract class MonthElvAdapter<M, D> extends BaseExpandableListAdapter {

    private Context context;
    private List<M> lists;
    private ExpandableListView listView;
    /**
     * The field only holds the arrow last chosen in getGroupView; it carries nothing from one call
     * to the next.
     */
    private Drawable drawable;

    public MonthElvAdapter(List<M> lists, Context context, ExpandableListView listView) {
        this.lists = lists;
        this.context = context;
        this.listView = listView;
    }

    /**
     * Exposes the private context so subclasses can build their grid adapters and cells with it.
     */
    protected Context context() {
        return context;
    }

    /** 月份 "yyyy-MM" */
    protected abstract String getVm(M month);

    /** 该月有安排的日子 */
    protected abstract List<D> getDays(M month);

    /** 日历格子：number 为日期数字，补位的空格为 "" */
    protected abstract D newDay(String number);

    /** 该月的日历网格的 adapter */
    protected abstract BaseAdapter newGridAdapter(M month, List<D> monthDays);

    @Override
    public int getGroupCount() {
        return lists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // 每个月只有一个子项：整月的日历
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return lists.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object is the month's scheduled days from getDays, not the calendar cells
        // shown; getChildView builds those separately.
        return getDays(lists.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar_month_group, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_calendar_month_group_title);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_calendar_month_group_icon);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.tv_title.setText(getVm(lists.get(groupPosition)));
        // The arrow follows the expanded flag the list passes in: reservation_down for an open
        // month, reservation_right for a closed one.
        if (isExpanded) {
            drawable = context.getResources().getDrawable(R.drawable.reservation_down);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.reservation_right);
        }
        holder.iv_icon.setImageDrawable(drawable);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar_month_child, null);
            LinearLayout ll_grid = (LinearLayout) convertView.findViewById(R.id.ll_calendar_month_child_grid);
            // The GridView is created in code and added to the child layout's LinearLayout once
            // per inflated row, and recycled rows keep it. Its onMeasure is overridden so the grid
            // is measured at full height inside the list row.
            holder.gv_day = new GridView(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // 列表项中的网格不滚动，按全部行的高度显示
                    super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
                }
            };
            // Seven columns match the days of the week, Sunday first, which is how getMonthDays
            // pads the first row.
            holder.gv_day.setNumColumns(7);
            ll_grid.addView(holder.gv_day, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // The month is looked up by group position on every bind, so a recycled child row shows
        // the month it is now bound to.
        M month = lists.get(groupPosition);
        // A fresh grid adapter and day list on every bind, since the grid adapter writes the
        // schedule ids into the day list and walks the schedule with its own cursor.
        holder.gv_day.setAdapter(newGridAdapter(month, getMonthDays(getVm(month))));
        return convertView;
    }

    /**
     * 生成一个月的日历格子：vm 为 "yyyy-MM"，先补上1号之前的空格（周日为第一列），再是 "1" 到月末。
     * For example "2026-12" starts on a Tuesday: two empty cells, then "1" to "31".
     */
    private List<D> getMonthDays(String vm) {
        List<D> days = new ArrayList<>();
        // vm has to be "yyyy-MM" with numeric parts; a string without '-' makes ym[1] throw, and
        // non-numeric parts make parseInt throw.
        String[] ym = vm.split("-");
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, month and day 1 set below
        // define the date.
        calendar.clear();
        // Calendar months are zero-based, hence the minus one: "2026-12" sets month 11.
        calendar.set(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]) - 1, 1);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so the blank count is 0 to 6; a
        // Tuesday start gives 3 - 1 = 2.
        int blank = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < blank; i++) {
            days.add(newDay(""));
        }
        // getActualMaximum gives the real length of this month, including leap years; for example,
        // "2024-02" gives 29 and "2026-12" gives 31.
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= max; i++) {
            days.add(newDay("" + i));
        }
        // The list holds the blanks plus the days, for example 2 + 31 = 33 cells, so the last grid
        // row may be partly filled.
        return days;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 点击由网格中的日期处理
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // The superclass call runs first, then every other group that the list view reports as
        // open is collapsed, leaving only groupPosition expanded.
        super.onGroupExpanded(groupPosition);
        for (int i = 0; i < getGroupCount(); i++) {
            if (i != groupPosition && listView.isGroupExpanded(i)) {
                listView.collapseGroup(i);
            }
        }
    }

    private class GroupHolder {
        private TextView tv_title;
        private ImageView iv_icon;
    }

    private class ChildHolder {
        private GridView gv_day;
    }
}
