/*
 * Drives WelcomeActivity through the JobTest helpers and checks which screen it starts next. It
 * covers three starts: with no session and no ad, the countdown starts at five and then opens
 * login. With a session saved by login(), the approval status is fetched and skip opens home. With
 * an ad row and its image file stored, the countdown starts from the row's seconds and a tap on
 * the picture opens its link.
 */
package com.gr.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.gr.dao.AdData;
import com.gr.dao.DaoSingleton;
import com.gr.jiujiudoctor.DoctorLoginActivity;
import com.gr.jiujiudoctor.HomeActivity;
import com.gr.jiujiudoctor.R;
import com.gr.jiujiudoctor.WelcomeActivity;
import com.gr.utils.FileUtils;
import com.gr.web.WebActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** Job 1, Start: the splash, then login or home; a stored ad and its link. */
public class StartJobTest extends JobTest {

    /**
     * Polls nextStarted until it yields an intent. The one-slot array lets the lambda hand the
     * intent out, since a lambda may only capture effectively final locals.
     */
    private static Intent awaitStarted(Activity from) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted(from)) != null);
        return next[0];
    }

    @Test
    public void splashCountsDownFromFiveThenOpensLogin() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // With no stored ad the skip label starts from five seconds.
        await(() -> text(welcome, R.id.btn_ad_skip).equals("5秒跳过"));
        // A wait, not a single read, because the next screen is started only when the countdown
        // runs out.
        Intent next = awaitStarted(welcome);
        assertEquals(DoctorLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void savedLoginFetchesTheApprovalAndSkipOpensHome() throws Exception {
        login();
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // This request is only expected because login() stored a session before the splash was
        // launched.
        awaitCall("UserDoctor/getApprovalStatus");
        welcome.findViewById(R.id.btn_ad_skip).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        // Approved: no check page.
        assertNull(nextStarted(welcome));
    }

    @Test
    public void storedAdShowsForItsSecondsAndItsLinkOpensOverTheNextScreen() throws Exception {
        // The row's id "7" names the image written below as 7.jpg, and its last field, "3", is the
        // seconds the skip label then counts from.
        DaoSingleton.getInstance().getAdDataDao().insertOrReplace(new AdData("7", "", "http://ad.example/7", "3"));
        File ads = new File(FileUtils.SDPATH + "/ads");
        // The folder must exist before the FileOutputStream can create a file in it.
        ads.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(ads, "7.jpg"))) {
            // A 4x4 bitmap compressed to JPEG gives a decodable picture; try-with-resources closes
            // the stream before the splash reads the file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        await(() -> text(welcome, R.id.btn_ad_skip).equals("3秒跳过"));
        welcome.findViewById(R.id.iv_ad_pic).performClick();
        // Started last, so given first: the ad page lies over the login screen.
        Intent ad = nextStarted(welcome);
        assertEquals(WebActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://ad.example/7", ad.getStringExtra("url"));
        // The login intent still follows, so tapping the ad did not cancel the splash's own
        // hand-over.
        assertEquals(DoctorLoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }
}
