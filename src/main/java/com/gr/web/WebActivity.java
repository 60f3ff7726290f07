/*
 * Shows a web page inside the app with a title bar, a progress bar and the JavaScriptObject
 * bridge, and answers the page's file-upload requests with a gallery or camera image. startAction
 * passes the url and title as extras, and initData reads them, adjusts the url, configures the
 * WebView, syncs cookies and loads the page. When the page asks for a file, the chrome client
 * calls back here and showOptions lets the user pick a source. onActivityResult then crops the
 * chosen image and hands its Uri to whichever upload callback is pending, and cancelling at any
 * step answers that callback with null.
 */
package com.gr.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gr.jiujiudoctor.BaseActivity;
import com.gr.jiujiudoctor.MyApplication;
import com.gr.jiujiudoctor.R;
import com.gr.utils.CookieUtil;
import com.gr.utils.ImageUtils;
import com.gr.utils.LogUtils;

import java.io.File;

public class WebActivity extends BaseActivity implements MyWebChomeClient.OpenFileChooserCallBack {

    /**
     * Request codes for the two image sources. onActivityResult treats both alike, and the crop
     * result arrives under ImageUtils.REQUEST_CODE_CROP.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    private WebView webView;
    private Context context = WebActivity.this;

    /***************加载URL**************/
    private String url;
    private String title;

    /*****************头部标题栏**************/
    private LinearLayout ll_main;
    private TextView tabbar_title;
    private ImageView iv_tabbar_left;

    /*********************Action**************************/
    private ValueCallback<Uri> mUploadMessage;
    private JavaScriptObject scriptObject;

    /**
     * The intent that launched the picker or camera, kept so ImageUtil.retrievePath can resolve
     * the result against it.
     */
    private Intent mSourceIntent;
    /**
     * Uri of the image being cropped. It is set before the crop starts and delivered when the crop
     * result returns.
     */
    private Uri uri;
    /**
     * Upload callback used on Android 5 and above; mUploadMessage is the single-Uri form for older
     * versions.
     */
    private ValueCallback<Uri[]> mUploadMsgForAndroid5;

    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_web);
    }

    public void initViews() {
        super.initViews();
        webView = (WebView) findViewById(R.id.id_news_web);
        ll_main = (LinearLayout) findViewById(R.id.tabbar_main);
        tabbar_title = (TextView) findViewById(R.id.tv_tabbar_title);
        iv_tabbar_left = (ImageView) findViewById(R.id.iv_tabbar_goback);
        // The back arrow closes the activity outright, without walking the page history as the
        // back key does.
        iv_tabbar_left.setVisibility(View.VISIBLE);
        iv_tabbar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void startAction(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void initData() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTile(title);
        }
        LogUtils.i("webview:------" + url);
        // In test mode, a url without "test" is pointed at the test host. The first "api" becomes
        // "test2.api", then the first "https" becomes "http". For example, https plus api.x
        // becomes http plus test2.api.x.
        if (MyApplication.isTest && !url.contains("test")) {
            url = url.replaceFirst("api","test2.api");
            url = url.replaceFirst("https","http");
        }
        // Decodes HTML entities in the url, so &amp; becomes &.
        url = Html.fromHtml(url).toString();
        // Loads an empty page first; the real url is loaded only after the settings below.
        webView.loadData("", "text/html", "UTF-8");
        WebSettings settings = webView.getSettings();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This setting exists only from Android 5. With it, an https page won't load http
            // sub-resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        String cacheDirPath = context.getFilesDir().getAbsolutePath() + "cache/";
        settings.setAppCachePath(cacheDirPath);//设置缓存路径
        // 1024 * 1024 * 20 = 20,971,520 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 20);//设置缓存大小，20M
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);//启用或禁用WebView访问文件数据
        settings.setDomStorageEnabled(true);
        //LOAD_DEFAULT,//(默认)根据本地缓存判断是否从网络获取.
        //LOAD_CACHE_ONLY,//不使用网络,只读取本地缓存数据.
        //LOAD_NO_CACHE,//不使用缓存,只从网络获取数据.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Runs before loadUrl so the first page request carries the stored cookie.
        CookieUtil.synCookies(context, url);//同步设置cookie
        // The chrome client reports progress and file-chooser requests back to this activity
        // through the OpenFileChooserCallBack interface.
        webView.setWebChromeClient(new MyWebChomeClient(context, this));
        webView.setWebViewClient(new MyWebviewCient(context));
        webView.setDownloadListener(new MyWebViewDownLoadListener(context));
        webView.loadUrl(url);
        scriptObject = new JavaScriptObject(context, WebActivity.this, tabbar_title, ll_main, webView);
        // Page scripts reach the bridge under the name native, for example
        // native.setWebViewTitle(text).
        webView.addJavascriptInterface(scriptObject, "native");
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMessage = uploadMsg;
        LogUtils.e("web----openFileChooserCallBack");
        // The stored callback is later answered either with the cropped Uri or with null on
        // cancel.
        showOptions();
    }

    @Override
    public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        LogUtils.e("web------openFileChooserCallBackAndroid5");
        mUploadMsgForAndroid5 = filePathCallback;
        showOptions();
        // Returning true tells the WebView that this activity will answer filePathCallback itself.
        return true;
    }

    @Override
    public void showProgressChanged(WebView view, int newProgress) {
        // Until progress reaches 100 the WebView is hidden and the bar is shown; at 100 they swap.
        ProgressBar pb = (ProgressBar) findViewById(R.id.pb_webView);
        pb.setMax(100);
        pb.setProgress(newProgress);
        if (newProgress < 100) {
            view.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first, and the activity closes only when no history is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
            finish();
        }
        return false;
    }

    public void showOptions() {
        LogUtils.e("web---showOptions");

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Dismissing the dialog without choosing answers the pending upload with null.
        alertDialog.setOnCancelListener(new ReOnCancelListener());
        alertDialog.setTitle(R.string.options);
        // Item 0 opens the image picker and any other item starts the camera. Both keep the
        // launching intent in mSourceIntent.
        alertDialog.setItems(R.array.options, (dialog, which) -> {
            if (which == 0) {
                mSourceIntent = ImageUtil.choosePicture();
                startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
            } else {
                mSourceIntent = ImageUtil.takeBigPicture();
                startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
            }
        });
        alertDialog.show();
    }

    private class ReOnCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            // Each pending callback is answered with null and then cleared, so a later chooser
            // request starts fresh.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (mUploadMsgForAndroid5 != null) {
                mUploadMsgForAndroid5.onReceiveValue(null);
                mUploadMsgForAndroid5 = null;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, camera or crop sends null to the pending callbacks but leaves the
        // fields set.
        if (resultCode != RESULT_OK) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            if (mUploadMsgForAndroid5 != null){
                mUploadMsgForAndroid5.onReceiveValue(null);
            }
        } else {
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                case REQUEST_CODE_IMAGE_CAPTURE:
                    // Resolves a file path from the result and the launching intent. An empty path
                    // or a missing file is handled as a cancel.
                    String sourcePath = ImageUtil.retrievePath(this, mSourceIntent, data);
                    if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                        // The Uri is kept in a field because the crop result arrives in a later
                        // onActivityResult call.
                        uri = Uri.fromFile(new File(sourcePath));
                        ImageUtils.cropImage(this, null, uri);
                    } else {
                        // Reuses the cancel logic; its dialog argument is not read, so passing
                        // null is fine.
                        new ReOnCancelListener().onCancel(null);
                    }
                    break;
                // result of the crop started by ImageUtils.cropImage
                case ImageUtils.REQUEST_CODE_CROP:
                    try {
                        // Below Android 5 only the single-Uri callback is answered, and then the
                        // switch is left.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                            if (mUploadMessage != null) {
                                mUploadMessage.onReceiveValue(uri);
                            }
                            break;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != mUploadMsgForAndroid5) {
                            // Android 5 and above expect an array, so one cropped image becomes a
                            // one-element array.
                            mUploadMsgForAndroid5.onReceiveValue(new Uri[]{uri});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }

        }
    }
}
