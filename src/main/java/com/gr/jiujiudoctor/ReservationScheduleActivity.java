/*
 * Shows the doctor's appointment schedule as an expandable list of months and opens the month that
 * holds the schedule entry named in the intent. The schedule is requested again in every onResume,
 * so the list also reloads after returning from the add screen opened by the "more" button. Each
 * reload searches months, then days, then time slots for the first slot whose schedule_id matches,
 * and expands that month.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.gr.adapter.ReservationScheduleElvAdapter;
import com.gr.model.api.ReservationAPI;
import com.gr.model.bean.ScheduleBean;
import com.gr.utils.LogUtils;
import com.gr.volley.VolleyInterface;

import java.util.List;

public class ReservationScheduleActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ExpandableListView elv_month;
    private ImageView iv_back,iv_more;
    private ReservationScheduleElvAdapter adapter;
    private List<ScheduleBean> lists;
    /**
     * Replaced by the intent extra in initData; if the extra is missing this becomes null and the
     * search in onResume is skipped.
     */
    private String schedule_id="";
    /**
     * All three default to 0, so if schedule_id is not found, the first month is expanded. Each
     * reload looks again from month 0.
     */
    private int position_m,position_d,position_t=0;
    /**
     * Used to leave the three nested loops after the first match.
     */
    private boolean is_break=false;

    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_reservation_schedule);
        context= ReservationScheduleActivity.this;
    }

    @Override
    public void initViews() {
        super.initViews();
        elv_month= (ExpandableListView) findViewById(R.id.elv_reservation_waiting_month);
        iv_back= (ImageView) findViewById(R.id.iv_tabbar_goback);
        iv_more= (ImageView) findViewById(R.id.iv_tabbar_more);

    }

    @Override
    public void initData() {
        super.initData();
        setTile("预约排期");
        elv_month.setGroupIndicator(null);
        iv_back.setVisibility(View.VISIBLE);
        iv_more.setVisibility(View.VISIBLE);
        schedule_id=getIntent().getStringExtra("schedule_id");
        LogUtils.i("schedule_id"+schedule_id);
        iv_more.setImageResource(R.drawable.add_circle_white);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_tabbar_goback:
                finish();
                break;
            case R.id.iv_tabbar_more:
                Intent intent=new Intent(context,ReservationDateActivity.class);
                // Opens the booking screen without a "client" extra, so that screen starts with no
                // client chosen.
                startActivity(intent);
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Placed in onResume rather than initData so the schedule is fetched on first display and
        // fetched again after every return to this screen.
        ReservationAPI.doctorSchedule(context,new VolleyInterface(context,VolleyInterface.mlistener,VolleyInterface.mErrorlistener){
            @Override
            public void onSuccess(String response) {
                lists=ScheduleBean.getSchedule(response);
                // Reset before each search so that a match from an earlier load cannot decide
                // which month opens now; only position_m is used below.
                position_m=0;
                is_break=false;
                if (schedule_id!=null){
                    for (int m=0;m<lists.size();m++){
                        List<ScheduleBean.DayEntity> lists_day=lists.get(m).getDay();
                        if (is_break){
                            break;
                        }
                        for (int d=0;d<lists_day.size();d++){
                            List<ScheduleBean.DayEntity.TimesEntity> lists_time=lists_day.get(d).getTimes();
                            if (is_break){
                                break;
                            }
                            for (int t=0;t<lists_time.size();t++){
                                // For example, if the matching slot is the first one on the third
                                // day of the second month, m=1, d=2 and t=0 are stored and month 1
                                // is expanded.
                                if (schedule_id.equals(lists_time.get(t).getSchedule_id())){
                                    position_m=m;
                                    position_d=d;
                                    position_t=t;
                                    is_break=true;
                                    break;
                                }
                            }
                        }
                    }
                }

                // The id is also passed to the adapter along with the full month list.
                adapter=new ReservationScheduleElvAdapter(context,lists,schedule_id);
                elv_month.setAdapter(adapter);
                elv_month.expandGroup(position_m);

            }
        });
    }
}
