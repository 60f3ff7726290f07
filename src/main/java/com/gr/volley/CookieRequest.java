/*
 * A Volley string request whose headers are a map filled only by setCookie, and whose response
 * body is decoded as UTF-8 and cached per the response headers.
 */
package com.gr.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 带 Cookie 的 StringRequest：setCookie 设置的字符串放在 Cookie 头里发送，返回内容按 UTF-8 解析
 */
public class CookieRequest extends StringRequest {

    /**
     * Private to this request and returned as its whole header set; a second setCookie replaces
     * the earlier Cookie value.
     */
    private Map<String, String> mHeaders = new HashMap<String, String>();

    public CookieRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * 设置要发送的 Cookie，如 "jj_UID=1; jj_USERNAME=...; jj_AUTH_KEY=...; ext_params=..."
     */
    public void setCookie(String cookie) {
        mHeaders.put("Cookie", cookie);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Overriding replaces the base request's headers, so this map is all that is sent.
        return mHeaders;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset if UTF-8 is reported unsupported.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
