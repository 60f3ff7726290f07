/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), a plain stand-in: the
 * calls the app makes to record page visits and sign-ins do nothing.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Analytics calls (no-ops).
 */
public class MobclickAgent {

    /** A screen became visible. */
    public static void onResume(Context context) {
    }

    /** A screen was left. */
    public static void onPause(Context context) {
    }

    /** The user signed in with this id. */
    public static void onProfileSignIn(String id) {
    }
}
