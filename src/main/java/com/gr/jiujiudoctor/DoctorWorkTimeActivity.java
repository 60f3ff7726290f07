/*
 * Shows the doctor's working times from the server in an expandable list, and opens
 * DoctorAddJobtimeActivity through the title bar's 批量新增 button. The list is fetched again in
 * onResume rather than once in initData, so whatever was added on the other screen appears when
 * the user returns. Each response builds a fresh WorkTimeElvAdapter around the parsed beans and
 * the list view.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.adapter.WorkTimeElvAdapter;
import com.gr.model.api.ReservationAPI;
import com.gr.model.bean.WorkTimeBean;
import com.gr.volley.VolleyInterface;

import java.util.List;

public class DoctorWorkTimeActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView tv_add;
    private ImageView iv_back;
    private List<WorkTimeBean> bean;
    private ExpandableListView elv_month;
    private WorkTimeElvAdapter adapter;
    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_doctor_work_time);
        // context must be set here, since onResume passes it to the request and adapter after
        // setup.
        context=this;
    }

    @Override
    public void initViews() {
        super.initViews();
        iv_back= (ImageView) findViewById(R.id.iv_tabbar_goback);
        elv_month= (ExpandableListView) findViewById(R.id.elv_work_time);
        tv_add= (TextView) findViewById(R.id.tv_tabbar_ok);
    }

    @Override
    public void initData() {
        super.initData();
        setDefault();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, replacing the adapter so the list reflects changes
        // saved elsewhere.
        ReservationAPI.workingList(context, new VolleyInterface(context,VolleyInterface.mlistener,VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String response) {
                bean=WorkTimeBean.getWorkTime(response);
                adapter=new WorkTimeElvAdapter(bean,context,elv_month);
                elv_month.setAdapter(adapter);
            }
        });
    }

    private void setDefault(){
        setTile("工作时间");
        tv_add.setText("批量新增");
        tv_add.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        // Removes the default expand arrow from the groups.
        elv_month.setGroupIndicator(null);
    }
    @Override
    public void initListeners() {
        super.initListeners();
        iv_back.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_tabbar_goback:
                finish();
                break;
            case R.id.tv_tabbar_ok:
                startActivity(new Intent(context,DoctorAddJobtimeActivity.class));
                break;
        }
    }
}
