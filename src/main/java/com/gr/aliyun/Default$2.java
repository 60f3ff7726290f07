package com.gr.aliyun;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.gr.model.bean.STSBean;
import com.gr.utils.LogUtils;
import com.gr.volley.VolleyInterface;

/**
 * This is the callback for initOSS's empty-cache path. It stores the fetched credentials under the
 * same "STS" keys that initSTS and initOSS use.
 */
final class Default$2 extends VolleyInterface {
    final UIDisplayer uiDisplayer;

    Default$2(Context context, Response.Listener listener, Response.ErrorListener errorListener, UIDisplayer uiDisplayer) {
        super(context, listener, errorListener);
        this.uiDisplayer = uiDisplayer;
    }

    public void onSuccess(String result) {
        STSBean bean = STSBean.getSTS(result);
        LogUtils.e("sp为空请求成功" + bean.getAccessKeyId());
        final String spAccessKeyId = bean.getAccessKeyId();
        final String spAccessKeySecret = bean.getAccessKeySecret();
        final String spSecurityToken = bean.getSecurityToken();
        final String spExpiration = bean.getChinaExpiration();
        // Mode 0 is Context.MODE_PRIVATE, the same file initOSS reads from.
        SharedPreferences sp = this.context.getSharedPreferences("STS", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("accessKeyId", spAccessKeyId);
        editor.putString("accessKeySecret", spAccessKeySecret);
        editor.putString("securityToken", spSecurityToken);
        editor.putString("expiration", spExpiration);
        editor.commit();
        // This thread only sleeps for 2 s; nothing runs after the sleep.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
