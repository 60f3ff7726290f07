/*
 * updateProgress, uploadComplete and uploadFail each wrap their work in a Runnable posted through
 * runOnUiThread, so views and the listener are touched on the main thread when an activity was
 * given. The listener is optional and is read when the Runnable runs, so setting it later still
 * affects updates already queued.
 */
package com.gr.aliyun;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 把 OSS 上传的进度和结果交给界面：回调在 OSS 的后台线程里发生，这里切回主线程，
 * 再更新进度条、提示文字（都可为 null）并通知页面设置的 OnImageListener
 */
public class UIDisplayer {

    private ProgressBar bar;
    private TextView infoView;
    private Activity activity;
    private OnImageListener onImageListener;

    /**
     * @param bar      上传进度条，可为 null
     * @param infoView 上传状态文字，可为 null
     * @param activity 所在页面，用于切回主线程
     */
    public UIDisplayer(ProgressBar bar, TextView infoView, Activity activity) {
        this.bar = bar;
        this.infoView = infoView;
        this.activity = activity;
    }

    public void setOnImageListener(OnImageListener onImageListener) {
        this.onImageListener = onImageListener;
    }

    /**
     * 上传进度
     *
     * @param progress 0~100
     */
    public void updateProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bar != null) {
                    // The bar is made visible on the first progress update and is never hidden
                    // again in this class.
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress(progress);
                }
                if (onImageListener != null) {
                    onImageListener.updateprogress(progress);
                }
            }
        });
    }

    /**
     * 上传成功
     *
     * @param objectKey 上传的 OSS 对象名
     */
    public void uploadComplete(final String objectKey) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bar != null) {
                    // Forced to 100 so the bar ends full even if the last progress callback
                    // reported less.
                    bar.setProgress(100);
                }
                if (infoView != null) {
                    infoView.setText("上传成功");
                }
                if (onImageListener != null) {
                    onImageListener.uploadok(objectKey);
                }
            }
        });
    }

    /**
     * 上传失败
     *
     * @param info 失败原因
     */
    public void uploadFail(final String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (infoView != null) {
                    infoView.setText(info);
                }
                if (onImageListener != null) {
                    onImageListener.uploadfail();
                }
            }
        });
    }

    /**
     * With no activity the Runnable runs at once on the calling thread. Activity.runOnUiThread
     * itself runs at once when already on the main thread and posts otherwise.
     */
    private void runOnUiThread(Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 页面接收上传、下载与设置结果的回调
     */
    public interface OnImageListener {
        /**
         * 上传进度（0~100）
         */
        void updateprogress(int progress);

        /**
         * 上传成功，参数为 OSS 对象名
         */
        void uploadok(String info);

        void uploadfail();

        /**
         * settingok, downloadok and downloadfail are not called by this class.
         */
        void settingok();

        void downloadok();

        void downloadfail();
    }
}
