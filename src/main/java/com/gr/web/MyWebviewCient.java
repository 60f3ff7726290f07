/*
 * Keeps navigation inside the WebView: each link the page follows is loaded into the same view,
 * and returning true skips the default handling.
 */
package com.gr.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 浏览器的WebViewClient：页面内的链接仍在本WebView中打开，不跳到系统浏览器
 */
public class MyWebviewCient extends WebViewClient {

    private Context context;

    public MyWebviewCient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
