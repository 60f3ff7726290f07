/*
 * Fills a grid with morning appointment slots, one TextView per MorningEntity showing its time,
 * and follows the afternoon grid adapter step for step. State 1 makes a slot enabled on a light
 * gray background. Any other state disables it on a dark background, which keeps its click from
 * firing. Tapping an enabled slot starts ReservationConfirmActivity with the day, the slot time
 * and the schedule id, and closes the hosting Activity.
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
import com.gr.jiujiudoctor.ReservationConfirmActivity;
import com.gr.model.bean.ReservationTimeBean;
import com.gr.model.bean.ReservationUpBean;

import java.util.List;

public class ReservationTimeMorningGvAdapter extends BaseAdapter {
    /**
     * Has to be an Activity, since the click handler casts it before calling finish().
     */
    private Context context;
    private List<ReservationTimeBean.DataEntity.MorningEntity> lists;
    private String schedule_id;
    private String doctor_id;
    private String intentDay;
    private String time;
    private ReservationUpBean bean;
    public ReservationTimeMorningGvAdapter(List<ReservationTimeBean.DataEntity.MorningEntity> lists,Context context, String schedule_id, String intentDay){
        this.lists = lists;
        this.context =context;
        this.schedule_id = schedule_id;
        // intentDay is forwarded as it is; schedule_id is sent later as the reservation_id extra.
        this.intentDay = intentDay;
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

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reservation_time_gv,null);
            holder.tv_time = (TextView)convertView.findViewById(R.id.tv_reservation_item_time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Both branches set the color and the enabled state, because a reused cell otherwise keeps
        // the look of its previous slot.
        if(lists.get(position).getState()==1){
            holder.tv_time.setEnabled(true);
            holder.tv_time.setBackgroundColor(context.getResources().getColor(R.color.background_gray_light));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.txt_gray_dark));
        }else{
            holder.tv_time.setEnabled(false);
            holder.tv_time.setBackgroundColor(context.getResources().getColor(R.color.txt_black_dark));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.txt_white));
        }
        holder.tv_time.setText(lists.get(position).getTime());
        holder.tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken from the list when the tap happens, using the position this bind captured.
                time = lists.get(position).getTime();
                Intent intent = new Intent(context, ReservationConfirmActivity.class);
                intent.putExtra("intentDay",intentDay);
                intent.putExtra("time",time);
                intent.putExtra("reservation_id",schedule_id);
                // The confirm screen is started before the finish call, so this grid leaves the
                // back stack once it closes.
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });
        return convertView;
    }
    private class ViewHolder{
        private TextView tv_time;
    }
}
