/*
 * Holds one Volley request queue for the process, made on the first newInstance call; requests are
 * tagged as they are added, so a caller can cancel them as a group.
 */
package com.gr.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的 Volley 请求队列
 */
public class HttpService {

    public static final String TAG = "HttpService";

    private static HttpService mInstance;
    private RequestQueue mRequestQueue;

    private HttpService(Context context) {
        // 用 ApplicationContext，避免队列持有某个页面
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized stops two first calls from making two queues; later calls ignore the context
     * passed.
     */
    public static synchronized HttpService newInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HttpService(context);
        }
        return mInstance;
    }

    /**
     * 加入请求队列，tag 为空时用默认的 TAG
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // E.g. a null or "" tag becomes "HttpService", so all such requests are cancelled together
        // by that tag.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        mRequestQueue.add(req);
    }

    /**
     * 取消 tag 对应的未完成请求
     */
    public void cancelPendingRequests(Object tag) {
        mRequestQueue.cancelAll(tag);
    }
}
