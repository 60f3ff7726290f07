/*
 * Handles WebView downloads by starting an ACTION_VIEW intent for the download URL with the
 * context given to the constructor, so another app opens the link.
 */
package com.gr.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 浏览器的下载：下载链接交给系统浏览器打开
 */
public class MyWebViewDownLoadListener implements DownloadListener {

    private Context context;

    public MyWebViewDownLoadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
