/*
 * Covers the settings screen (logout, cache size, about page), the push receiver and the screens
 * its notifications open, the float view service, and the WeChat callback activity. The push
 * helper sends an opened-notification broadcast, finishes the open home as a clear-top start
 * would, and opens the started intent. Logout is checked on the IM session, the stored login and
 * every open home screen.
 */
package com.gr.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.sdk.android.push.PushMessageReceiver;
import com.google.gson.JsonArray;
import com.gr.aliyun.PushReciever;
import com.gr.jiujiu.wxapi.WXEntryActivity;
import com.gr.jiujiudoctor.BankMyActivity;
import com.gr.jiujiudoctor.DoctorLoginActivity;
import com.gr.jiujiudoctor.FloatViewService;
import com.gr.jiujiudoctor.GravideInfoActivity;
import com.gr.jiujiudoctor.HomeActivity;
import com.gr.jiujiudoctor.NoticeActivity;
import com.gr.jiujiudoctor.R;
import com.gr.jiujiudoctor.UserSettingActivity;
import com.gr.jiujiudoctor.WelcomeActivity;
import com.gr.server.Screens;
import com.gr.utils.CookieUtil;
import com.gr.web.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 18: settings (cache, about, logout), the push receiver, the float view, the WeChat callback. */
public class SettingsJobTest extends JobTest {

    @Test
    public void logoutEndsTheImLoginClearsTheSavedLoginAndTheAppThenStartsOnLogin() throws Exception {
        login();
        // An IM account and login are set up first so that logout has a session to end.
        YWAPI.registerAccount("13800000001", "im-pass-1");
        YWIMKit kit = YWAPI.getIMKitInstance("13800000001", "YOUR_BAICHUAN_APP_KEY");
        // The callback's results are ignored; only the kit's logged-in state is checked later.
        kit.getLoginService().login(YWLoginParam.createLoginParam("13800000001", "im-pass-1"), new IWxCallback() {
            public void onSuccess(Object... result) {
            }

            public void onError(int code, String info) {
            }

            public void onProgress(int progress) {
            }
        });
        HomeActivity home = launch(HomeActivity.class);
        UserSettingActivity settings = launch(UserSettingActivity.class);
        settings.findViewById(R.id.btn_usersetting_exit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the logout work queued by the positive button run before its effects are checked.
        idle();
        assertFalse(kit.isLoggedIn());
        // The serialized login is gone, so the next start has no user.
        assertNull(CookieUtil.deSerialization(context));
        assertTrue(home.isFinishing() && settings.isFinishing());
        assertEquals(DoctorLoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

        // With no stored login, skipping the welcome ad goes to the login screen.
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        welcome.findViewById(R.id.btn_ad_skip).performClick();
        assertEquals(DoctorLoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void homesOpenedByPushesAreOneWhichLogoutCloses() throws Exception {
        login();
        // One home launched directly and two opened by message pushes; each push first finishes
        // the home open before it.
        List<Activity> homes = new ArrayList<>(Arrays.asList(launch(HomeActivity.class),
                push("{\"type\":\"message\"}"), push("{\"type\":\"message\"}")));
        UserSettingActivity settings = launch(UserSettingActivity.class);
        settings.findViewById(R.id.btn_usersetting_exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        for (Activity home : homes) {
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void cacheSizeShrinksAfterAClearAndAboutOpensItsPage() throws Exception {
        login();
        File cached = new File(context.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 20 * 1024 zero bytes make the cache 20 KiB, shown as "20.00KB".
            out.write(new byte[20 * 1024]);
        }
        UserSettingActivity settings = launch(UserSettingActivity.class);
        assertEquals("清理缓存空间(20.00KB)", text(settings, R.id.tv_usersetting_clearcache));
        settings.findViewById(R.id.tv_usersetting_clearcache).performClick();
        // An empty cache is shown as "0K", not "0.00KB".
        assertEquals("清理缓存空间(0K)", text(settings, R.id.tv_usersetting_clearcache));
        assertFalse(cached.exists());

        settings.findViewById(R.id.ll_usersetting_about).performClick();
        Intent about = nextStarted(settings);
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        // The about page is a web screen given the about-us URL.
        assertTrue(about.getStringExtra("url").endsWith("/Wap/AboutUs/doctor_index"));
    }

    /**
     * Sends an opened-notification broadcast with a title and the extra map, then opens whatever
     * screen the receiver started.
     */
    private Activity push(String extraMap) {
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_OPENED)
                .putExtra(PushMessageReceiver.EXTRA_TITLE, "久久医生").putExtra(PushMessageReceiver.EXTRA_EXTRA_MAP, extraMap));
        idle();
        // The receiver starts the screen itself, so the intent is taken from the started queue.
        Intent next = nextStarted(null);
        // As the system does: clearing the top of the task finishes the home that is open (and
        // what lies above it) before the new one starts.
        if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && HomeActivity.instance != null) {
            HomeActivity.instance.finish();
        }
        return Screens.open(next);
    }

    @Test
    public void aPushIsKeptAndEachTypeOpensItsScreenWhichReadsIt() throws Exception {
        login();
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(PushMessageReceiver.EXTRA_EXTRA_MAP, "{\"type\":\"money\",\"money\":\"88.00\"}"));
        // A received (not opened) push is parsed on its own, so the test waits for the bean to
        // appear.
        await(() -> PushReciever.bean != null);
        assertEquals("88.00", PushReciever.bean.getMoney());

        Activity home = push("{\"type\":\"message\"}");
        assertTrue(home instanceof HomeActivity);
        // A message push opens home on tab 3.
        assertEquals(3, HomeActivity.tabHost.getCurrentTab());

        // A client push carries the client's fields, so its screen shows the name without a
        // request.
        Activity client = push("{\"type\":\"gravide\",\"user_id\":\"101\",\"name\":\"李丽\",\"avatar\":\"\",\"birthday\":\"1992-03-08\",\"days\":\"200\"}");
        assertTrue(client instanceof GravideInfoActivity);
        assertEquals("李丽", text(client, R.id.tv_include_client_name));

        backend.calls.clear();
        Activity notices = push("{\"type\":\"clinic\"}");
        assertTrue(notices instanceof NoticeActivity);
        awaitCall("SystemMessage/getDoctorClinicMessage");
        assertEquals("诊室用户", text(notices, R.id.tv_tabbar_title));
        ListView rows = notices.findViewById(android.R.id.list);
        assertEquals("Amy进入了您的诊室。", text(row(rows, 0), R.id.tv_notice_clinic_content));
        // Removing row 12 from the notices table leaves 1 row for the refresh below.
        backend.table("doctor_notices").remove(12);
        backend.calls.clear();
        pullDown(notices.findViewById(R.id.lv_notice_message));
        awaitCall("SystemMessage/getDoctorClinicMessage");
        assertEquals(1, rows.getAdapter().getCount());
        // The pull-to-refresh list stops refreshing once the reload is answered.
        assertFalse(((PullToRefreshListView) notices.findViewById(R.id.lv_notice_message)).isRefreshing());

        // An empty bill list so the wallet screen loads with no rows.
        backend.state.add("wallet_bills", new JsonArray());
        Activity wallet = push("{\"type\":\"money\",\"money\":\"88.00\"}");
        assertTrue(wallet instanceof BankMyActivity);
        awaitCall("UserDoctorMoney/getList");
        assertEquals("￥88.00", text(wallet, R.id.tv_bank_my_money));
    }

    @Test
    public void floatViewServiceAddsItsDraggableButtonAndRemovesItWhenItStops() throws Exception {
        // getServiceInfo throws NameNotFoundException if the service is not declared in the
        // manifest.
        context.getPackageManager().getServiceInfo(new ComponentName(context, FloatViewService.class), 0);
        ServiceController<FloatViewService> service = Robolectric.buildService(FloatViewService.class).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(WindowManager.class));
        // Starting the service adds exactly one window view.
        assertEquals(1, windows.getViews().size());
        View layout = windows.getViews().get(0);
        View button = layout.findViewById(R.id.alert_window_imagebtn);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The MOVE's raw x of 300 drags the button.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 300, 500, 0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) layout.getLayoutParams();
        // The window's x is the touch x less half the button's width, which centres it under the
        // finger.
        assertEquals(300 - button.getMeasuredWidth() / 2, params.x);
        service.destroy();
        // Destroying the service removes its window view.
        assertTrue(windows.getViews().isEmpty());
    }

    @Test
    public void weChatCallbackIsDeclaredOpensAndCloses() throws Exception {
        assertTrue(context.getPackageManager().getActivityInfo(new ComponentName(context, WXEntryActivity.class), 0).exported);
        // The callback activity finishes as soon as it is created.
        assertTrue(launch(WXEntryActivity.class).isFinishing());
    }
}
