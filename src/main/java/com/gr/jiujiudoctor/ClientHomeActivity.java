/*
 * Shows one client's detail screen. The client record arrives either as the serialized "client"
 * extra or, when that is absent, by looking the client up with the "mobile" extra. Once a record
 * exists, setDefault fills the header, emergency contacts and audit state, while setnext,
 * setRemark and setHlv each send their own request and fill the next-visit time, the remark and
 * the record strip as answers come in. The bean and user_id fields are shared by all of these.
 * Clicks go through onClick to other screens, web pages, the dialer or chat, and edits made on the
 * remark and audit screens come back through onActivityResult.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.Chatting.ChattingHelper;
import com.gr.adapter.ClientHomeRecordHlvAdapter;
import com.gr.adapter.GravideContactsAdapter;
import com.gr.customview.ClinicHomePopupWindow;
import com.gr.customview.HorizontalListView;
import com.gr.customview.NoScrollListView;
import com.gr.model.api.EmrAPI;
import com.gr.model.api.PatientRemarkAPI;
import com.gr.model.api.ReservationAPI;
import com.gr.model.api.UserGravideAPI;
import com.gr.model.bean.DataTextBean;
import com.gr.model.bean.NextPregnancyBean;
import com.gr.model.bean.RecordListEntity;
import com.gr.model.bean.SortModel;
import com.gr.utils.ImageOptHelper;
import com.gr.utils.LogUtils;
import com.gr.volley.VolleyInterface;
import com.gr.web.WebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

/**
 * Description:孕妈详情
 */
public class ClientHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Client record shown on this screen. It stays null until getData finds it in the intent or
     * the mobile lookup answers, which is why onClick checks it first.
     */
    private SortModel bean;
    /**
     * Request codes pair with the result codes below. onActivityResult acts only when both values
     * of a pair match, so a screen that closes without setting the matching result changes nothing
     * here.
     */
    public final static int REMARK_REQUEST = 200;
    public final static int REMARK_RESULT = 201;
    public final static int AUDIT_REQUEST = 203;
    public final static int AUDIT_RESULT = 204;
    /**
     * Alias of this, used by the anonymous callbacks and the API calls.
     */
    private Context context = this;
    private LinearLayout ll_audit,ll_call,ll_clinic,ll_setting,ll_time,ll_main;
    private ImageView  iv_back,iv_more;
    private TextView tv_audit,tv_detailEnter,tv_message
            ,tv_clinicEnter,tv_detail_audit,tv_remark,tv_timeEnter;
    private TextView tv_title_name,tv_title_birthday,tv_title_week;
    private ImageView iv_title_head;
    /**
     * Shared by most click branches and overwritten on every launch.
     */
    private Intent intent;
    private NoScrollListView lv_urgency;
    private GravideContactsAdapter adapter;
    private HorizontalListView hlv_record;
    private ClientHomeRecordHlvAdapter hlv_adapter;
    private List<RecordListEntity> list_record;
    /**
     * Next-visit record, set only when setnext succeeds. While it is null, tapping the next-visit
     * row does nothing.
     */
    private NextPregnancyBean bean_next;
    /**
     * user_id is sent to the next-visit, remark and web-page requests. It must be set before
     * setnext and setRemark run, because both read it.
     */
    private String user_id,name,remark;
    private TextView tv_info, tv_num,tv_reservation,tv_result;
    /**
     * Filled from the bean just before a chat is opened.
     */
    private String target_name, target_mobile;
    private ImageLoader imageLoader;

    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_client_home);
    }

    @Override
    public void initViews() {
        super.initViews();
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        iv_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
        hlv_record = (HorizontalListView) findViewById(R.id.hlv_client_home_record);
        tv_audit= (TextView) findViewById(R.id.tv_client_home_detail);
        tv_message = (TextView) findViewById(R.id.tv_client_home_message);
        tv_remark = (TextView) findViewById(R.id.tv_client_home_remark);
        tv_info = (TextView) findViewById(R.id.tv_client_home_info);
        tv_num = (TextView) findViewById(R.id.tv_client_home_num);
        tv_reservation = (TextView) findViewById(R.id.tv_client_home_reservation);
        tv_result = (TextView) findViewById(R.id.tv_client_home_result);
        ll_audit= (LinearLayout)findViewById(R.id.ll_client_home_audit);
        ll_call = (LinearLayout) findViewById(R.id.ll_client_home_call);
        ll_clinic = (LinearLayout) findViewById(R.id.ll_client_home_clinic);
        ll_setting = (LinearLayout) findViewById(R.id.ll_client_home_setting_remark);
        ll_time = (LinearLayout) findViewById(R.id.ll_client_home_next);
        lv_urgency = (NoScrollListView) findViewById(R.id.lv_client_home_urgency);
        tv_detailEnter = (TextView) findViewById(R.id.tv_client_home_audit_enter);
        tv_clinicEnter = (TextView) findViewById(R.id.tv_client_home_clinic_enter);
        tv_timeEnter = (TextView) findViewById(R.id.tv_client_home_time_enter);
        tv_title_name = (TextView) findViewById(R.id.tv_include_client_name);
        tv_title_birthday = (TextView) findViewById(R.id.tv_include_client_birth);
        tv_title_week = (TextView) findViewById(R.id.tv_include_client_week);
        iv_title_head= (ImageView) findViewById(R.id.iv_include_client_head);
        tv_detail_audit= (TextView) findViewById(R.id.tv_client_home_audit_title);
        iv_more = (ImageView) findViewById(R.id.iv_tabbar_more);
    }

    /**
     * The work is ordered this way because getData must run before the null check: it decides
     * whether the record is already at hand or has to be fetched.
     */
    @Override
    public void initData() {
        super.initData();
        imageLoader= ImageLoader.getInstance();
        iv_back.setVisibility(View.VISIBLE);
        lv_urgency.setFocusable(false);
        // The clinic row stays hidden even though it still gets a click listener.
        ll_clinic.setVisibility(View.GONE);
        getData();
        if(bean!=null){
            setDefault();
            setnext();
            setRemark();
            setHlv();
        }else{
            // Fallback when no record was passed. The client is fetched by mobile number, and the
            // four fill steps only run once the answer has arrived.
            UserGravideAPI.getUserByMobile(context, getIntent().getStringExtra("mobile"), new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
                @Override
                public void onSuccess(String response) {
                    bean=SortModel.getSortModel(response);
                    // user_id is set here before setnext and setRemark run, since they read the
                    // field rather than the bean.
                    user_id=bean.getId();
                    // Copies now_identity into user_state and realname into name, so setDefault,
                    // onClick and the remark screen can read the same fields they read on a
                    // passed-in record.
                    bean.setUser_state(bean.getNow_identity());
                    bean.setName(bean.getRealname());
                    setDefault();
                    setnext();
                    setRemark();
                    setHlv();
                }
            });
        }
    }

    /**
     * Requests the client's next visit, then shows its timestamp on the next-visit row. The result
     * is kept in bean_next for the row's click.
     */
    private void setnext(){
        ReservationAPI.getNextPregnancy(context, user_id, new VolleyInterface(context,VolleyInterface.mlistener,VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String response) {
                bean_next= NextPregnancyBean.getBean(response);
                tv_timeEnter.setText(bean_next.getTimestamp());
                tv_timeEnter.setVisibility(View.VISIBLE);
            }
        });

    }
    /**
     * Fetches the client's remark. It is shown only when it is neither null nor empty; otherwise
     * tv_remark keeps whatever visibility the layout gave it.
     */
    private  void setRemark(){
        PatientRemarkAPI.getGravideRemark(context,user_id, new VolleyInterface(context,VolleyInterface.mlistener,VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String response) {
                remark= DataTextBean.getData(response);
                if(remark!=null&&!remark.equals("")){
                    tv_remark.setVisibility(View.VISIBLE);
                    tv_remark.setText(remark);
                }
            }
        });

    }
    /**
     * Loads the client's records into the horizontal strip, keyed by bean.getId(). The strip is
     * hidden when the list is empty, and a new adapter is built on every call.
     */
    private void setHlv(){
        EmrAPI.get_list(context, bean.getId(), new VolleyInterface(context,VolleyInterface.mlistener,VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String response) {
                list_record=RecordListEntity.getRecordEntity(response);
                if(list_record.size()==0){
                    hlv_record.setVisibility(View.GONE);
                }else{
                    hlv_record.setVisibility(View.VISIBLE);
                }
                hlv_adapter=new ClientHomeRecordHlvAdapter(list_record,context);
                hlv_record.setAdapter(hlv_adapter);
            }
        });

    }

    /**
     * Fills the header from bean and switches the layout on user_state. "0" is the pregnancy case:
     * it shows booking, diary and next-visit, and shows days as is. Any other value is the baby
     * case: it hides next-visit, shows baby info and growth, and prefixes days with "宝宝" at text
     * size 19, so days D is shown as "宝宝" followed by D.
     */
    private void setDefault(){
        setTile(bean.getName());
        iv_more.setVisibility(View.VISIBLE);
        imageLoader.displayImage(bean.getAvatar(),new ImageViewAware(iv_title_head), ImageOptHelper.getAvatarOptions());
        name=bean.getName();
        tv_title_name.setText(name);
        tv_title_birthday.setText(bean.getBirthday());
        if ("0".equals(bean.getUser_state())) {
            tv_reservation.setVisibility(View.VISIBLE);
            tv_result.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.VISIBLE);
            tv_title_week.setText(bean.getDays());
        } else {
            ll_time.setVisibility(View.GONE);
            tv_info.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.VISIBLE);
            tv_title_week.setText("宝宝" + bean.getDays());
            tv_title_week.setTextSize(19);
        }
        // The contact list gets an adapter only when there is at least one contact. Tapping row n
        // opens the dialer with contact n's mobile already filled in, without placing the call.
        if (bean.getContactsListBean() != null&&bean.getContactsListBean().size()>0) {
            adapter = new GravideContactsAdapter(context, bean.getContactsListBean());
            lv_urgency.setAdapter(adapter);
            lv_urgency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent urgency = new Intent(Intent.ACTION_DIAL);
                    urgency.setData(Uri.parse("tel:"+bean.getContactsListBean().get(position).getMobile()));
                    urgency.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(urgency);
                }
            });
        }
        // Runs last, because it reads is_audit from the same bean.
        isCheck();
    }

    /**
     * Takes the record from the "client" extra and copies its id into user_id. When the extra is
     * missing, both stay null and initData falls back to the lookup.
     */
    private void getData() {
        bean = (SortModel) getIntent().getSerializableExtra("client");
        if(bean!=null){
            user_id=bean.getId();
        }
    }

    /**
     * Sets the audit row from is_audit. "1" shows the audited text, hides the enter arrow and
     * turns clicks off; this also disables a listener set by an earlier call, because
     * setClickable(false) is applied after it. "0" opens GravideInfoActivity for a result. Any
     * other value leaves the row unchanged.
     */
    private void isCheck() {
        if ("1".equals(bean.getIs_audit())) {
            tv_detail_audit.setText("资料已审核");
            tv_detailEnter.setVisibility(View.GONE);
            ll_audit.setClickable(false);
        }else if("0".equals(bean.getIs_audit())){
            ll_audit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(context, GravideInfoActivity.class);
                    intent.putExtra("user", bean);
                    startActivityForResult(intent, AUDIT_REQUEST);
                }
            });
        }
    }

    /**
     * Every listed view is routed to onClick. The audit row is not among them; isCheck wires it
     * instead.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        ll_call.setOnClickListener(this);
        ll_clinic.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        tv_audit.setOnClickListener(this);
        tv_message.setOnClickListener(this);
        tv_reservation.setOnClickListener(this);
        tv_result.setOnClickListener(this);
        tv_info.setOnClickListener(this);
        tv_num.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Until the lookup by mobile has answered there is no client, so only going back is taken.
        if (bean == null && v.getId() != R.id.iv_tabbar_goback) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_client_home_detail:// 录入个人资料
                intent = new Intent(context, GravideInfoActivity.class);
                intent.putExtra("user", bean);
                startActivityForResult(intent, AUDIT_REQUEST);
                break;
            case R.id.tv_client_home_info:// 宝宝资料
                intent = new Intent(context, WebActivity.class);
                // Opens the baby-info web page, with user_id passed as the userid query value.
                intent.putExtra("url", "http://h5.clinic.example/Wap/ChildInfo/doctorChildInfo?userid=" + user_id);
                intent.putExtra("title", "宝宝资料");
                LogUtils.e("userid"+user_id);
                startActivity(intent);
                break;
            case R.id.tv_client_home_num:// 发育指标
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", "http://h5.clinic.example/Wap/ChildPhysical/doctorRadar?userid="+ user_id);
                LogUtils.e("userid"+user_id);
                intent.putExtra("title", "发育指数");
                startActivity(intent);
                break;
            case R.id.tv_client_home_reservation:// 预约
                intent = new Intent(context, ReservationDateActivity.class);
                intent.putExtra("client", bean);
                startActivity(intent);
                break;
            case R.id.tv_client_home_result:// 妊娠日记
                intent = new Intent(context, RecordAddActivity.class);
                intent.putExtra("user", bean);
                startActivity(intent);
                break;
            case R.id.tv_client_home_message:// 聊天
                // The client's mobile number serves as the chat target's id.
                target_name = bean.getName();
                target_mobile = bean.getMobile();
                ChattingHelper helper=new ChattingHelper();
                helper.setTarget_name(target_name);
                helper.setTarget_id(target_mobile);
                helper.setContext(context);
                helper.setIm();
                break;
            case R.id.ll_client_home_next:// 下次复诊
                Intent intent_next = new Intent(context, ReservationScheduleActivity.class);
                // With no next-visit record yet, the tap is ignored.
                if (bean_next != null) {
                    intent_next.putExtra("bean", bean_next.getId());
                    intent_next.putExtra("schedule_id",bean_next.getSchedule_id());
                    startActivity(intent_next);
                }
                break;
            case R.id.ll_client_home_call:// 客户电话
                intent = new Intent(Intent.ACTION_DIAL);
                // Dials bean's phone, which onActivityResult may have replaced after a remark
                // edit.
                intent.setData(Uri.parse("tel:" + bean.getPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.ll_client_home_setting_remark: // 设置备注
                intent = new Intent(context, GravideRemarkActivity.class);
                // The remark screen gets the id and state. Its answer returns under
                // REMARK_REQUEST.
                intent.putExtra("user_id",user_id);
                intent.putExtra("user_state",bean.getUser_state());
                startActivityForResult(intent,REMARK_REQUEST);
                break;
            case R.id.iv_tabbar_goback:
                finish();
                break;
            case R.id.iv_tabbar_more:
                // Opens the more-actions popup, anchored on the root layout and given the client's
                // id.
                new ClinicHomePopupWindow(context,ClientHomeActivity.this, ll_main, user_id);
                break;
            default:
                break;
        }
    }

    /**
     * After a remark edit, the returned phone is stored in bean, so later calls use it. The
     * returned introduce text replaces the remark only when it is non-empty. The returned name
     * updates the title and the header. After an audit, bean is replaced by the returned "gravide"
     * record and isCheck redraws the audit row; the other header views are left as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode==REMARK_REQUEST&&resultCode==REMARK_RESULT){
            bean.setPhone(intent.getStringExtra("phone"));
            if(intent.getStringExtra("introduce")!=null&&!intent.getStringExtra("introduce").equals("")){
                tv_remark.setVisibility(View.VISIBLE);
                tv_remark.setText(intent.getStringExtra("introduce"));
            }
            setTile(intent.getStringExtra("name"));
            tv_title_name.setText(intent.getStringExtra("name"));
        }else if(requestCode==AUDIT_REQUEST&&resultCode==AUDIT_RESULT){
            bean= (SortModel) intent.getSerializableExtra("gravide");
            isCheck();
        }
    }

}
