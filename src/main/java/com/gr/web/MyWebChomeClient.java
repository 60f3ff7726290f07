/*
 * A WebChromeClient that hands page progress and file-chooser requests to the page that owns the
 * WebView, through OpenFileChooserCallBack. The three openFileChooser overloads all funnel into
 * the two-argument one, which passes a single-Uri callback on. onShowFileChooser passes the
 * multi-Uri callback and its params on, and the page's boolean tells the WebView whether the page
 * will answer the callback.
 */
package com.gr.web;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 浏览器的WebChromeClient：进度和选择文件都交给页面（WebActivity、WebFragment）处理
 */
public class MyWebChomeClient extends WebChromeClient {

    private Context context;
    private OpenFileChooserCallBack mOpenFileChooserCallBack;

    /**
     * The callback must be non-null: progress and every chooser path call it without a check.
     */
    public MyWebChomeClient(Context context, OpenFileChooserCallBack openFileChooserCallBack) {
        this.context = context;
        this.mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The page is told first, then the base class runs.
        mOpenFileChooserCallBack.showProgressChanged(view, newProgress);
        super.onProgressChanged(view, newProgress);
    }

    /**
     * 3.0以下，选择文件（WebView按方法名调用）
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // An empty accept type is sent when the WebView gives none.
        openFileChooser(uploadMsg, "");
    }

    /**
     * 3.0以上，选择文件
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    /**
     * 4.1以上，选择文件
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The capture hint is dropped; only the callback and accept type reach the page.
        openFileChooser(uploadMsg, acceptType);
    }

    /**
     * 5.0以上，选择文件
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return mOpenFileChooserCallBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams);
    }

    /**
     * 页面实现此接口，打开选图方式并把结果交回WebView
     */
    public interface OpenFileChooserCallBack {
        /**
         * 5.0以下，选择文件
         */
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        /**
         * 5.0以上，选择文件
         */
        boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                WebChromeClient.FileChooserParams fileChooserParams);

        /**
         * 加载进度变化
         */
        void showProgressChanged(WebView view, int newProgress);
    }
}
