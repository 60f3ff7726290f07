/*
 * Stand-in for the Umeng share SDK's WeChat callback screen (com.umeng.socialize.weixin.view), a
 * plain stand-in: a plain Activity with nothing to show; no WeChat reply comes here, so it closes
 * at once. The app's WXEntryActivity extends it.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * WeChat callback screen.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
