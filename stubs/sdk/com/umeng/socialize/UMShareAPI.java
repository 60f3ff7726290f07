/*
 * Stand-in for the Umeng share SDK (package com.umeng.socialize), a plain stand-in. UMShareAPI is the
 * share SDK's handle; no platform app answers here, so activity results are ignored.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Share SDK handle.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Result of a platform app's screen; nothing to do without platform apps. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
