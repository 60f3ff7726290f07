/*
 * Shows short or long toasts from text or, in the short form, from a string resource id; each call
 * makes and shows a new Toast at once.
 */
package com.gr.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtils {

    /**
     * 短时间显示Toast
     */
    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 短时间显示Toast（字符串资源）
     */
    public static void showShort(Context context, int resId) {
        // An int argument picks this overload and is resolved as a string resource.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长时间显示Toast
     */
    public static void showLong(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
