/*
 * Binds the days of a month grid from dayNum and marks those that also appear in lists as enabled,
 * black and bold, copying the matching entry's id into the day. Tapping a day when
 * ReservationDateActivity.user_bean is set opens ReservationTimeActivity with the day, the
 * passed-through vm value and that schedule id, then finishes the hosting Activity. With no user
 * set, a tap only shows a toast.
 */
package com.gr.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.jiujiudoctor.ReservationDateActivity;
import com.gr.jiujiudoctor.ReservationTimeActivity;
import com.gr.model.bean.ReservationDateMonthBean;
import com.gr.utils.LogUtils;
import com.gr.utils.ToastUtils;

import java.util.List;

public class ReservationDateGvAdapter extends BaseAdapter {

    private Context context;
    private List<ReservationDateMonthBean.DataEntity.ListEntity> lists;
    private String text;
    /**
     * dayNum supplies every cell and the count; lists is only searched for matching days.
     */
    private List<ReservationDateMonthBean.DataEntity.ListEntity> dayNum;
    /**
     * Index into lists while getView looks for the cell's day; the grid may ask for a position more
     * than once and in any order.
     */
    private int temp = 0;
    private String schedule_id;
    private String intentVm;//onclick返回传递的
    /**
     * Position of the last tapped day; it starts at 0.
     */
    private int position_temp;

    public ReservationDateGvAdapter(Context context, List<ReservationDateMonthBean.DataEntity.ListEntity> lists, List<ReservationDateMonthBean.DataEntity.ListEntity> dayNum, String intentVm) {
        this.context = context;
        this.lists = lists;
        this.dayNum = dayNum;
        this.intentVm = intentVm;
    }

    @Override
    public int getCount() {
        return dayNum.size();
    }

    @Override
    public Object getItem(int i) {
        return dayNum.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"ResourceAsColor", "NewApi"})
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_reservation_date_gv, null);
            holder.tv_day = (TextView) view.findViewById(R.id.tv_reservation_gv_date);
            holder.line = view.findViewById(R.id.line_reservation_gv_date);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Positions 7 and above show the divider and the first seven do not.
        if (position>6){
            holder.line.setVisibility(View.VISIBLE);
        }else{
            holder.line.setVisibility(View.GONE);
        }

        if (position==position_temp){
            holder.tv_day.setBackgroundResource(R.color.txt_blue);
        }
        // A recycled cell may have shown a schedulable day: back to the layout's look first.
        holder.tv_day.setEnabled(false);
        holder.tv_day.setTextColor(context.getResources().getColor(R.color.txt_gray_light));
        holder.tv_day.getPaint().setFakeBoldText(false);
        try {
            // Compares the day string with each schedulable day. Any exception is ignored,
            // including a non-numeric day, and the cell then keeps its layout defaults.
            for (temp = 0; temp < lists.size(); temp++) {
                // Both halves of the condition end in the same string equality ("" + a string is
                // that string), so a day matches only an identical visit_time: "5" matches "5" but
                // not "05". parseInt only decides which half runs, and it throws on non-numeric
                // text, which ends the search.
                if ((Integer.parseInt(dayNum.get(position).getVisit_time()) < 10 && ("" + dayNum.get(position).getVisit_time()).equals(lists.get(temp).getVisit_time())) || (Integer.parseInt(dayNum.get(position).getVisit_time())>=10&&dayNum.get(position).getVisit_time().equals(lists.get(temp).getVisit_time()))) {
                    LogUtils.i(position + "判断true");
                    holder.tv_day.setEnabled(true);
                    // The copied id is what the click listener later sends as schedule_id. A day
                    // with no match keeps whatever id it already had in dayNum.
                    dayNum.get(position).setId(lists.get(temp).getId());
                    holder.tv_day.setTextColor(context.getResources().getColor(R.color.txt_black));
                    holder.tv_day.getPaint().setFakeBoldText(true);
                    break;
                }
            }
        } catch (Exception e) {
        }
        // The day text is set outside the try, so a cell whose search threw still shows its day.
        text = dayNum.get(position).getVisit_time();
        holder.tv_day.setText(text);
        holder.tv_day.setBackground(null);
        // The listener is set on every cell, but Android delivers clicks only to enabled views, so
        // only matched days react.
        holder.tv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ReservationDateActivity.user_bean != null) {
                    schedule_id = dayNum.get(position).getId();
                    LogUtils.i("schedule_id:" + schedule_id + " visitTime:" + dayNum.get(position).getVisit_time());
                    Intent intent = new Intent(context, ReservationTimeActivity.class);
                    intent.putExtra("date", dayNum.get(position).getVisit_time());
                    intent.putExtra("vm", intentVm);
                    intent.putExtra("schedule_id", schedule_id);
                    // context must be an Activity, because it is cast so the date screen can be
                    // finished after the time screen starts.
                    context.startActivity(intent);
                    position_temp = position;
                    ((Activity) context).finish();
                } else {
                    ToastUtils.showShort(context, "请选择用户后进行预约");
                }
            }
        });

        return view;
    }

    private class ViewHolder {
        private TextView tv_day;
        private View line;
    }
}
