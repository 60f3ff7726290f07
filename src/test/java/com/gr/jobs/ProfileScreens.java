package com.gr.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.UserDoctor;
import com.gr.utils.ObjectUtil;
import com.gr.utils.SPUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Base of the profile job tests: screens that return a result, wheel dialogs, and the phone's side
 * of pictures: its media store, choosing and cropping a picture, and the OSS bucket's host routed to
 * the backend by the JVM's HTTP proxy setting (127.0.0.1 stays direct: default http.nonProxyHosts).
 */
abstract class ProfileScreens extends JobTest {

    static final String BUCKET = "http://grjiujiu.oss-cn-hangzhou.aliyuncs.com/";

    @Before
    public void routeOssToBackend() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MediaProvider.full = false;
    }

    /** Saves the data file's doctor id as the login screen does. */
    void loginAs(String id) throws IOException {
        SPUtils.saveObject(context, ObjectUtil.serialize(
                new Gson().fromJson(backend.find("doctors", "id", id), UserDoctor.class)));
    }

    /** The fields of the data file's doctor id as the backend keeps them now. */
    static String saved(String id, String... keys) {
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            values.append(values.length() == 0 ? "" : " ").append(backend.find("doctors", "id", id).get(key).getAsString());
        }
        return values.toString();
    }

    /** Runs the action and waits until path was answered again. */
    static void answered(String path, Runnable action) {
        backend.calls.clear();
        action.run();
        awaitCall(path);
    }


    /** The screen that parent started for a result, opened with its intent. */
    static <T extends Activity> T opened(Activity parent, Class<T> type) {
        Intent intent = shadowOf(parent).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Hands the result of the finished child to parent, as the system does. */
    static void backTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        answer(parent, null, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static Bitmap bitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A new picture in the gallery. */
    static Uri inGallery() {
        return Uri.parse(MediaStore.Images.Media.insertImage(RuntimeEnvironment.getApplication().getContentResolver(),
                bitmap(Color.BLUE), "photo", null));
    }

    /** In the picture menu that is showing, chooses the album, and gives back picture. */
    static void chooseFromAlbum(Activity host, Uri picture) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_popup_images_album).performClick();
        answer(host, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** Answers the crop that the screen asked for with the cropped picture. */
    static void crop(Activity host, Bitmap cropped) {
        answer(host, "com.android.camera.action.CROP", Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    private static void answer(Activity host, String action, int code, Intent data) {
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        if (action != null) {
            assertEquals(action, asked.intent.getAction());
        }
        shadowOf(host).receiveResult(asked.intent, code, data);
        idle();
    }

    /** The body at url (the bucket's host through the proxy setting). */
    static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The media store: picture n is the file Pictures/n.jpg, its path in the "_data" column. */
    public static class MediaProvider extends ContentProvider {
        /** Whether the storage has no room left: a new picture cannot be written. */
        static boolean full;
        private long next = 1;

        static File file(Uri uri) {
            File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
            dir.mkdirs();
            return new File(dir, ContentUris.parseId(uri) + ".jpg");
        }

        /** The picture's streams are the file's (a file descriptor cannot be closed under this JVM). */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            Uri picture = ContentUris.withAppendedId(uri, next++);
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            resolver.registerOutputStreamSupplier(picture, () -> open(() -> {
                if (full) {
                    throw new IOException("No space left on device");
                }
                return new FileOutputStream(file(picture));
            }));
            resolver.registerInputStreamSupplier(picture, () -> open(() -> new FileInputStream(file(picture))));
            return picture;
        }

        private static <T> T open(Callable<T> stream) {
            try {
                return stream.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file(uri).getAbsolutePath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }
}
