package com.gr.jiujiudoctor;

import android.app.Application;
import android.content.Context;

/**
 * The application: the flags the screens read and set, and what they use before they run.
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
    }
}
