/*
 * Shows the morning and afternoon time slots for one chosen day, for the client held in
 * ReservationDateActivity.user_bean, in two grids. The day, month label and schedule id come from
 * the intent extras. getData and setData must run before the request, because it needs
 * schedule_id, and both adapters receive the intentDay string that setData builds. The client card
 * at the top is filled from the same shared user.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gr.adapter.ReservationTimeAfternoonGvAdapter;
import com.gr.adapter.ReservationTimeMorningGvAdapter;
import com.gr.model.api.ReservationAPI;
import com.gr.model.bean.ReservationTimeBean;
import com.gr.model.bean.SortModel;
import com.gr.utils.DueDateUtils;
import com.gr.volley.VolleyInterface;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReservationTimeActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView tv_date;
    private ImageView iv_x,title_back,iv_title_head;
    private ReservationTimeMorningGvAdapter morningAdapter;
    private ReservationTimeAfternoonGvAdapter afternoonAdapter;
    private GridView gv_morningTime,gv_afternoonTime;
    private List<ReservationTimeBean.DataEntity.MorningEntity> morningLists;
    private List<ReservationTimeBean.DataEntity.AfternoonEntity> afternoonLists;
    /**
     * day, vm and schedule_id come from intent extras, and intentDay is built from vm and day in
     * setData.
     */
    private String day,vm,schedule_id,month,doctor_id,intentDay;
    private TextView  tv_title_name,tv_title_birthday,tv_title_week;
    private ImageLoader imageLoader;
    private SortModel user;


    @Override
    public void setContentView() {
        super.setContentView();
        context= ReservationTimeActivity.this;
        setContentView(R.layout.activity_reservation_time);
    }

    @Override
    public void initViews() {
        super.initViews();
        title_back= (ImageView) findViewById(R.id.iv_tabbar_goback);
        tv_date= (TextView) findViewById(R.id.tv_reservation_time_date);
        iv_x= (ImageView) findViewById(R.id.iv_reservation_time_x);
        gv_morningTime= (GridView) findViewById(R.id.gv_reservation_morningTime);
        gv_afternoonTime= (GridView) findViewById(R.id.gv_reservation_afternoonTime);
        iv_title_head= (ImageView) findViewById(R.id.iv_include_client_head);
        tv_title_birthday= (TextView) findViewById(R.id.tv_include_client_birth);
        tv_title_week= (TextView) findViewById(R.id.tv_include_client_week);
        tv_title_name= (TextView) findViewById(R.id.tv_include_client_name);
    }

    @Override
    public void initData() {
        super.initData();
        setTile("预约产检");
        // The shared user must already be set by ReservationDateActivity; both setData and the
        // request below call methods on it.
        user= ReservationDateActivity.user_bean;
        imageLoader=ImageLoader.getInstance();
        title_back.setVisibility(View.VISIBLE);
        getData();
        setData();
        // The slots are requested for this schedule entry and this user's id, and the two grids
        // are filled only when the response arrives.
        ReservationAPI.getAppointment(context, schedule_id, user.getId(), new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                ReservationTimeBean bean = gson.fromJson(response, ReservationTimeBean.class);
                // Both lists come from the same data object, so one response fills both grids.
                morningLists = bean.getData().getMorning();
                afternoonLists = bean.getData().getAfternoon();
                morningAdapter = new ReservationTimeMorningGvAdapter(morningLists, context, schedule_id, intentDay);
                gv_morningTime.setAdapter(morningAdapter);
                afternoonAdapter = new ReservationTimeAfternoonGvAdapter(afternoonLists, context, schedule_id, intentDay);
                gv_afternoonTime.setAdapter(afternoonAdapter);
            }
        });
    }

    private void getData() {
        Intent intent=getIntent();
        day=intent.getStringExtra("date");
        month=intent.getStringExtra("month");
        vm=intent.getStringExtra("vm");
        schedule_id=intent.getStringExtra("schedule_id");
    }

    private void setData() {
        tv_title_name.setText(user.getName());
        tv_title_birthday.setText(user.getBirthday());
        tv_title_week.setText(DueDateUtils.getDueDate(user.getDays()));
        imageLoader.displayImage(user.getAvatar(),iv_title_head);
        // For example, a vm of "05" and a day of "12" give "05-12"; the same string is stored in
        // intentDay and handed to both grid adapters.
        tv_date.setText(vm+"-"+day);
        intentDay=vm+"-"+day;
    }

    @Override
    public void initListeners() {
        iv_x.setOnClickListener(this);
        title_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The "x" beside the date and the title-bar back button both close this screen and
            // return to the date list.
            case R.id.iv_reservation_time_x:
                finish();
                break;
            case R.id.iv_tabbar_goback:
                finish();
                break;
        }
    }
}
