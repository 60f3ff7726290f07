package com.gr.server;

import android.app.Activity;

import com.gr.constant.Url;
import com.gr.jiujiudoctor.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start host (run by stubs/start, not a test): with the backend stand-in's address from the
 * system property backend.url, it creates the app from the manifest under Robolectric (so
 * MyApplication runs), starts the launcher WelcomeActivity, runs the clock through the splash,
 * follows each activity that is started, and prints the screen it ends on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHost {

    @Test
    public void start() {
        Url.HOST = System.getProperty("backend.url") + "/Api/";
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Activity end = Screens.follow(welcome, 10000);
        System.out.println("\n" + Screens.describe(end));
    }
}
