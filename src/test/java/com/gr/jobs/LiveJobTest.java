/*
 * Tests of the live feature, run against the in-process backend. startRoom posts a room code from
 * the setup screen to Live/startplay, and openCamera opens the camera screen with the intent that
 * the setup screen started. Comments reach the room in two ways: from the screen through
 * Live/comment, or as rows put straight into the backend's live_comments table. refresh() then
 * wakes the camera screen's background loops so they poll Live/refresh. Each test must call
 * login() first, and any test that opens the camera screen leaves it in the camera field for
 * closeCamera to shut down.
 */
package com.gr.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.alibaba.livecloud.live.AlivcMediaRecorder;
import com.google.gson.JsonObject;
import com.gr.fragment.HomeClientFragment;
import com.gr.fragment.LiveClassFragment;
import com.gr.fragment.LiveHomeFragment;
import com.gr.jiujiudoctor.LiveCameraActivity;
import com.gr.jiujiudoctor.LiveLoginActivity;
import com.gr.jiujiudoctor.LivingHomeActivity;
import com.gr.jiujiudoctor.R;
import com.gr.utils.HomeIntentUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Job 17, Live: the live home with its tabs, the setup screen that asks the backend for a room,
 * and the camera screen that pushes on the recorder stand-in and shows the room's comments.
 */
public class LiveJobTest extends JobTest {
    /**
     * JUnit makes a new instance for each test, so this is null unless the test called openCamera.
     */
    private ActivityController<LiveCameraActivity> camera;

    @After
    public void closeCamera() throws InterruptedException {
        if (camera == null) {
            return;
        }
        // A screen that the test finished itself was already paused by the test, as the first test
        // does, so pausing it again is skipped.
        if (!camera.get().isFinishing()) {
            camera.pause();
        }
        camera.stop().destroy();
        // Its loops make one more pass after the screen closed: let it happen in this test.
        refresh();
        // Each loop gets up to 5 s to end, so its last requests land before the next test's
        // startBackend cancels them and resets the data.
        for (Thread t : loops(false)) {
            t.join(5000);
        }
    }

    /** The camera screen's refresh and queue loops (only those sleeping, if asleep is set). */
    private static List<Thread> loops(boolean asleep) {
        List<Thread> loops = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            // The prefix also matches nested classes such as LiveCameraActivity$1, so a thread
            // counts when any frame of its stack runs in the activity or one of its inner classes.
            if (Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith(LiveCameraActivity.class.getName()))
                    && (!asleep || e.getKey().getState() == Thread.State.TIMED_WAITING)) {
                loops.add(e.getKey());
            }
        }
        return loops;
    }

    /**
     * Runs the clock of the camera screen's loops: they sleep 10 s before each refresh and 1 s
     * before each step of the queues; their sleep is cut short and the refresh's answer delivered.
     */
    private static void refresh() throws InterruptedException {
        int before = refreshes();
        // The threads are interrupted only once both loops sleep, so each interrupt ends a sleep.
        await(() -> loops(true).size() == 2);
        loops(true).forEach(Thread::interrupt);
        // One more Live/refresh call than before shows that the refresh loop has run a pass.
        await(() -> refreshes() > before);
        awaitCall("Live/refresh");
    }

    private LiveLoginActivity startRoom(String code) {
        // With camera and microphone granted, the setup screen can start without asking for
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The intent is built from the url of the home button with this name, as a tap on that
        // button would build it.
        LiveLoginActivity setup = launch(LiveLoginActivity.class,
                HomeIntentUtils.getIntent(context, backend.find("buttons", "name", "我要直播").get("url").getAsString()));
        ((EditText) setup.findViewById(R.id.edt_live_login_Num)).setText(code);
        setup.findViewById(R.id.tv_live_login_start).performClick();
        // The backend's answer is delivered before the caller checks what the setup screen did
        // with it.
        awaitCall("Live/startplay");
        return setup;
    }

    /** Opens the camera screen and creates its preview surface, as the window does. */
    private LiveCameraActivity openCamera(Intent intent) {
        // setup() runs create through resume. Robolectric does not fire the surface callbacks, so
        // they are called by hand below.
        camera = Robolectric.buildActivity(LiveCameraActivity.class, intent).setup();
        SurfaceView surface = camera.get().findViewById(R.id.camera_surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // A copy is iterated, so a callback that adds or removes callbacks cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 720, 1280);
        // The push has started once the state label shows this text.
        await(() -> "直播已开始".equals(text(camera.get(), R.id.tv_live_camera_state)));
        return camera.get();
    }

    private static void comment(LiveCameraActivity live, String content) {
        // The chat icon opens the input, and the send button posts the text.
        live.findViewById(R.id.iv_live_camera_chat).performClick();
        ((EditText) live.findViewById(R.id.edt_live_camera_chat)).setText(content);
        live.findViewById(R.id.tv_live_camera_chat_send).performClick();
        awaitCall("Live/comment");
    }

    private static void viewerComments(String content) {
        // Taking the next id and adding the row both happen under one lock on the backend.
        synchronized (backend) {
            JsonObject row = new JsonObject();
            row.addProperty("id", backend.nextId("live_comments"));
            // The row belongs to room 1001, the room that startRoom("1001") opens. Its username is
            // the "Amy" that the assertions look for.
            row.addProperty("live_id", "1001");
            row.addProperty("uid", "103");
            row.addProperty("username", "Amy");
            row.addProperty("content", content);
            backend.table("live_comments").add(row);
        }
    }

    private static int refreshes() {
        // Each recorded call is the path and then a space, the same form that awaitCall matches.
        return (int) backend.calls.stream().filter(c -> c.startsWith("Live/refresh ")).count();
    }

    @Test
    public void startARoomSendACommentAndSeeItAfterTheRefresh() throws Exception {
        login();
        LiveLoginActivity setup = startRoom("1001");
        Intent intent = nextStarted(setup);
        // The stream URL is the backend's URL with the rtmp scheme, then /live/ and the room code.
        assertEquals(backend.url().replace("http://", "rtmp://") + "/live/1001",
                intent.getStringExtra(LiveCameraActivity.URL));
        LiveCameraActivity live = openCamera(intent);

        comment(live, "大家好");
        // The comment sent from the screen is stored as row 4 of live_comments.
        assertEquals("大家好", backend.find("live_comments", "id", "4").get("content").getAsString());
        viewerComments("听得到");
        ListView chat = live.findViewById(R.id.lv_live_camera_chat);
        refresh();
        String shown = shown(live);
        assertTrue(shown, shown.contains("大家好") && shown.contains("Amy：\n听得到"));
        // What the room had before the comment came with its reply; the comment shows once.
        assertTrue(shown, shown.contains("小丽：\n医生好") && shown.contains("小丽\n 送出 2个鲜花")
                && shown.indexOf("大家好") == shown.lastIndexOf("大家好"));
        // The viewer count and gift count come from the refresh's answer.
        assertTrue(shown, shown.contains("在线观众12人   收到2个礼物"));

        live.findViewById(R.id.btn_switch_beauty).performClick();
        assertEquals(R.drawable.live_beauty_open,
                shadowOf(live.findViewById(R.id.btn_switch_beauty).getBackground()).getCreatedFromResId());
        live.findViewById(R.id.iv_live_camera_share).performClick();
        // This picks the first target in the share dialog.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        live.findViewById(R.id.iv_live_camera_back).performClick();
        assertTrue(live.isFinishing());
        // Pausing the finished screen ends the push, and the state label then shows the closed
        // text.
        camera.pause();
        await(() -> "直播已关闭".equals(text(live, R.id.tv_live_camera_state)));
    }

    @Test
    public void aBadCodeIsRefusedAndTheSetupScreenStays() throws Exception {
        login();
        // Code 1000 names no room, so the backend refuses it.
        LiveLoginActivity setup = startRoom("1000");
        assertEquals("课程编号不存在", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(setup));
        assertFalse(setup.isFinishing());
        // The refused start leaves room 1001 unstarted.
        assertEquals("NOSTART", backend.find("lives", "id", "1001").get("state").getAsString());

        // The front camera chosen while the rear one is on: the recorder turns to it and mirrors.
        setup.findViewById(R.id.ll_live_login_front).performClick();
        AlivcMediaRecorder recorder = ReflectionHelpers.getField(setup, "mMediaRecorder");
        // Both values are read by reflection from the setup screen's recorder after the tap on the
        // front camera.
        assertEquals(1, (int) ReflectionHelpers.getField(recorder, "mCameraFacing"));
        assertEquals(1, (int) ReflectionHelpers.getField(recorder, "mFlags"));
    }

    @Test
    public void aRefreshAddsOnlyCommentsNewerThanTheLastOneSeen() throws Exception {
        login();
        LiveCameraActivity live = openCamera(nextStarted(startRoom("1001")));
        ListView chat = live.findViewById(R.id.lv_live_camera_chat);
        refresh();
        // The first refresh shows the two entries the room already holds, one of them a gift.
        assertEquals(2, chat.getAdapter().getCount());
        assertTrue(shown(live).contains("小丽\n 送出 2个鲜花"));
        viewerComments("第二次");
        refresh();
        // The queue's step runs on the main thread: the list behind the adapter changes only there.
        int before = chat.getAdapter().getCount();
        // The test does not run the main thread during the sleep, so the count must stay as it
        // was.
        Thread.sleep(1500);
        assertEquals(before, chat.getAdapter().getCount());
        refresh();
        // The await lets the main thread run the queue's step, and the new viewer comment brings
        // the count to 3.
        await(() -> chat.getAdapter().getCount() == 3);
        refresh();
        String shown = shown(live);
        assertEquals(shown, 3, chat.getAdapter().getCount());
        assertTrue(shown, shown.indexOf("医生好") == shown.lastIndexOf("医生好") && shown.contains("第二次"));

        // A comment's reply brings what came before it, and the comment still shows once.
        viewerComments("第三次");
        comment(live, "欢迎");
        // Two refreshes are needed: one gathers Amy's comment and the reply to "欢迎", and the next
        // lets the queue's step place them.
        refresh();
        refresh();
        // Five entries: the three from before, Amy's new comment and the doctor's own comment,
        // shown once.
        await(() -> chat.getAdapter().getCount() == 5);
        shown = shown(live);
        assertTrue(shown, shown.contains("Amy：\n第三次") && shown.indexOf("欢迎") == shown.lastIndexOf("欢迎"));
    }

    @Test
    public void livingHomeOpensOnTheLivingTabListsTheLiveClassesAndBackClosesIt() throws Exception {
        login();
        LivingHomeActivity home = launch(LivingHomeActivity.class,
                HomeIntentUtils.getIntent(context, backend.find("buttons", "name", "直播间").get("url").getAsString()));
        // The living tab loads its list from Live/playlist.
        awaitCall("Live/playlist");
        TabHost tabs = home.findViewById(android.R.id.tabhost);
        assertEquals("living", tabs.getCurrentTabTag());
        // All five tab specs must exist, whichever tab is showing.
        for (String tag : new String[]{"back", "living", "play", "reservation", "my"}) {
            assertNotNull(tag, ((ShadowTabHost) Shadow.extract(tabs)).getSpecByTag(tag));
        }
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_live_tab3) instanceof HomeClientFragment);
        String shown = shown(home);
        // The playlist shows the class that has this title and leaves out the other one.
        assertTrue(shown, shown.contains("直播/视频") && shown.contains("分娩前的准备") && !shown.contains("产后恢复"));

        LiveHomeFragment liveHome = new LiveHomeFragment();
        LiveClassFragment liveClass = new LiveClassFragment();
        // liveClass is added with no container, so it is never given a view.
        home.getSupportFragmentManager().beginTransaction().add(R.id.home_live_tab1, liveHome)
                .add(liveClass, "class").commit();
        home.getSupportFragmentManager().executePendingTransactions();
        assertEquals("直播/视频", text(liveHome.getView(), R.id.tv_tabbar_title));
        assertNull(liveClass.getView());

        // The back button in the tab bar closes the whole live home.
        home.findViewById(R.id.ll_live_back).performClick();
        assertTrue(home.isFinishing());
    }
}
