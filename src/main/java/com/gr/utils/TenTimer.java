package com.gr.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;

import com.gr.model.bean.Reception;

/**
 * A CountDownTimer that keeps a context, handler and Reception but does nothing on tick or finish.
 * The handler is held in a static field, so every new instance replaces it for all instances.
 */
public class TenTimer extends CountDownTimer {

    public static final int IN_RUNNING = 1001;
    public static int END_RUNNING = 1002;
    private Reception user;
    private static Handler mHandler;
    private Context context;

    public TenTimer(Context context, long millisInFuture, long countDownInterval,
                    Handler handler, Reception user) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        mHandler = handler;
        this.user = user;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
    }
}
