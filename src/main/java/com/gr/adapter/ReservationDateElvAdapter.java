/*
 * Plugs reservation-date data into MonthElvAdapter: the bean's data list supplies one group per
 * month, and each hook maps a month to its label, its reservable days and a grid adapter.
 */
package com.gr.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;

import com.gr.model.bean.ReservationDateMonthBean;

import java.util.List;

/**
 * 预约产检-选择日期：每组是一个月，展开后是该月的日历（ReservationDateGvAdapter），可预约的日子可点。
 */
public class ReservationDateElvAdapter extends MonthElvAdapter<ReservationDateMonthBean.DataEntity, ReservationDateMonthBean.DataEntity.ListEntity> {

    public ReservationDateElvAdapter(ReservationDateMonthBean monthBean, Context context, ExpandableListView listView) {
        // getData() is called on monthBean here, so monthBean must not be null.
        super(monthBean.getData(), context, listView);
    }

    @Override
    protected String getVm(ReservationDateMonthBean.DataEntity month) {
        return month.getVm();
    }

    @Override
    protected List<ReservationDateMonthBean.DataEntity.ListEntity> getDays(ReservationDateMonthBean.DataEntity month) {
        return month.getList();
    }

    @Override
    protected ReservationDateMonthBean.DataEntity.ListEntity newDay(String number) {
        ReservationDateMonthBean.DataEntity.ListEntity day = new ReservationDateMonthBean.DataEntity.ListEntity();
        // A day built from a bare number stores it as visit_time.
        day.setVisit_time(number);
        return day;
    }

    @Override
    protected BaseAdapter newGridAdapter(ReservationDateMonthBean.DataEntity month, List<ReservationDateMonthBean.DataEntity.ListEntity> monthDays) {
        // Passes the month's own list, the monthDays built by the base class and the month label
        // to ReservationDateGvAdapter.
        return new ReservationDateGvAdapter(context(), month.getList(), monthDays, month.getVm());
    }
}
