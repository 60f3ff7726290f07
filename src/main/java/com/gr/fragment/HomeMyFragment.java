/*
 * Shows the doctor's "My" tab. Each resume fetches the profile into myBean, fills the avatar,
 * name, hospital, title and department, and reloads a list of link buttons from ButtonAPI. One
 * onClick routes the avatar, profile, QR code, settings and wallet views. myBean is shared with
 * the avatar, QR and wallet actions and is null until the first profile response. A button whose
 * url contains "http" opens in WebActivity; any other url is turned into an intent by
 * HomeIntentUtils.
 */
package com.gr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.adapter.UserHomeWebNlvAdapter;
import com.gr.customview.NoScrollListView;
import com.gr.customview.XCRoundRectImageView;
import com.gr.jiujiudoctor.BankMyActivity;
import com.gr.jiujiudoctor.DoctorAvatarActivity;
import com.gr.jiujiudoctor.DoctorInfoActivity;
import com.gr.jiujiudoctor.MyApplication;
import com.gr.jiujiudoctor.R;
import com.gr.jiujiudoctor.UserSettingActivity;
import com.gr.model.api.ButtonAPI;
import com.gr.model.api.UserDoctorAPI;
import com.gr.model.bean.MyBean;
import com.gr.model.bean.UserHomeWebBean;
import com.gr.utils.HomeIntentUtils;
import com.gr.utils.ImageOptHelper;
import com.gr.utils.LogUtils;
import com.gr.volley.VolleyInterface;
import com.gr.web.WebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class HomeMyFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_title;
    private XCRoundRectImageView riv_avatar;
    private LinearLayout ll_avatar;
    private LinearLayout ll_userinfo;
    private LinearLayout ll_setting;
    private LinearLayout ll_wallet;
    private ImageView iv_qrcode;

    private UserHomeWebNlvAdapter adapter_web;

    /**
     * Null until refreshUserInfo first succeeds; onClick checks for this on the avatar and wallet
     * paths.
     */
    private MyBean myBean;
    private TextView tv_name;
    private TextView tv_hospital;
    private TextView tv_doctor_title;
    private TextView tv_department;
    private NoScrollListView nlv_web;
    /**
     * Replaced by each button response; intentGo indexes it by the tapped row.
     */
    private List<UserHomeWebBean> lists_web;
    private ImageLoader imageLoader;

    @Override
    
    public View initView(LayoutInflater inflater) {
        // Inflated without a parent, so the fragment machinery attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_home_my, null);
        tv_name = (TextView) view.findViewById(R.id.tv_me_name);
        tv_hospital = (TextView) view.findViewById(R.id.tv_me_hospital);
        tv_doctor_title = (TextView) view.findViewById(R.id.tv_me_title);
        tv_department = (TextView) view.findViewById(R.id.tv_me_department);
        riv_avatar=(XCRoundRectImageView) view.findViewById(R.id.riv_me_avatar);
        ll_avatar=(LinearLayout) view.findViewById(R.id.ll_me_avatarandinc);
        ll_userinfo=(LinearLayout) view.findViewById(R.id.ll_me_userinfo);
        ll_setting=(LinearLayout) view.findViewById(R.id.ll_me_setting);
        ll_wallet = (LinearLayout) view.findViewById(R.id.ll_me_wallet);
        tv_title = (TextView) view.findViewById(R.id.tv_tabbar_title);

        iv_qrcode=(ImageView) view.findViewById(R.id.iv_me_qrcode);

        nlv_web=(NoScrollListView)view.findViewById(R.id.nlv_userhome_web);

        // Four views are bound here and the wallet in initData; all five go to this fragment's
        // onClick.
        ll_avatar.setOnClickListener(this);
        ll_userinfo.setOnClickListener(this);
        iv_qrcode.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ll_wallet.setOnClickListener(this);
        nlv_web.setFocusable(false);

        // 初始化图片加载器
        imageLoader = ImageLoader.getInstance();
        // The title is set once at setup and not on each resume.
        tv_title.setText("我的");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both shared flags are cleared before the requests below.
        MyApplication.iscache = false;
        MyApplication.isloading = false;
        UserDoctorAPI.refreshUserInfo(context, new VolleyInterface(context, VolleyInterface.mlistener,
                VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String response) {
                myBean=MyBean.getMyBean(response);
                // Uses the avatar display options from ImageOptHelper and loads through an
                // ImageViewAware wrapper around the round image view.
                imageLoader.displayImage(myBean.getAvatar(), new ImageViewAware(riv_avatar),
                        ImageOptHelper.getDoctorAvatarOptions());
                tv_name.setText(myBean.getRealname());
                tv_hospital.setText(myBean.getHospital());
                tv_doctor_title.setText(myBean.getTitle());
                tv_department.setText(myBean.getDepartment());
            }
        });
        //设置web
        setWeb();
    }

    @Override
    public void onClick(View v) {
        // Intent stays null for the QR code, which shows a dialog instead. Only a non-null intent
        // is started. The avatar screen needs the profile, so it opens nothing before it has
        // arrived.
        Intent intent=null;
        switch (v.getId()){
            case R.id.ll_me_avatarandinc:
                if(myBean==null) break;
                intent=new Intent(context,DoctorAvatarActivity.class);
                intent.putExtra("doctor", myBean);
                break;
            case R.id.iv_me_qrcode:
                // The profile is passed as it stands, so it may still be null here.
                DoctorQrcodeFragment qrcode = DoctorQrcodeFragment.newInstance(context,getActivity(),myBean);
                FragmentTransaction ft1 = getActivity().getSupportFragmentManager().beginTransaction();
                ft1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                qrcode.show(ft1, "qrcode");
                break;
            case R.id.ll_me_wallet:
                intent=new Intent(context, BankMyActivity.class);
                // Without the profile the wallet takes its balance from the bills.
                intent.putExtra("money",myBean==null?null:myBean.getMoney());
                break;
            case R.id.ll_me_userinfo:
                intent=new Intent(context, DoctorInfoActivity.class);
                break;
            case R.id.ll_me_setting:
                intent=new Intent(context, UserSettingActivity.class);
                break;
        }
        if(intent!=null) {
            startActivity(intent);
        }
    }

    /**
     * The item listener is attached only after the buttons arrive, so a tap indexes the list that
     * the adapter is showing; both are rebuilt on every resume.
     */
    private void setWeb() {
        ButtonAPI.getButton(context, new VolleyInterface(context,
                VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String response) {
                lists_web = UserHomeWebBean.getWebBean(response);
                adapter_web = new UserHomeWebNlvAdapter(lists_web, context);
                nlv_web.setAdapter(adapter_web);
                nlv_web.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        intentGo(i);
                    }
                });
            }
        });
    }

    private void intentGo(int i) {
        if (lists_web.get(i).getUrl().contains("http")) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", lists_web.get(i).getUrl());
            intent.putExtra("title", lists_web.get(i).getName());
            startActivity(intent);
        } else {
            // Failures while reading the link or building or starting the intent are printed, and
            // the click then does nothing.
            try {
                // A url with no "//" splits into one element, so temp[1] throws, the catch below
                // takes over, and HomeIntentUtils is never reached.
                String[] temp = lists_web.get(i).getUrl().split("//");
                LogUtils.e(temp[0] + "0" + temp[1] + "1");
                Intent intent = HomeIntentUtils.getIntent(context, lists_web.get(i).getUrl());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
