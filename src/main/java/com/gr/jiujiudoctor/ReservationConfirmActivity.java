/*
 * Shows the chosen user and time slot and sends the appointment, with the doctor's note, to the
 * server. The user is read from the static ReservationDateActivity.user_bean, while the slot time,
 * reservation id and day label come from the intent extras. initData calls getData before setData,
 * because setData reads the user and time that getData loads. On success the confirm button shows
 * a toast and closes the screen.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.model.api.ReservationAPI;
import com.gr.model.bean.SortModel;
import com.gr.utils.DayUtils;
import com.gr.utils.DueDateUtils;
import com.gr.utils.ImageOptHelper;
import com.gr.utils.LogUtils;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ReservationConfirmActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ImageView iv_title_head,iv_cancle,iv_back;
    private TextView tv_title_birthday,tv_title_week,tv_title_name,tv_time;
    private SortModel user;
    /**
     * time, reservation_id and intentDay are filled from intent extras, and user_id from the
     * shared user, in getData.
     */
    private String time,reservation_id,user_id,intentDay;
    private ImageLoader imageLoader;
    private Button btn_confirm;
    private EditText edt_content;

    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_reservation_confirm);
        context= ReservationConfirmActivity.this;
    }

    @Override
    public void initViews() {
        super.initViews();
        iv_title_head= (ImageView) findViewById(R.id.iv_include_client_head);
        tv_title_birthday= (TextView) findViewById(R.id.tv_include_client_birth);
        tv_title_week= (TextView) findViewById(R.id.tv_include_client_week);
        tv_title_name= (TextView) findViewById(R.id.tv_include_client_name);
        tv_time= (TextView) findViewById(R.id.tv_reservation_confirm_time_date);
        btn_confirm= (Button) findViewById(R.id.btn_reservation_confirm);
        edt_content= (EditText) findViewById(R.id.edt_reservation_confirm_content);
        iv_cancle= (ImageView) findViewById(R.id.iv_reservation_confirm_time_x);
        iv_back= (ImageView) findViewById(R.id.iv_tabbar_goback);

    }

    @Override
    public void initData() {
        super.initData();
        setTile("预约产检");
        imageLoader=ImageLoader.getInstance();
        iv_back.setVisibility(View.VISIBLE);
        getData();
        setData();
    }

    private void getData() {
        // Read from the static field rather than from the intent, so ReservationDateActivity must
        // have set a non-null user first; user.getId() below relies on that.
        user= ReservationDateActivity.user_bean;
        Intent intent=getIntent();
        time=intent.getStringExtra("time");
        reservation_id=intent.getStringExtra("reservation_id");
        intentDay=intent.getStringExtra("intentDay");
        user_id=user.getId();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        btn_confirm.setOnClickListener(this);
        iv_cancle.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void setData() {
        tv_title_name.setText(user.getName());
        tv_title_birthday.setText(user.getBirthday());
        // The week label is derived from the user's days value by DueDateUtils, not shown raw.
        tv_title_week.setText(DueDateUtils.getDueDate(user.getDays()));
        imageLoader.displayImage(user.getAvatar(), iv_title_head, ImageOptHelper.getAvatarOptions());
        // Two spaces separate day and time; for example, an intentDay of "05-12" and a time of
        // "09:00" give "05-12  09:00".
        tv_time.setText(intentDay+"  "+time);

        // The text is set as a hint, not as content, so if the doctor types nothing the note sent
        // on confirm is an empty string.
        String content=user.getName()+"的第"+DayUtils.getWeek(user.getDays())+
                "产检预约\n"+"需要提前告知给用户的注意事项,写在这里";
        edt_content.setHint(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The "x" beside the time and the title-bar back button both just close this screen
            // without sending anything.
            case R.id.iv_reservation_confirm_time_x:
                finish();
                break;
            case R.id.btn_reservation_confirm:
                LogUtils.i("reservation_id:"+reservation_id+"user_id"+user_id+"time"+time+"content"+edt_content.getText().toString());
                // The screen closes only in onSuccess, so if the request does not succeed the
                // doctor stays here with the typed note intact.
                ReservationAPI.setDoctorAppointment(context,reservation_id,user_id,time,edt_content.getText().toString(),new VolleyInterface(context,VolleyInterface.mlistener,VolleyInterface.mErrorlistener){
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.showShort(context,"发送成功");
                        finish();
                    }
                });
                break;
            case R.id.iv_tabbar_goback:
                finish();
                break;
        }
    }
}
