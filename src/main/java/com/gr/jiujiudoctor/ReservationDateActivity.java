/*
 * Starts a new prenatal appointment: the doctor chooses a client, then browses the available
 * dates, grouped by month, in an expandable list. The client comes either from the "client" intent
 * extra or from ReservationChooseClientActivity through onActivityResult, and it is stored in the
 * static user_bean, which ReservationTimeActivity and ReservationConfirmActivity read later. The
 * month data is fetched once in initData and the first month is expanded. Each later onResume
 * redraws the list so changes made on the following screens are shown.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gr.adapter.ReservationDateElvAdapter;
import com.gr.customview.CircleImageView;
import com.gr.model.api.ReservationAPI;
import com.gr.model.bean.ReservationDateMonthBean;
import com.gr.model.bean.SortModel;
import com.gr.utils.ImageOptHelper;
import com.gr.volley.VolleyInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ReservationDateActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ExpandableListView listView;
    private ReservationDateElvAdapter adapter_elv;
    private ImageView iv_title_back,iv_head;
    private ImageLoader imageLoader;
    private CircleImageView civ_add;
    private TextView tv_name,tv_birthday,tv_week;
    private LinearLayout ll_client;
    private View v_line;

    /**
     * Shared client for the whole booking flow; setUser overwrites it each time this screen
     * starts, so starting without a "client" extra resets it to null.
     */
    public static SortModel user_bean= null;

    /**
     * Stays false until the first onPause, so the first onResume, which comes before any data has
     * loaded, skips the refresh.
     */
    private boolean pause; // 用于区分 刷新

    /**
     * The request code is only used to start the chooser; onActivityResult checks just the result
     * code, which must equal CHOOSE_CLIENT_RESULT for the client to be read.
     */
    public static final int CHOOSE_CLIENT_REQUEST=100;
    public static final int CHOOSE_CLIENT_RESULT=101;



    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_reservation_date);
        context= ReservationDateActivity.this;
    }

    @Override
    public void initViews() {
        super.initViews();
        listView= (ExpandableListView) findViewById(R.id.elv_reservation_date);
        iv_title_back= (ImageView) findViewById(R.id.iv_tabbar_goback);
        ll_client= (LinearLayout) findViewById(R.id.ll_client);
        tv_name= (TextView) findViewById(R.id.tv_include_client_name);
        tv_birthday= (TextView) findViewById(R.id.tv_include_client_birth);
        tv_week= (TextView) findViewById(R.id.tv_include_client_week);
        civ_add= (CircleImageView) findViewById(R.id.civ_reservation_choose);
        iv_head= (ImageView) findViewById(R.id.iv_include_client_head);
        v_line= findViewById(R.id.v_include_client);
    }

    @Override
    public void initData() {
        super.initData();
        iv_title_back.setVisibility(View.VISIBLE);
        imageLoader=ImageLoader.getInstance();
        v_line.setVisibility(View.GONE);
        setTile("预约产检");
        setUser();
        // Removes the default expand arrow from group headers.
        listView.setGroupIndicator(null);
        ReservationAPI.getMonthDay(context,new VolleyInterface(context,VolleyInterface.mlistener,VolleyInterface.mErrorlistener){
            @Override
            public void onSuccess(String response) {
                Gson gson=new Gson();
                ReservationDateMonthBean monthBean=gson.fromJson(response,ReservationDateMonthBean.class);
                adapter_elv=new ReservationDateElvAdapter(monthBean,context,listView);
                listView.setAdapter(adapter_elv);
                // Only the first month is opened; the other months stay collapsed until the doctor
                // taps them.
                listView.expandGroup(0);
            }
        });
    }

    private void setUser() {
       user_bean= (SortModel) getIntent().getSerializableExtra("client");
        // With a client given, the client card replaces the add button; without one, the card is
        // hidden and the add button stays visible so a client can be chosen.
        if (user_bean!=null){
            ll_client.setVisibility(View.VISIBLE);
            civ_add.setVisibility(View.GONE);
            tv_name.setText(user_bean.getName());
            tv_birthday.setText(user_bean.getBirthday());
            // Days are shown raw here, while the later screens pass the same value through
            // DueDateUtils.
            tv_week.setText(user_bean.getDays());
            imageLoader.displayImage(user_bean.getAvatar(),new ImageViewAware(iv_head), ImageOptHelper.getAvatarOptions());
        }else {
            ll_client.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        iv_title_back.setOnClickListener(this);
        civ_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.civ_reservation_choose:
                Intent intent=new Intent(context, ReservationChooseClientActivity.class);
                startActivityForResult(intent,CHOOSE_CLIENT_REQUEST);
                break;
            case R.id.iv_tabbar_goback:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case CHOOSE_CLIENT_RESULT:
                // With this result code the returned intent is expected to carry a SortModel under
                // "client"; it replaces the shared user and updates the card exactly as setUser
                // does.
                user_bean = (SortModel) data.getSerializableExtra("client");
                ll_client.setVisibility(View.VISIBLE);
                civ_add.setVisibility(View.GONE);
                tv_name.setText(user_bean.getName());
                tv_birthday.setText(user_bean.getBirthday());
                tv_week.setText(user_bean.getDays());
                imageLoader.displayImage(user_bean.getAvatar(),new ImageViewAware(iv_head), ImageOptHelper.getAvatarOptions());
                break;
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        pause=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pause){
            try{
                // Redraws the rows on return from a later screen; any exception, for example when
                // the month request has not answered yet and the adapter is still null, is caught
                // and ignored.
                adapter_elv.notifyDataSetChanged();
            }catch (Exception e){

            }

        }
    }
}
