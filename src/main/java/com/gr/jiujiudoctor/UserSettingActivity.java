/*
 * Settings screen: shows and empties the cache folder, opens an about page, logs the user out, and
 * hides a tap counter that switches MyApplication.isTest. The about row, exit button, back arrow
 * and cache label share one onClick that switches on the view id, while the test label has its own
 * listener. Logout asks for confirmation, then signs out of the IM kit, finishes HomeActivity,
 * clears shared preferences, the cookie and the cache, and opens the login screen.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.gr.utils.CookieUtil;
import com.gr.utils.DataCleanManager;
import com.gr.utils.DialogUtils;
import com.gr.utils.LogUtils;
import com.gr.utils.SPUtils;
import com.gr.utils.ToastUtils;
import com.gr.web.WebActivity;

/**
 * 设置界面
 */

public class UserSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_clearcache, tv_clearchat,tv_test;
    private ToggleButton tb_sound, tb_shake;
    private Button btn_exit;
    private Context context = this;
    private ImageView iv_go_back;
    private LinearLayout ll_about;
    /**
     * Counts taps on the test label and goes back to 0 each time it reaches 10 and switches the
     * mode.
     */
    private int CLICK_TIMES = 0;

    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_user_setting);
    }

    @Override
    public void initViews() {
        super.initViews();
        iv_go_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
        tv_clearcache = (TextView) findViewById(R.id.tv_usersetting_clearcache);
        tv_clearchat = (TextView) findViewById(R.id.tv_usersetting_clearchat);
        tb_sound = (ToggleButton) findViewById(R.id.tb_usersetting_sound);
        tb_shake = (ToggleButton) findViewById(R.id.tb_usersetting_shake);
        ll_about = (LinearLayout) findViewById(R.id.ll_usersetting_about);
        btn_exit = (Button) findViewById(R.id.btn_usersetting_exit);
        tv_test = (TextView) findViewById(R.id.tv_test);
    }

    @Override
    public void initData() {
        super.initData();
        setTile("设置");
        try {
            // The label shows the current size of getCacheDir(); if computing the size throws, the
            // label keeps its layout text and the stack trace is printed.
            tv_clearcache.setText("清理缓存空间(" + DataCleanManager.getCacheSize(getCacheDir()) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        ll_about.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        iv_go_back.setOnClickListener(this);
        tv_clearcache.setOnClickListener(this);
        tv_test.setOnClickListener(new View.OnClickListener() {
            //用于测试模式开关
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                CLICK_TIMES++;
                // Every tenth tap flips isTest: taps 1 to 9 do nothing, the 10th turns it on and
                // resets the count, and the next ten turn it off again.
                if (CLICK_TIMES >= 10 && !MyApplication.isTest) {
                        MyApplication.isTest = true;
                    ToastUtils.showShort(context, "fighting!!!!!!!");
                    CLICK_TIMES = 0;
                } else if (CLICK_TIMES >= 10 && MyApplication.isTest) {
                    MyApplication.isTest = false;
                    ToastUtils.showShort(context, "over!!!!over!!!");
                    CLICK_TIMES = 0;
                }


            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_usersetting_clearcache:
                deleteCache();
                break;
            case R.id.ll_usersetting_about:
                // The about page opens in WebActivity, which gets its address through the "url"
                // extra.
                startActivity(new Intent(context, WebActivity.class).putExtra("url", "http://doctor.app.example/index.php/Wap/AboutUs/doctor_index"));
                break;
            case R.id.btn_usersetting_exit:
                UserExit();
                break;

            case R.id.iv_tabbar_goback:
                finish();
                break;
        }
    }

    private void UserExit() {
        DialogUtils.showConfirmDialog(context, "注意", "确定要退出当前账号吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The IM kit instance is looked up by the mobile number stored in the saved
                // cookie, so this must run before removeCookie below.
                YWIMKit mIMKit = YWAPI.getIMKitInstance(CookieUtil.deSerialization(context).getMobile(), "YOUR_BAICHUAN_APP_KEY");
                IYWLoginService mLoginService = mIMKit.getLoginService();
                // The logout result is only logged; the local cleanup below runs at once without
                // waiting for this callback.
                mLoginService.logout(new IWxCallback() {
                    @Override
                    public void onSuccess(Object... arg0) {
                        // 登出成功
                        LogUtils.e("百川登出成功");
                    }

                    @Override
                    public void onError(int arg0, String arg1) {
                        // 登出失败
                        LogUtils.e("百川登出错误：：" + arg0 + "---reason::" + arg1);
                    }

                    @Override
                    public void onProgress(int arg0) {

                    }
                });

                // The static HomeActivity.instance is finished so the home screen does not stay
                // beneath the login screen.
                HomeActivity.instance.finish();
                SPUtils.clear(context);//清空shareperference
                CookieUtil.removeCookie(context);//清空cookie
                deleteCache();//清空缓存
                finish();
                startActivity(new Intent(context, DoctorLoginActivity.class));//跳转到登录页面

            }
        });
    }


    /**
     * Empties the cache folder and then measures it again, so the label shows the size left after
     * deletion.
     */
    private void deleteCache() {
        //点击清理缓存
        DataCleanManager.deleteFolderFile(getCacheDir().toString(), true);
        try {
            tv_clearcache.setText("清理缓存空间(" + DataCleanManager.getCacheSize(getCacheDir()) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
