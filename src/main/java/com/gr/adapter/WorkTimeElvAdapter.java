/*
 * Plugs work-time data into MonthElvAdapter, with each WorkTimeBean as one month group. The hooks
 * give the base class each month's label and day list, make blank days from a number, and build a
 * WorkTimeGvAdapter for the month grid.
 */
package com.gr.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;

import com.gr.model.bean.WorkTimeBean;

import java.util.List;

/**
 * 工作时间：每组是一个月，展开后是该月的日历（WorkTimeGvAdapter），有排班的日子带对勾。
 */
public class WorkTimeElvAdapter extends MonthElvAdapter<WorkTimeBean, WorkTimeBean.DayEntity> {

    public WorkTimeElvAdapter(List<WorkTimeBean> lists, Context context, ExpandableListView listView) {
        super(lists, context, listView);
    }

    @Override
    protected String getVm(WorkTimeBean month) {
        return month.getVm();
    }

    @Override
    protected List<WorkTimeBean.DayEntity> getDays(WorkTimeBean month) {
        return month.getDay();
    }

    @Override
    protected WorkTimeBean.DayEntity newDay(String number) {
        WorkTimeBean.DayEntity day = new WorkTimeBean.DayEntity();
        // A day made from a number carries only that number; its other fields keep their defaults.
        day.setNumber(number);
        return day;
    }

    @Override
    protected BaseAdapter newGridAdapter(WorkTimeBean month, List<WorkTimeBean.DayEntity> monthDays) {
        return new WorkTimeGvAdapter(context(), month.getDay(), monthDays, month.getVm());
    }
}
