/*
 * Holds the methods a WebView page can call from JavaScript through @JavascriptInterface: open a
 * share board, finish the hosting activity, set the page title, and hide the title bar. JavaScript
 * calls arrive off the UI thread, so the title and bar changes are sent as messages 101 and 102 to
 * handler. handler was created with the thread of whoever constructed this object and applies the
 * changes there. Sharing has two steps: the board lets the user pick a platform, and a second
 * ShareAction then sends the link to that platform.
 */
package com.gr.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class JavaScriptObject {
    private SHARE_MEDIA[] displaylist;
    Activity activity;
    Context mContxt;
    TextView tv;
    LinearLayout ll_title;
    public JavaScriptObject(Context context, Activity activity, TextView tv, LinearLayout ll_title) {
        this.mContxt = context;
        this.activity = activity;
        this.tv = tv;
        this.ll_title = ll_title;
        // These five platforms are the choices shown on the share board.
        displaylist = new SHARE_MEDIA[]
                { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };
    }

    @JavascriptInterface
    public void shareMessage(final String url, final String title) {// 调用分享操作
        new ShareAction(activity).setDisplayList( displaylist )
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Shares the page's title text, a fixed heading, the target url and an
                        // icon image to the chosen platform, and reports the outcome to
                        // umShareListener.
                        new ShareAction(activity).setPlatform(share_media).setCallback(umShareListener).withText(title).withTitle("来自啾啾的分享").withTargetUrl(url)
                                .withMedia(new UMImage(mContxt, "http://api.app.example/favicon.ico"))
                                .setContentList(new ShareContent())
                                .share();
                    }
                }).open();
    }

    /**
     * Shows a short toast for success and for failure, and logs the failure's message and cause;
     * cancelling does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContxt, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContxt, "分享失败", Toast.LENGTH_SHORT).show();
            LogUtils.e("umengError:"+t.getMessage()+t.getCause());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @JavascriptInterface
    public void closeWebView() {
        activity.finish();
    }

    @JavascriptInterface
    public void setWebViewTitle(String webtitle) {
        // A message is only posted when tv exists, so case 101 never runs with a null tv;
        // hideNavBar applies the same rule to ll_title.
        if (tv != null) {
            Message msg = Message.obtain();
            msg.what = 101;
            msg.obj = webtitle;
            handler.sendMessage(msg);
        }
    }

    @JavascriptInterface
    public void hideNavBar() {
        if (ll_title != null) {
            Message msg = Message.obtain();
            msg.what = 102;
            handler.sendMessage(msg);
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs this object, and the view
     * changes run on that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    String webtitle = (String) msg.obj;
                    tv.setText(webtitle);
                    break;
                case 102:
                    ll_title.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
}
