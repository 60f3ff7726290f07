/*
 * Stand-in for the cloud push SDK (package com.alibaba.sdk.android.push), a plain stand-in.
 * PushMessageReceiver is the BroadcastReceiver through which a notification reaches the app: an
 * Intent with ACTION_NOTIFICATION_RECEIVED (or ACTION_NOTIFICATION_OPENED) carrying EXTRA_TITLE,
 * EXTRA_SUMMARY and EXTRA_EXTRA_MAP (the extra key/values as a JSON object string) is handed to
 * onNotification (or onNotificationOpened). The app's receiver extends it.
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of the app's push receiver.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    /** Action of a notification that arrived. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "com.alibaba.sdk.android.push.NOTIFICATION_RECEIVED";
    /** Action of a notification the user opened. */
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.sdk.android.push.NOTIFICATION_OPENED";
    /** Extra: the notification's title (String). */
    public static final String EXTRA_TITLE = "title";
    /** Extra: the notification's summary (String). */
    public static final String EXTRA_SUMMARY = "summary";
    /** Extra: the notification's extra key/values, a JSON object string such as {"type":"1"}. */
    public static final String EXTRA_EXTRA_MAP = "extraMap";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        String extraMap = intent.getStringExtra(EXTRA_EXTRA_MAP);
        if (ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            onNotification(context, title, summary, toMap(extraMap));
        } else if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotificationOpened(context, title, summary, extraMap);
        }
    }

    /**
     * A notification arrived.
     *
     * @param extraMap its extra key/values (empty when none)
     */
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    /**
     * The user opened a notification.
     *
     * @param extraMap its extra key/values as the JSON object string
     */
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    /** Reads a JSON object string into a map of strings; an empty map when it is empty or no object. */
    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
