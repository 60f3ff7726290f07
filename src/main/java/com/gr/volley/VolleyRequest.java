/*
 * Builds cookie-carrying Volley requests from a VolleyInterface and adds them to the shared
 * HttpService queue. Each call first cancels requests under the same tag. It then attaches the
 * stored cookie, the tag, a cache setting and a single-attempt retry policy. The listeners come
 * from the VolleyInterface builders, which also overwrite that class's static listener fields.
 */
package com.gr.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.gr.constant.Url;
import com.gr.jiujiudoctor.MyApplication;
import com.gr.utils.CookieUtil;

import java.util.Map;

public class VolleyRequest {

    /**
     * Holds only the most recently built request, and each call replaces it.
     */
    public static CookieRequest cookieRequest;
    public static Context context;


    public static void RequestGet(Context mContext, String url, String tag,
                                  VolleyInterface vif) {
        HttpService.newInstance(mContext).cancelPendingRequests(tag);
        // GET always targets Url.HOST; only RequestPost checks the test flag.
        cookieRequest = new CookieRequest(Request.Method.GET, Url.HOST + url, vif.loadingListener(),
                vif.loadingErrorListener());
        cookieRequest.setCookie(CookieUtil.getCookie(mContext));
        cookieRequest.setTag(tag);
        // Follows MyApplication.iscache, which both error listeners set to true.
        cookieRequest.setShouldCache(MyApplication.iscache);
        // The policy is a 15000 ms timeout, zero retries and a backoff multiplier of 1.0. That
        // means one attempt, after which the error listener fires.
        cookieRequest.setRetryPolicy(new DefaultRetryPolicy(
                15*1000, 0, 1.0f));
        HttpService.newInstance(mContext).addToRequestQueue(cookieRequest, tag);
    }

    public static void RequestPost(Context mContext, String url, String tag,
                                   final Map<String, String> params, VolleyInterface vif) {
        HttpService.newInstance(mContext).cancelPendingRequests(tag);
        // The test flag selects HOST_TEST instead of HOST; otherwise the two branches are
        // identical.
        if(!MyApplication.isTest) {
            cookieRequest = new CookieRequest(Request.Method.POST, Url.HOST +
                    url, vif.loadingListener(),
                    vif.loadingErrorListener()) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley encodes the captured map as the form body of the POST.
                    return params;
                }
            };
        }else{
            cookieRequest = new CookieRequest(Request.Method.POST, Url.HOST_TEST +
                    url, vif.loadingListener(),
                    vif.loadingErrorListener()) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };
        }
        cookieRequest.setCookie(CookieUtil.getCookie(mContext));
        cookieRequest.setTag(tag);
        // POST replies are never cached, whatever iscache says.
        cookieRequest.setShouldCache(false);
        cookieRequest.setRetryPolicy(new DefaultRetryPolicy(
                15*1000, 0, 1.0f));
        HttpService.newInstance(mContext).addToRequestQueue(cookieRequest, tag);
    }

}
