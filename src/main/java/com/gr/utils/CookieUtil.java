/*
 * Builds the cookies the app sends: a URL-encoded ext_params value with the SDK level and app
 * version, plus jj_UID, jj_USERNAME and jj_AUTH_KEY when a logged-in UserDoctor can be restored.
 * getCookie returns that string and caches it in the static cookie field. synCookies writes the
 * same pairs into the WebView CookieManager for a URL, and removeCookie clears them. Every login
 * check calls deSerialization, which reloads the stored object each time.
 */
package com.gr.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.gr.model.bean.UserDoctor;

import java.net.URLEncoder;

public class CookieUtil {
    /**
     * 设置需要传的cookie
     */
    public static String cookie_ext = "ext_params=" +
            URLEncoder.encode(
                    "client=android[" + Build.VERSION.SDK_INT + "]&appversion="
            ) + "; ";
    /**
     * Must follow cookie_ext because static fields initialize in textual order; declared earlier,
     * it would copy null.
     */
    public static String cookie = CookieUtil.cookie_ext;//全局变量

    /**
     * 得到Cookie
     */
    public static String getCookie(Context context) {
        // Shadows the static field. If the package lookup below throws, it stays null, and the
        // logged-out branch then returns null.
        String cookie_ext = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            cookie_ext = "ext_params=" + URLEncoder.encode("client=android["+Build.VERSION.SDK_INT+"]&appversion="+packInfo.versionName) + "; ";


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (CookieUtil.deSerialization(context) != null) {//如果已经登录过
            CookieUtil.cookie = "jj_UID=" + CookieUtil.deSerialization(context).getId() + "; " +
                    "jj_USERNAME=" + CookieUtil.deSerialization(context).getUsername() + "; " +
                    "jj_AUTH_KEY=" + CookieUtil.deSerialization(context).getAuth_key() + "; " +
                    cookie_ext;
        } else {//如果还没登录过
            CookieUtil.cookie = cookie_ext;
        }
        return CookieUtil.cookie;
    }

    /**
     * 反序列化根据key取出javabean
     */
    public static UserDoctor deSerialization(Context context) {
        // Returns null when nothing is stored or when deserializing or the cast fails, so callers
        // treat null as logged out.
        UserDoctor doctorBean = null;
        if (SPUtils.getObject(context) != null) {
            try {
                doctorBean = (UserDoctor) ObjectUtil.deSerialization(SPUtils.getObject(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return doctorBean;
    }

    /**
     * 移除Cookies
     */
    public static void removeCookie(Context context) {
        // createInstance must run before getInstance, which throws otherwise; sync then flushes
        // the change.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 同步cookies
     */
    public static void synCookies(Context context, String url)   //url ：添加网页url
    {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (CookieUtil.deSerialization(context) != null) {//如果已经登录过
            String cookie1 = "jj_UID=" + CookieUtil.deSerialization(context).getId() + "; ";
            String cookie2 = "jj_USERNAME=" + CookieUtil.deSerialization(context).getUsername() + "; ";
            String cookie3 = "jj_AUTH_KEY=" + CookieUtil.deSerialization(context).getAuth_key() + "; ";
            // CookieManager.setCookie takes one cookie per call, so each pair is set separately.
            // The ext part uses the static default, which has no app version.
            cookieManager.setCookie(url, cookie1 );
            cookieManager.setCookie(url, cookie2);
            cookieManager.setCookie(url, cookie3 );
            cookieManager.setCookie(url, cookie_ext );
        } else {//如果还没登录过
            cookieManager.setCookie(url, cookie_ext );
        }

        CookieSyncManager.getInstance().sync();
    }
}
