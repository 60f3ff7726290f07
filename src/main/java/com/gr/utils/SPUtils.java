package com.gr.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录用户的 SharedPreferences 工具类。The logged-in doctor is kept as the string that
 * ObjectUtil.serialize makes of it, under one key of one preferences file.
 */
public class SPUtils {
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "share_data";
    /**
     * 登录用户的 key
     */
    public static final String KEY_USER = "user";

    /**
     * 保存登录用户（序列化后的字符串）
     */
    public static void saveObject(Context context, String object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_USER, object);
        editor.commit();
    }

    /**
     * 取出登录用户（序列化后的字符串），没有时返回 null
     */
    public static String getObject(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_USER, null);
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
}
