package com.gr.utils;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;

/**
 * Drives a voice verification-code countdown button, which only runs after start() is called.
 * While it runs, the view is unclickable, uses btn_cant and shows whole seconds left: 59,500 ms
 * shows "59秒" because of integer division. On finish the label, btn_can background and
 * clickability come back.
 */
public class TimeCount extends CountDownTimer {

    private TextView tv;
    private Context context;

    public TimeCount(TextView tv, long millisInFuture, long countDownInterval, Context context) {
        super(millisInFuture, countDownInterval);
        this.tv = tv;
        this.context = context;
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onFinish() {//计时完毕时触发
        tv.setText("语音验证码");
        tv.setBackground(context.getResources().getDrawable(R.drawable.btn_can));
        tv.setClickable(true);
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onTick(long millisUntilFinished) {//计时过程显示
        tv.setClickable(false);
        tv.setBackground(context.getResources().getDrawable(R.drawable.btn_cant));
        tv.setText(millisUntilFinished / 1000 + "秒");
    }

}
