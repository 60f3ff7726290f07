package com.gr.utils;

import android.view.View;
import android.widget.TextView;

import com.gr.jiujiudoctor.MyApplication;

/**
 * Shows the given TextView only when MyApplication.isTest is set, hides it otherwise, and ignores
 * a null view.
 */
public class TestUtils {
    public static void openOrCloseTestMode(TextView textView) {
        if (textView != null) {
            if (MyApplication.isTest) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
