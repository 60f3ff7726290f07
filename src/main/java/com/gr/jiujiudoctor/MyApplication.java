package com.gr.jiujiudoctor;

import android.app.Application;
import android.content.Context;

import com.alibaba.mobileim.YWAPI;
import com.gr.Chatting.ChattingOperation;
import com.gr.Chatting.ChattingUI;
import com.gr.Chatting.ConversationUI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: the flags the screens read and set, and what they use before they run (the
 * image loader, and the IM kit's list, chat page look and chat page actions).
 */
public class MyApplication extends Application {
    /** True sends requests to Url.HOST_TEST (toggled on the settings page). */
    public static boolean isTest = false;
    /** Whether the next GET may be answered from Volley's cache. */
    public static boolean iscache = true;
    /** Whether the next request shows the loading dialog. */
    public static boolean isloading = true;
    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(applicationContext));
        YWAPI.bindAdvice(ConversationUI.class);
        YWAPI.bindAdvice(ChattingUI.class);
        YWAPI.bindAdvice(ChattingOperation.class);
    }
}
