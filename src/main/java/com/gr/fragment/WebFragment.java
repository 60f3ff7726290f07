/*
 * Hosts a WebView that loads a URL and title taken from the fragment arguments, with JavaScript,
 * DOM storage, an app cache, plugins and file access turned on and cookies synced through
 * CookieUtil first. MyWebChomeClient calls back into this fragment for page progress and file
 * chooser requests. A chooser request stores the WebView callback and shows a pick-or-capture
 * dialog, and the chosen image is cropped through ImageUtils. The crop result, a failed result or
 * a cancel each answer the stored callback. onKeyDown walks back through web history and finishes
 * the activity when none is left.
 */
package com.gr.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.gr.jiujiudoctor.R;
import com.gr.utils.CookieUtil;
import com.gr.utils.ImageUtils;
import com.gr.utils.LogUtils;
import com.gr.web.ImageUtil;
import com.gr.web.JavaScriptObject;
import com.gr.web.MyWebChomeClient;
import com.gr.web.MyWebViewDownLoadListener;
import com.gr.web.MyWebviewCient;

import java.io.File;

/**
 * 浏览器控件
 */
public class WebFragment extends BaseFragment implements MyWebChomeClient.OpenFileChooserCallBack {

    private WebView webView;
    private Context context;

    // 添加js接口
    private JavaScriptObject scriptObject;
    // url
    private String url;
    // 标题
    private String title;
    /**
     * Root inflated in initView; showProgressChanged looks the progress bar up in it.
     */
    private View fragmentView;

    /*-----------------------------------------------------*/
    // 拍照
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    // 相册
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    // Uri
    private Uri uri;
    /**
     * 声明一个用于与Android5.0交互的接口，android5.0 以下文件交互还是通过mUploadMessage
     **/
    private ValueCallback<Uri[]> mUploadMsgForAndroid5;

    /**
     * 声明一个用于与WebView交互的接口，webView值传进来的image
     **/
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Intent last sent by showOptions, which ImageUtil.retrievePath reads with the result data to
     * find the image path.
     */
    private Intent mSourceIntent;

    public WebFragment() {

    }

    /**
     * Strings go in with putSerializable and come back with getString, which works because String
     * is Serializable and getString returns the stored object as a String.
     */
    public static WebFragment newInstance(String url, String title) {
        WebFragment newFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        bundle.putSerializable("title", title);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        context = getActivity();
        fragmentView = LayoutInflater.from(context).inflate(R.layout.activity_web, null);
        webView = (WebView) fragmentView.findViewById(R.id.id_news_web);
        Bundle args = getArguments();
        // With no arguments url and title stay null, and initData passes them on unchanged.
        if (args != null) {
            url = args.getString("url");
            title = args.getString("title");
        }
        return fragmentView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData(Bundle savedInstanceState) {
        setTile(title);
        WebSettings settings = webView.getSettings();//得到WebSetting对象,使用该对象设置WebView
        settings.setUseWideViewPort(true);//true表示支持使用wide viewport
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        String cacheDirPath = context.getFilesDir().getAbsolutePath() + "cache/";
        settings.setAppCachePath(cacheDirPath);//设置Application Caches缓存目录
        // 20 * 1024 * 1024 = 20,971,520 bytes.
        settings.setAppCacheMaxSize(20 * 1024 * 1024);// 设置缓冲大小，我设的是20M
        // 设置可以使用本地缓存
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // 默认缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 是否允许访问文件
        settings.setAllowFileAccess(true);
        // 打开JavaScript支持
        settings.setJavaScriptEnabled(true);
        // 支持插件
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置cookie
        CookieUtil.synCookies(context, url);

        // 设置WebChromeClient对象，进度，元数据改变等
        webView.setWebChromeClient(new MyWebChomeClient(context, this));
        // 针对不使用webview自带Android加载效果
        webView.setWebViewClient(new MyWebviewCient(context));
        //针对文件下载
        webView.setDownloadListener(new MyWebViewDownLoadListener(context));
        // 使用loadUrl进行相应的加载
        webView.loadUrl(url);
        ///添加javascript接口
        scriptObject = new JavaScriptObject(context, getActivity(),tabbar_title, ll_main, webView);
        webView.addJavascriptInterface(scriptObject, "native");
    }

        /*---------------------------以下web调取本地图片方式---------------------------*/

    /**
     * 5.0以下，选择图片回调
     *
     * @param uploadMsg
     * @param acceptType
     */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // Kept until a crop result, a failed result or a cancel answers it.
        mUploadMessage = uploadMsg;
        LogUtils.e("web----openFileChooserCallBack");
        showOptions();
    }

    /**
     * 5.0以上，选择图片回调
     *
     * @param webView
     * @param filePathCallback
     * @param fileChooserParams
     * @return
     */
    @Override
    public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        LogUtils.e("web------openFileChooserCallBackAndroid5");
        mUploadMsgForAndroid5 = filePathCallback;
        showOptions();
        // Returning true tells the WebView that the app will deliver the result through
        // filePathCallback.
        return true;
    }

    @Override
    public void showProgressChanged(WebView view, int newProgress) {

        // Below 100 the page is hidden and the bar shown; at 100 they swap. For example, 40 keeps
        // the bar up and the page gone.
        ProgressBar pb = (ProgressBar) fragmentView.findViewById(R.id.pb_webView);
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

    /**
     * Back with history goes back and returns true; back without history finishes the host
     * activity and returns false; any other key returns false.
     */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        boolean result = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // true : 返回键有效
            result = true;
            // 跳转回上一页
            webView.goBack();
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && !webView.canGoBack()) {
            // 无上一页时关闭页面
            getActivity().finish();
            result = false;
        }
        return result;
    }

    /**
     * @方法名称 showOptions
     * @方法描述 选择获取图片的方式
     */
    public void showOptions() {
        LogUtils.e("web---showOptions");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // Cancelling the dialog answers the pending callback with null so the page's chooser
        // request does not stay open.
        alertDialog.setOnCancelListener(new ReOnCancelListener());
        alertDialog.setTitle(R.string.options);
        alertDialog.setItems(R.array.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 opens the gallery picker; any other item starts the camera.
                if (which == 0) {
                    mSourceIntent = ImageUtil.choosePicture();
                    startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                } else {
                    mSourceIntent = ImageUtil.takeBigPicture();
                    startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
                }
            }
        });
        alertDialog.show();
    }

    /**
     * @类名称 ReOnCancelListener
     * @类描述 回调取消监听
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            // Each pending callback is answered once and then cleared, so a later result cannot
            // answer it a second time.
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

    /**
     * @param requestCode
     * @param resultCode
     * @param data
     * @方法名称 onActivityResult
     * @方法描述 页面回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e("forResult-,-");
        // Any result other than RESULT_OK, including a cancelled crop, answers both pending
        // callbacks with null.
        if (resultCode != Activity.RESULT_OK) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            if (mUploadMsgForAndroid5 != null) {
                mUploadMsgForAndroid5.onReceiveValue(null);
            }
        } else {
            // REQUEST_CODE_PICK_IMAGE (0) and REQUEST_CODE_IMAGE_CAPTURE (1) must differ from
            // ImageUtils.REQUEST_CODE_CROP, or the case labels would clash and not compile.
            switch (requestCode) {
                case REQUEST_CODE_IMAGE_CAPTURE:
                    LogUtils.e("resultCode-REQUEST_CODE_IMAGE_CAPTURE");
                    // 拍好的照片同相册所选图片一样裁剪
                case REQUEST_CODE_PICK_IMAGE:
                    LogUtils.e("resultCode-REQUEST_CODE_PICK_IMAGE");
                    String sourcePath = ImageUtil.retrievePath(getActivity(), mSourceIntent, data);
                    // An empty path, or a path with no file behind it, is handled like a cancel.
                    if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                        uri = Uri.fromFile(new File(sourcePath));
                        // uri keeps the source file; the crop comes back here with
                        // REQUEST_CODE_CROP, and that case hands uri to the page.
                        ImageUtils.cropImage(null, this, uri);
                    } else {
                        // The listener ignores its argument, so null is passed.
                        new ReOnCancelListener().onCancel(null);
                    }
                    break;
                // 裁剪图片
                case ImageUtils.REQUEST_CODE_CROP:
                    LogUtils.e("resultCode-CROP_IMAGE");
                    try {
                        // Below Lollipop the page expects a single Uri; from Lollipop on it
                        // expects an array, here of length one.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (mUploadMessage != null) {
                                mUploadMessage.onReceiveValue(uri);
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (mUploadMsgForAndroid5 != null) {
                                mUploadMsgForAndroid5.onReceiveValue(new Uri[]{uri});
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
