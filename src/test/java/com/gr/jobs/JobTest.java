package com.gr.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.gr.aliyun.PushReciever;
import com.gr.constant.Url;
import com.gr.customview.WheelView;
import com.gr.jiujiudoctor.MyApplication;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.UserDoctor;
import com.gr.server.Backend;
import com.gr.server.Screens;
import com.gr.utils.ObjectUtil;
import com.gr.utils.SPUtils;
import com.gr.volley.HttpService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the backend stand-in runs in-process (one for all tests, back to its data
 * files before each), Url.HOST points at it, and the screens are driven as the start host does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected static Backend backend;
    protected Context context;

    @Before
    public void startBackend() throws IOException {
        if (backend == null) {
            backend = Backend.start(0);
        }
        // A request of the previous test answered in this one would act on this test's state.
        queue().cancelAll(request -> true);
        await(JobTest::noRequestPending);
        backend.reset();
        Url.HOST = backend.url() + "/Api/";
        // The OSS SDK's requests for the bucket's host reach the backend's object store as a proxy
        // (127.0.0.1 itself stays direct: the JVM's default http.nonProxyHosts).
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", backend.url().substring(backend.url().lastIndexOf(':') + 1));
        YWAPI.reset();
        PushReciever.bean = null;
        MyApplication.isloading = true;
        MyApplication.iscache = true;
        context = RuntimeEnvironment.getApplication();
    }

    /** Saves the data file's doctor as the login screen does, and returns it. */
    protected UserDoctor login() throws IOException {
        UserDoctor doctor = new Gson().fromJson(backend.find("doctors", "id", "1"), UserDoctor.class);
        SPUtils.saveObject(context, ObjectUtil.serialize(doctor));
        return doctor;
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void await(BooleanSupplier done) {
        Screens.await(done, 10000);
    }

    /** Waits for the path to be called and for every request of the app to be answered and delivered. */
    protected static void awaitCall(String path) {
        await(() -> backend.calls.stream().anyMatch(c -> c.startsWith(path + " ")) && noRequestPending());
    }

    /** Whether the app's Volley queue has no request that is not finished (delivered or cancelled). */
    private static boolean noRequestPending() {
        try {
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue());
            synchronized (requests) {
                return requests.isEmpty();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's one Volley request queue. */
    private static RequestQueue queue() {
        try {
            Field queue = HttpService.class.getDeclaredField("mRequestQueue");
            queue.setAccessible(true);
            return (RequestQueue) queue.get(HttpService.newInstance(RuntimeEnvironment.getApplication()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity that the app started (from the screen or the application), or null. */
    protected static Intent nextStarted(Activity from) {
        return Screens.nextStarted(from);
    }

    /** Opens the screen that from started last (asserting its type) and waits until it has loaded path. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> type, String path) {
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        backend.calls.clear();
        T activity = launch(type, next);
        awaitCall(path);
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row position of the list, bound by its adapter as the list shows it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The user drags the list down from its top, farther than a pull needs. */
    protected static void pullDown(View list) {
        drag(list, 20, 60, 200, 400, 400);
    }

    /** The user drags the list up from its end, farther than a pull needs. */
    protected static void pullUp(View list) {
        drag(list, 250, 210, 100, 0, 0);
    }

    /** A touch goes down at the first y, moves through the others and goes up at the last. */
    private static void drag(View view, int... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, ys[i], 0));
        }
    }

    /** In the wheel dialog that is showing, turns to the item at index and taps its positive button. */
    protected static void chooseOnWheel(int index) {
        turnWheel(index).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** In the wheel dialog that is showing, turns to the item at index, and returns the dialog. */
    protected static AlertDialog turnWheel(int index) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        WheelView wheel = dialog.findViewById(R.id.wheel_view_wv);
        idle();
        if (wheel.getHeight() == 0) {
            wheel.measure(0, 0);
            wheel.layout(0, 0, 400, wheel.getMeasuredHeight());
        }
        wheel.scrollTo(0, index * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return dialog;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String shown(Activity activity) {
        return String.join("\n", Screens.texts(activity.getWindow().getDecorView()));
    }
}
