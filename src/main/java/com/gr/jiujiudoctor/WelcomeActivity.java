/*
 * Splash screen: it checks the network, asks for the approval status of a logged-in doctor, shows
 * a randomly chosen stored ad or a bundled image, and counts down on the skip button before moving
 * on. initData sets the countdown length and schedules task once per second. Each tick updates the
 * button on the UI thread and calls go() at zero. go() is also reached from the skip button, or
 * from a tap on an ad that has a url, which then opens the web page above the next screen. status
 * is filled in by the asynchronous approval reply. If it has arrived with causes when go() runs,
 * the check screen opens on top. onDestroy stops the task and the timer.
 */
package com.gr.jiujiudoctor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gr.dao.AdData;
import com.gr.dao.DaoSingleton;
import com.gr.model.api.UserDoctorAPI;
import com.gr.model.bean.ApprovalStatus;
import com.gr.utils.CookieUtil;
import com.gr.utils.FileUtils;
import com.gr.utils.LogUtils;
import com.gr.utils.NetUtils;
import com.gr.volley.VolleyInterface;
import com.gr.web.WebActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private Timer timer;
    private Button btn_skip;
    /**
     * Seconds left in the countdown; it is read and lowered only inside the runnable posted to the
     * UI thread.
     */
    private int reTimeTotal;
    private DaoSingleton daoSingleton;
    /**
     * list_bean is what the ad table holds; list_simple is the copy from which one ad is chosen at
     * random.
     */
    private List<AdData> list_bean, list_simple;
    private int RANDOM_MAX;
    /**
     * Index of the chosen ad in list_simple, from 0 to size minus 1.
     */
    private int random;
    private ImageView iv_pic;
    private int current_time;
    private String local_img_name;
    /**
     * Stays null until the approval reply arrives, so go() may run before it is known.
     */
    private ApprovalStatus status;

    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_welcome);
        context = this;
    }

    @Override
    public void initViews() {
        super.initViews();
        iv_pic = (ImageView) findViewById(R.id.iv_ad_pic);
        btn_skip = (Button) findViewById(R.id.btn_ad_skip);
    }

    @Override
    public void initData() {
        super.initData();
        current_time = (int) (System.currentTimeMillis() / 1000);
        LogUtils.i(current_time + "---时间戳");
        daoSingleton = DaoSingleton.getInstance();

        // With no network, a dialog offers the wireless settings or a dismissal, and both finish
        // the screen. The rest of initData still runs, so the countdown starts behind the dialog.
        if (!NetUtils.isConnected(context)) {
            new AlertDialog.Builder(context).setTitle(R.string.app_name).setMessage("当前无网络，请连接网络后重新进入")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent;
                            // Above SDK 10 the settings action is used; older systems name the
                            // wireless settings class directly.
                            if (android.os.Build.VERSION.SDK_INT > 10) { //3.0以上打开设置界面
                                intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                            } else {
                                intent = new Intent();
                                intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
                            }
                            context.startActivity(intent);
                            finish();
                        }
                    })
                    .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).show();
        }

        timer = new Timer();
        // The approval query is sent only when a saved cookie exists, that is, for a logged-in
        // user.
        if (CookieUtil.deSerialization(context)!=null)

        {
            MyApplication.iscache = false;
            MyApplication.isloading = false;
            UserDoctorAPI.getApprovalStatus(context, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
                @Override
                public void onSuccess(String result) {
                    status = ApprovalStatus.getApprovalStatus(result);
                }
            });
        }
        list_bean = daoSingleton.getAdDataDao().loadAll();
        if (

                list_bean != null && list_bean.size() > 0)

        {
            list_simple = new ArrayList<>();
            for (int j = 0; j < list_bean.size(); j++) {

                list_simple.add(list_bean.get(j));
                }
            RANDOM_MAX=list_simple.size();
            // Math.random() times the list size, truncated, gives an index from 0 to size minus 1;
            // for example, 3 ads give 0, 1 or 2.
            random = (int) (Math.random() * (RANDOM_MAX - 1 + 1));
            LogUtils.i("random_max:::" + RANDOM_MAX + "random:::" + random);
            // The ad's getSecond string sets the countdown; text that is not a number makes
            // parseInt throw NumberFormatException.
            reTimeTotal = Integer.parseInt(list_simple.get(random).getSecond());
            LogUtils.i(reTimeTotal + "");
            timer.schedule(task, 1000, 1000);
            // The image is looked for as SDPATH/ads/<id>.jpg. If that file is missing, the .gif
            // name is used and loaded by Glide as an animated GIF, while a jpg is decoded directly
            // into the view.
            local_img_name = FileUtils.SDPATH + "/ads/" + list_simple.get(random).getId() + ".jpg";
            File file = new File(local_img_name);
            if (!file.exists()) {
                local_img_name = FileUtils.SDPATH + "/ads/" + list_simple.get(random).getId() + ".gif";
            }
            LogUtils.i(local_img_name);
            if (local_img_name.contains(".gif")) {
                Glide.with(context).load(local_img_name).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_pic);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(local_img_name);
                iv_pic.setImageBitmap(bitmap);
            }
        } else

        {
            // Without stored ads the countdown uses the 5-second default and shows the bundled
            // welcome drawable.
            reTimeTotal = 5;//默认秒数
            timer.schedule(task, 1000, 1000);
            Glide.with(context).load(R.drawable.welcome_final).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_pic);
        }
    }

    /**
     * Each tick shows the button with the current count before lowering it. With reTimeTotal 3,
     * the ticks show 3, 2, 1 and then 0, and on that fourth tick, about 4 seconds in, the timer
     * stops and go() runs. A negative count only keeps showing the plain skip text.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btn_skip.setVisibility(View.VISIBLE);
                    btn_skip.setText(reTimeTotal + "秒跳过");
                    if (reTimeTotal == 0) {
                        btn_skip.setText("跳过");
                        timer.cancel();
                        go();
                    } else if (reTimeTotal > 0) {
                        reTimeTotal--;
                    } else if (reTimeTotal < 0) {
                        btn_skip.setText("跳过");
                    }
                }
            });
        }
    };


    @Override
    public void initListeners() {
        super.initListeners();
        btn_skip.setOnClickListener(this);
        iv_pic.setOnClickListener(this);
    }

    private void go() {
        // Stops further countdown ticks, so a skip tap before zero is not followed by a second
        // go() when the count runs out.
        task.cancel();

        Intent intent;
        // A saved cookie decides between the home screen and the login screen.
        if (CookieUtil.deSerialization(context) != null) {
            intent = new Intent(context, HomeActivity.class);
        } else {
            intent = new Intent(context, DoctorLoginActivity.class);
        }
        startActivity(intent);
        // A refusal's causes open the check page above home.
        if (status != null && status.hasCauses()) {
            startActivity(new Intent(context, DoctorCheckActivity.class).putExtra("status", status));
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ad_pic:
                // A tap on the ad acts only when the chosen ad has a non-empty url. go() starts
                // the next screen first, then the web page is started so it lies above it.
                if (list_simple != null && list_simple.size() > 0 && !TextUtils.isEmpty(list_simple.get(random).getUrl())) {
                    go();
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", list_simple.get(random).getUrl());
                    LogUtils.i(list_simple.get(random).getUrl() + "");
                    startActivity(intent);
                }
                break;
            case R.id.btn_ad_skip:
                go();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are cancelled so the timer thread stops and no tick runs against the destroyed
        // screen.
        task.cancel();
        timer.cancel();
    }
}
