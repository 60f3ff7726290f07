/*
 * Binds one day's appointment times to a list, one row per TimesEntity. Each row shows the time,
 * the nickname, the avatar, the pregnancy stage from DueDateUtils with the age, and a state
 * button. A state of "1" gives an enabled button; tapping it sends ReservationAPI.stopReservation
 * for that item. On success the button is restyled, the item's state is set to "2" and the list
 * refreshes. Names are bold only on rows whose schedule id equals the one given to the
 * constructor.
 */
package com.gr.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.model.api.ReservationAPI;
import com.gr.model.bean.ScheduleBean;
import com.gr.utils.DueDateUtils;
import com.gr.utils.ImageOptHelper;
import com.gr.volley.VolleyInterface;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReservationScheduleTimeLvAdapter extends BaseAdapter {
    private Context context;
    /**
     * These are the same TimesEntity objects the schedule beans hold, so a state set here is still
     * there when the outer adapter rebuilds this adapter.
     */
    private List<ScheduleBean.DayEntity.TimesEntity> lists;
    private String schedule_id;
    private ImageLoader imageLoader;
    public ReservationScheduleTimeLvAdapter(Context context,List<ScheduleBean.DayEntity.TimesEntity> lists, String schedule_id){
        this.context = context;
        this.lists = lists;
        this.schedule_id = schedule_id;
        // Universal Image Loader's shared instance, used for the avatar of every row.
        imageLoader = ImageLoader.getInstance();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reservation_waiting_time_lv,null);
            holder =new ViewHolder();
            holder.tv_time = (TextView)convertView.findViewById(R.id.tv_reservation_waiting_time_time);
            holder.tv_name = (TextView)convertView.findViewById(R.id.tv_reservation_waiting_time_name);
            holder.iv_head = (ImageView)convertView.findViewById(R.id.iv_reservation_waiting_time_head);
            holder.tv_week = (TextView)convertView.findViewById(R.id.tv_reservation_waiting_time_week);
            holder.tv_state = (TextView)convertView.findViewById(R.id.tv_reservation_waiting_time_state);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Only state "1" shows the enabled end-checkup button. Any other value, null included,
        // shows the finished style with the button disabled, so its click listener is not run.
        if("1".equals(lists.get(position).getState())){
            holder.tv_state.setText("结束产检");
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.txt_white));
            holder.tv_state.setBackgroundResource(R.drawable.btn_pink);
            holder.tv_state.setEnabled(true);
        }else{
            holder.tv_state.setText("产检已完成");
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.txt_pink));
            holder.tv_state.setBackgroundResource(R.color.background_white);
            holder.tv_state.setEnabled(false);
        }

        holder.tv_name.setText(lists.get(position).getNickname());
        holder.tv_time.setText( lists.get(position).getTime());
        // Example: age 28 ends the text with (28岁), after the stage string DueDateUtils derives
        // from the pregnant days.
        holder.tv_week.setText("孕期："+DueDateUtils.getDueDate(lists.get(position).getPregnant_days())+"("+lists.get(position).getAge()+"岁)");
        imageLoader.displayImage(lists.get(position).getAvatar(), holder.iv_head, ImageOptHelper.getAvatarOptions());

        // Bold is set or cleared on every bind because the paint belongs to a recycled TextView; a
        // null schedule_id never bolds a name.
        if(schedule_id!=null&&schedule_id.equals(lists.get(position).getSchedule_id())){
            TextPaint tp = holder.tv_name.getPaint();
            tp.setFakeBoldText(true);
        }else{
            holder.tv_name.getPaint().setFakeBoldText(false);
        }
        // A new listener on every bind captures this bind's position and holder and replaces the
        // one left by the row's previous item.
        holder.tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Sends the item's id and user id; the button keeps its current look unless
               // onSuccess runs.
               ReservationAPI.stopReservation(context,lists.get(position).getId(), lists.get(position).getUser_id(), new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
                   @Override
                   public void onSuccess(String response) {
                       // Only onSuccess switches the button to the finished style. It marks the
                       // item finished too; the list then binds its rows again, so a row that
                       // shows another item by now gets that item's style back.
                       holder.tv_state.setEnabled(false);
                       holder.tv_state.setText("产检已完成");
                       holder.tv_state.setTextColor(context.getResources().getColor(R.color.txt_pink));
                       holder.tv_state.setBackgroundResource(R.color.background_white);
                       // Stored so that later binds draw the finished style, here and in any
                       // adapter built again from the same beans.
                       lists.get(position).setState("2");
                       notifyDataSetChanged();
                   }
               });
            }
        });
        return convertView;
    }

    private class ViewHolder{
        private TextView tv_time;
        private TextView tv_name;
        private ImageView iv_head;
        private TextView tv_week;
        private TextView tv_state;
    }
}
