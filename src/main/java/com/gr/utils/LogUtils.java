/*
 * Logs info and error messages under one fixed tag, only while the public isDebug switch is true;
 * a null message prints as "null".
 */
package com.gr.utils;

import android.util.Log;

/**
 * 日志工具类，统一的 TAG；isDebug 为 false 时不输出
 */
public class LogUtils {

    public static boolean isDebug = true;
    private static final String TAG = "jiujiudoctor";

    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(TAG, String.valueOf(msg));
    }
}
