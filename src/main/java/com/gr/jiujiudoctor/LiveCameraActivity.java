/*
 * Runs a live camera broadcast and shows the room's comments and gifts over the preview.
 * startActivity passes the push address, resolution, orientation, camera facing and room id as
 * extras, and onCreate reads them to fill a config map for the recorder. The surface callbacks and
 * the lifecycle methods prepare, start, stop and reset the recorder around that map and the
 * current preview surface. One background loop fetches new comments and gifts every ten seconds. A
 * second loop moves one queued item of each kind per second into the lists shown on screen, and
 * sending a chat message uses the same last_id and gift_id cursors as the refresh.
 */
package com.gr.jiujiudoctor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.livecloud.live.AlivcMediaRecorder;
import com.alibaba.livecloud.live.AlivcMediaRecorderFactory;
import com.alibaba.livecloud.live.AlivcRecordReporter;
import com.alibaba.livecloud.live.OnLiveRecordErrorListener;
import com.alibaba.livecloud.live.OnNetworkStatusListener;
import com.alibaba.livecloud.live.OnRecordStatusListener;
import com.gr.adapter.LiveLivingChatAdapter;
import com.gr.adapter.LiveLivingGiftAdapter;
import com.gr.model.api.LiveAPI;
import com.gr.model.bean.LiveChatGiftBean;
import com.gr.utils.CookieUtil;
import com.gr.utils.LogUtils;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCameraActivity extends Activity implements View.OnClickListener {
    private Context context;
    private static final String TAG = "AlivcLiveCameraActivity";
    /**
     * Matched again in onRequestPermissionsResult, so only the answer to this activity's own
     * request gets the denial toasts.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private AlivcMediaRecorder mMediaRecorder;
    /**
     * Filled in onCreate and handed to prepare in both surfaceCreated and onResume;
     * "camera-facing" is read back and cast to int, so it must keep holding an Integer.
     */
    private Map<String, Object> mConfigure = new HashMap<String, Object>();
    private AlivcRecordReporter mRecordReporter;
    private String pushUrl;
    private int resolution;
    private boolean screenOrientation;
    private int cameraFrontFacing;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; onResume re-prepares the recorder
     * only while it is set.
     */
    private Surface mPreviewSurface;
    private static final String[] permissionManifest = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };
    /**
     * These keys are shared by startActivity and getExtraData; the room id uses the literal
     * "room_id" in both places instead of a constant.
     */
    public static final String URL = "url";
    public static final String VIDEO_RESOLUTION = "video_resolution";
    public static final String FRONT_CAMERA_FACING = "front_camera_face";
    public static final String SCREENORIENTATION = "screen_orientation";
    /**
     * Milliseconds each refresh loop sleeps before asking the server for new comments and gifts.
     */
    public static final int REFRESH_TIME = 10000;
    /**
     * Set true right after the first startRecord in onCreate and not cleared anywhere in this
     * class, so onSessionAttach, onResume and onPause always treat the stream as wanted.
     */
    private boolean isRecording = false;

    /**
     * 跳转到推流页面方法
     *
     * @param context
     * @param url                 推流的地址
     * @param videoResolution     分辨率
     * @param screenOrientation   屏幕是否横屏显示    true : 横屏       false: 竖屏
     * @param cameraFacingFront   是否是前置摄像头
     * @param room_id             课程id
     */
    public static void startActivity(Context context, String url,
                                     int videoResolution, boolean screenOrientation,
                                     int cameraFacingFront, String room_id) {
        Intent intent = new Intent(context, LiveCameraActivity.class);
        // Needed so the activity can be started from a context that is not itself an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(URL, url);
        intent.putExtra(VIDEO_RESOLUTION, videoResolution);
        intent.putExtra(SCREENORIENTATION, screenOrientation);
        intent.putExtra(FRONT_CAMERA_FACING, cameraFacingFront);
        intent.putExtra("room_id", room_id);
        context.startActivity(intent);
    }

    /**
     * With no extras every field keeps its default: a null push address and room id, resolution 0,
     * portrait orientation and camera facing 0.
     */
    private void getExtraData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pushUrl = extras.getString(URL);
            resolution = extras.getInt(VIDEO_RESOLUTION);
            screenOrientation = extras.getBoolean(SCREENORIENTATION);
            cameraFrontFacing = extras.getInt(FRONT_CAMERA_FACING);
            room_id = extras.getString("room_id");
        }
    }

    //动态申请权限
    private void permissionCheck() {

        // The OR collects the result over both permissions, so a single missing one asks for both
        // again; onCreate does not wait for the answer.
        boolean notGranted = false;
        for (String permission : permissionManifest) {
            int permissionCheck = PermissionChecker.checkSelfPermission(this,
                    permission);
            notGranted = notGranted || (permissionCheck != PermissionChecker.PERMISSION_GRANTED);
        }

        if (notGranted)
            ActivityCompat.requestPermissions(this, permissionManifest, PERMISSION_REQUEST_CODE);
    }

    private ImageLoader imageLoader;

    /**
     * chatList and giftList back the adapters, while the two queues hold items waiting to be moved
     * over one at a time.
     */
    private List<LiveChatGiftBean.ContentListBean> chatList;
    private List<LiveChatGiftBean.ContentListBean> chatQueue;
    private List<LiveChatGiftBean.GiftListBean> giftList;
    private List<LiveChatGiftBean.GiftListBean> giftQueue;

    private ToggleButton btn_switch_beauty;
    private ListView lv_gift;
    private ListView lv_chat;
    private ImageView iv_liver_head;//主播头像
    private TextView tv_liver_name;
    private TextView tv_liver_title;
    private TextView tv_num;//在线人数，收到礼物数
    private ImageView iv_back;
    private ImageView iv_chat;
    private ImageView iv_share;
    private LinearLayout ll_chat;
    private EditText edt_chat;
    private TextView tv_chatSend;
    private TextView tv_state;

    private LiveChatGiftBean bean;//刷新返回bean

    /**
     * No adapter yet means no refresh has loaded yet. getFirstVolley then fills the lists directly
     * and creates the adapters, and later responses go through the queues instead. A successful
     * sendComment also advances both ids.
     */
    private String last_id = "";//最后一条评论的id
    private String gift_id = "";//最后一条礼物的id

    private LiveLivingChatAdapter adapter_chat;
    private LiveLivingGiftAdapter adapter_gift;

    private String room_id;

    /**
     * Milliseconds between queue steps. At most one chat and one gift move per step, so a refresh
     * that brings five comments shows them over about five seconds, inside the ten-second refresh
     * gap.
     */
    private int QUEUE_TIME = 1000;

    /**
     * Stays 0 until the first successful refresh has built both adapters. Both flags are set in
     * that same callback, so a step of the queues never runs the runnable that notifies both
     * adapters before they exist.
     */
    private int CHAT_ADAPTER_FINISH = 0;
    private int GIFT_ADAPTER_FINISH = 0;

    /**
     * Created during field setup on the main thread, so the runnables posted to it run on the main
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Both loops test this only after waking, so they stop within one sleep after onDestroy clears
     * it.
     */
    private boolean is_thread = true;

    /**
     * Must run after setContentView, because every view is looked up in that layout.
     */
    private void initView() {
        btn_switch_beauty = (ToggleButton) findViewById(R.id.btn_switch_beauty);
        btn_switch_beauty.setOnCheckedChangeListener(_SwitchBeautyOnCheckedChange);
        lv_gift = (ListView) findViewById(R.id.lv_live_camera_gift);
        lv_chat = (ListView) findViewById(R.id.lv_live_camera_chat);
        iv_liver_head = (ImageView) findViewById(R.id.iv_live_camera_head);
        tv_liver_name = (TextView) findViewById(R.id.tv_live_camera_name);
        tv_liver_title = (TextView) findViewById(R.id.tv_live_camera_title);
        tv_num = (TextView) findViewById(R.id.tv_live_camera_total);
        iv_back = (ImageView) findViewById(R.id.iv_live_camera_back);
        iv_chat = (ImageView) findViewById(R.id.iv_live_camera_chat);
        iv_share = (ImageView) findViewById(R.id.iv_live_camera_share);
        ll_chat = (LinearLayout) findViewById(R.id.ll_live_camera_chat);
        edt_chat = (EditText) findViewById(R.id.edt_live_camera_chat);
        tv_chatSend = (TextView) findViewById(R.id.tv_live_camera_chat_send);
        tv_state = (TextView) findViewById(R.id.tv_live_camera_state);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_camera);

        // Runtime permission requests exist only from API 23 on; older versions grant them at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            permissionCheck();
        // Set before the CookieUtil calls and before initShare, which both need it.
        context = LiveCameraActivity.this;

        imageLoader = ImageLoader.getInstance();
        getExtraData();
        initView();

        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_chat.setOnClickListener(this);
        tv_chatSend.setOnClickListener(this);

        // The broadcaster's name and avatar come from the stored user record, not from the intent.
        tv_liver_name.setText(CookieUtil.deSerialization(context).getRealname());
        imageLoader.displayImage(CookieUtil.deSerialization(context).getAvatar(), iv_liver_head);

        // The lists must exist before the loops start, since the refresh callback and the queue
        // steps write into them.
        chatList = new ArrayList<>();
        giftList = new ArrayList<>();
        chatQueue = new ArrayList<>();
        giftQueue = new ArrayList<>();

        // Runs after getExtraData because the share link is built from room_id.
        initShare();

        // Sleeps before each request, so the first refresh, and with it the first adapters, only
        // arrives about ten seconds after onCreate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (is_thread) {
                    try {
                        Thread.sleep(REFRESH_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    LogUtils.e("refresh");
                    getFirstVolley();
                }
            }
        }).start();


        new Thread() {
            public void run() {

            }
        }.start();
        /**
         * 间隔 QUEUE_TIME 后执行消息队列
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the check and the post happen off the main thread; the list changes happen
                // in the posted runnable.
                while (is_thread) {
                    try {
                        Thread.sleep(QUEUE_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A step of the queues runs on the main thread, where the lists behind the
                    // adapters and the queues are filled too.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (CHAT_ADAPTER_FINISH == 1)
                                addChatFromQueue();
                            if (GIFT_ADAPTER_FINISH == 1)
                                addGiftFromQueue();
                        }
                    });
                }
            }
        }).start();


        // Landscape also sets "display-rotation" to 90 below, so the pushed frames match the
        // screen.
        setRequestedOrientation(screenOrientation ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        _CameraSurface = (SurfaceView) findViewById(R.id.camera_surface);
        _CameraSurface.getHolder().addCallback(_CameraSurfaceCallback);
        _CameraSurface.setOnTouchListener(mOnTouchListener);
        // Both detectors read the same touch stream from mOnTouchListener: taps focus the camera
        // and pinches zoom it.
        mDetector = new GestureDetector(_CameraSurface.getContext(), mGestureDetector);
        mScaleDetector = new ScaleGestureDetector(_CameraSurface.getContext(), mScaleGestureListener);

        // The listeners are attached before startRecord so that status, network and error
        // callbacks from the first attempt are not lost.
        mMediaRecorder = AlivcMediaRecorderFactory.createMediaRecorder();
        mMediaRecorder.init(this);
        mRecordReporter = mMediaRecorder.getRecordReporter();
        mMediaRecorder.setOnRecordStatusListener(mRecordStatusListener);
        mMediaRecorder.setOnNetworkStatusListener(mOnNetworkStatusListener);
        mMediaRecorder.setOnRecordErrorListener(mOnErrorListener);

        // These keys are read by the recorder in prepare, which happens only once the surface
        // exists.
        mConfigure.put("camera-facing", cameraFrontFacing);
        mConfigure.put("max-zoom-level", 3);
        mConfigure.put("output-resolution", resolution);
        mConfigure.put("max-video-bitrate", 800000);
        mConfigure.put("display-rotation", screenOrientation ? 90 : 0);
        mConfigure.put("exposure-compensation", 20);
        btn_switch_beauty.setChecked(false);
        try {
            // No surface exists yet here, and any exception is ignored; isRecording is still set,
            // so onSessionAttach and onResume start the push again once the recorder is prepared.
            mMediaRecorder.startRecord(pushUrl);
        } catch (Exception e) {

        }
        isRecording = true;
    }

    /**
     * 开关美颜
     */
    private final CompoundButton.OnCheckedChangeListener _SwitchBeautyOnCheckedChange = new CompoundButton.OnCheckedChangeListener() {
        // View.setBackground(Drawable) needs API 16.
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // surfaceCreated adds this same flag when the front-facing value is 1, so the
                // button's unchecked state may not match the recorder until it is toggled.
                mMediaRecorder.addFlag(1);
                btn_switch_beauty.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.live_beauty_open));
            } else {
                mMediaRecorder.removeFlag(1);
                btn_switch_beauty.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.live_beauty_close));
            }
        }
    };

    private SurfaceView _CameraSurface;

    private GestureDetector mDetector;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Stay 0 until surfaceChanged, so taps before that do not focus.
     */
    private int mPreviewWidth = 0;
    private int mPreviewHeight = 0;

    private GestureDetector.OnGestureListener mGestureDetector = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down is what lets the detector go on to report the single tap.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mPreviewWidth > 0 && mPreviewHeight > 0) {
                // The tap is scaled to 0..1 of the preview; on a 1080x1920 preview a tap at (540,
                // 960) gives 0.5, 0.5, the same center point onSessionAttach focuses on.
                float x = e.getX() / mPreviewWidth;
                float y = e.getY() / mPreviewHeight;

                ToastUtils.showShort(context, "手动对焦" + x + "--------" + y);
                mMediaRecorder.focusing(x, y);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Each event goes to both detectors, and returning true keeps the whole gesture on
            // this view.
            mDetector.onTouchEvent(event);
            mScaleDetector.onTouchEvent(event);
            return true;
        }
    };

    private ScaleGestureDetector.OnScaleGestureListener mScaleGestureListener
            = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The scale factor is the change since the previous scale event, so spreading the
            // fingers by 10% passes about 1.1.
            mMediaRecorder.setZoom(detector.getScaleFactor(), null);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true is needed for onScale to be called for the rest of the pinch.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    };

    private final SurfaceHolder.Callback _CameraSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Keeps the display awake while the preview surface exists.
            holder.setKeepScreenOn(true);
            mPreviewSurface = holder.getSurface();
            // Preparing on the new surface is what leads to onSessionAttach, where the push is
            // restarted.
            mMediaRecorder.prepare(mConfigure, mPreviewSurface);
            if ((int) mConfigure.get("camera-facing") == 1) {
                mMediaRecorder.addFlag(1);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The size is stored as well as passed on, so onSingleTapUp can scale taps against it.
            mMediaRecorder.setPreviewSize(width, height);
            mPreviewWidth = width;
            mPreviewHeight = height;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Clearing the surface stops onResume from preparing against a surface that is gone;
            // the next surfaceCreated prepares instead.
            mPreviewSurface = null;
            mMediaRecorder.stopRecord();
            mMediaRecorder.reset();
        }
    };

    private OnRecordStatusListener mRecordStatusListener = new OnRecordStatusListener() {
        @Override
        public void onDeviceAttach() {
        }

        @Override
        public void onDeviceAttachFailed(int error) {
        }

        @Override
        public void onSessionAttach() {
            // Restarts the push whenever a session attaches after prepare, as long as a push
            // address was given.
            if (isRecording && !TextUtils.isEmpty(pushUrl)) {
                mMediaRecorder.startRecord(pushUrl);
            }
            mMediaRecorder.focusing(0.5f, 0.5f);
        }

        @Override
        public void onSessionDetach() {

        }

        @Override
        public void onDeviceDetach() {

        }

        @Override
        public void onIllegalOutputResolution() {
            // Only logged and shown; recording is not stopped here.
            Log.d(TAG, "selected illegal output resolution");
            ToastUtils.showShort(LiveCameraActivity.this, R.string.illegal_output_resolution);
        }
    };

    private OnNetworkStatusListener mOnNetworkStatusListener = new OnNetworkStatusListener() {
        @Override
        public void onNetworkBusy() {
            Toast toast = Toast.makeText(LiveCameraActivity.this, "当前网络状态差", Toast.LENGTH_SHORT);
            // Shows the warning at the top center, with its text centered inside the toast.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            TextView tv = (TextView) toast.getView().findViewById(android.R.id.message);
            tv.setGravity(Gravity.CENTER);
            toast.show();
            Log.d("LiveRecord", "=== onNetworkBusy ===");
        }

        @Override
        public void onNetworkFree() {
            Log.d(TAG, "=== onNetworkFree ===");
        }

        @Override
        public void onConnectionStatusChange(int status) {
            // Only codes 1, 2 and 4 update the status label, and 4 also stops recording; any other
            // code is ignored.
            switch (status) {
                case 1:
                    tv_state.setText("直播已连接");
                    break;
                case 2:
                    tv_state.setText("直播已开始");
                    break;
                case 4:
                    tv_state.setText("直播已关闭");
                    mMediaRecorder.stopRecord();
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onNetworkReconnect() {
            // Returning true answers the recorder's reconnect callback each time it is called.
            return true;
        }
    };

    private OnLiveRecordErrorListener mOnErrorListener = new OnLiveRecordErrorListener() {

        @Override
        public void onError(int error) {
            // One specific code gets its own message; every other code is logged, shown in a toast
            // and written into the status label.
            switch (error) {
                case -1313558101:
                    Log.i("LiveRecord", "==== live auth failed, need new auth key ====");
                    ToastUtils.showShort(LiveCameraActivity.this, "live auth failed, need new auth key");
                    break;
                default:
                    Log.i("LiveRecord", "=== Live stream connection error-->" + error + " ===");
                    ToastUtils.showShort(LiveCameraActivity.this, "Live stream connection error-->" + error);
                    tv_state.setText("错误码：" + error);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("surface" + mPreviewSurface);
        if (mPreviewSurface != null) {
            mMediaRecorder.prepare(mConfigure, mPreviewSurface);
            Log.d("AlivcMediaRecorder", " onResume==== isRecording =" + isRecording + "=====");
            if (isRecording) {
                mMediaRecorder.startRecord(pushUrl);
            }
        }
    }

    @Override
    protected void onPause() {
        // reset runs whether or not recording was on, so the recorder must be prepared again on
        // return.
        if (isRecording)
            mMediaRecorder.stopRecord();
        mMediaRecorder.reset();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("DEBUG", "onBackPressed");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the recorder and stops both loops; a queue step already posted may still run
        // after this.
        super.onDestroy();
        mMediaRecorder.release();
        is_thread = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                for (int i = 0; i < permissions.length; i++) {
                    int toastTip = 0;
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (Manifest.permission.CAMERA.equals(permissions[i])) {
                            toastTip = R.string.no_camera_permission;
                        } else if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                            toastTip = R.string.no_record_audio_permission;
                        }
                    }
                    if (toastTip != 0)
                        Toast.makeText(this, toastTip, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_live_camera_back:
                finish();
                break;
            case R.id.tv_live_camera_chat_send:
                // The message is shown right away as a local item, before the server confirms it.
                LiveChatGiftBean.ContentListBean chat = new LiveChatGiftBean.ContentListBean();
                String content = edt_chat.getText().toString();
                edt_chat.setText("");
                chat.setContent(content);
                chat.setUsername(CookieUtil.deSerialization(LiveCameraActivity.this).getNickname());
                chatList.add(chat);
                // the adapter exists only after the first refresh
                if (adapter_chat != null) {
                    adapter_chat.notifyDataSetChanged();
                }
                if (lv_chat != null) {
                    lv_chat.setSelection(130);
                }
                LogUtils.e(last_id + "----------------------last_id");
                // Passes the current cursors so the reply holds what arrived since the last
                // refresh or send.
                LiveAPI.sendComment(context, room_id, content, last_id, gift_id, new VolleyInterface(context,
                        VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
                    @Override
                    public void onSuccess(String result) {
                        chat_bean = LiveChatGiftBean.getChatGift(result);
                        last_id = chat_bean.getLast_comment_id();
                        gift_id = chat_bean.getLast_gift_id();
                        // The reply lists what came since the ids sent, this comment last: that
                        // one is shown already, the others go where a refresh puts them.
                        for (int j = 0; j < chat_bean.getContent_list().size() - 1; j++) {
                            (adapter_chat == null ? chatList : chatQueue).add(chat_bean.getContent_list().get(j));
                        }
                        // Gifts have no local item, so every returned gift is kept.
                        for (int j = 0; j < chat_bean.getGift_list().size(); j++) {
                            (adapter_gift == null ? giftList : giftQueue).add(chat_bean.getGift_list().get(j));
                        }
                        // The input bar is hidden only when the send succeeds.
                        ll_chat.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.iv_live_camera_chat:
                ll_chat.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_live_camera_share:
                // Opens the share board with the four targets from initShare; a tap on one goes to
                // shareBoardlistener.
                new ShareAction(this).setDisplayList(displaylist).setShareboardclickCallback(shareBoardlistener).open();
                break;
            default:
                break;
        }
    }

    private void getFirstVolley() {
        //刷新评论和礼物，首次请求时初始化列表
        MyApplication.isloading = false;
        MyApplication.iscache = false;
        LiveAPI.refresh(context, room_id, last_id, gift_id, new VolleyInterface(context,
                VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String result) {
                // The callback runs on the main thread, so it can write the lists and views
                // directly.
                bean = LiveChatGiftBean.getChatGift(result);
                tv_num.setVisibility(View.VISIBLE);
                // The gift count is compared as text; "0" shows only the audience count.
                if (bean.getGift_count().equals("0")) {
                    tv_num.setText("在线观众" + bean.getUser_count() + "人   ");
                } else
                    tv_num.setText("在线观众" + bean.getUser_count() + "人   " + "收到" + bean.getGift_count() + "个礼物");
                //加载评论
                if (adapter_chat == null) {
                    int i;
                    for (i = 0; i < bean.getContent_list().size(); i++) {
                        chatList.add(bean.getContent_list().get(i));
                    }
                    adapter_chat = new LiveLivingChatAdapter(context, chatList);
                    lv_chat.setAdapter(adapter_chat);
                    if (lv_chat != null) {
                        lv_chat.setSelection(130);
                    }
                    CHAT_ADAPTER_FINISH = 1;
                } else
                    for (int j = 0; j < bean.getContent_list().size(); j++) {
                        chatQueue.add(bean.getContent_list().get(j));
                    }
                // Advancing the cursor makes the next refresh or send ask only for newer comments.
                last_id = bean.getLast_comment_id();
                //加载礼物
                if (adapter_gift == null) {
                    int i;
                    for (i = 0; i < bean.getGift_list().size(); i++) {
                        giftList.add(bean.getGift_list().get(i));
                    }
                    adapter_gift = new LiveLivingGiftAdapter(context, giftList);
                    lv_gift.setAdapter(adapter_gift);
                    if (lv_gift != null) {
                        lv_gift.setSelection(130);
                    }
                    GIFT_ADAPTER_FINISH = 1;
                } else
                    for (int j = 0; j < bean.getGift_list().size(); j++) {
                        giftQueue.add(bean.getGift_list().get(j));
                    }
                // The same cursor step for gifts, so a gift is not fetched twice.
                gift_id = bean.getLast_gift_id();

                adapter_gift = new LiveLivingGiftAdapter(context, giftList);
                lv_gift.setAdapter(adapter_gift);
            }
        });
    }

    /**
     * Run by a step of the queues on the main thread, so the adapters are notified in the same
     * step that changed their lists.
     */
    Runnable runnable = new Runnable() {
        // Called directly by the queue steps, not posted, so it runs in the same main-thread step
        // that changed the lists.
        @Override
        public void run() {
            adapter_chat.notifyDataSetChanged();
            adapter_gift.notifyDataSetChanged();
        }
    };

    /**
     * Moves at most one gift per call, always the oldest queued one, so gifts keep their arrival
     * order.
     */
    private void addGiftFromQueue() {
        if (giftQueue.size() >= 1) {
            giftList.add(giftQueue.get(0));
            giftQueue.remove(0);
            runnable.run();
        }
    }

    /**
     * Same oldest-first move for chats, one per queue step.
     */
    private void addChatFromQueue() {
        if (chatQueue.size() >= 1) {
            chatList.add(chatQueue.get(0));
            chatQueue.remove(0);
            runnable.run();
        }
    }

    /**
     * Holds the parsed reply of the last successful send.
     */
    private LiveChatGiftBean chat_bean;


    //分享
    private String shareUrl;
    private String share_content;
    private UMShareAPI mShareAPI;
    private SHARE_MEDIA[] displaylist;
    private UMImage image;

    /**
     * Builds the text, image, target list and link used each time the user shares.
     */
    private void initShare() {
        share_content = CookieUtil.deSerialization(context).getNickname() + "正在直播";
        image = new UMImage(context, "http://api.liveapp.example/favicon.ico");
        displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
                , SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        // The link carries room_id, so it is null if the activity started without extras.
        shareUrl = "http://h5.liveapp.example/index.php?m=Wap&c=LiveCourse&a=toLive&course_id=" + room_id;
    }

    /**
     * Shows a toast for success or failure; a cancelled share shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(LiveCameraActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(LiveCameraActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // Shares on the platform chosen on the board, with the broadcaster text, a fixed
            // title, the room link and the image, and reports back through umShareListener.
            new ShareAction(LiveCameraActivity.this).setPlatform(share_media).setCallback(umShareListener)
                    .withText(share_content).withTitle("来自啾啾的分享").withTargetUrl(shareUrl)
                    .withMedia(image).setContentList(new ShareContent())
                    .share();
        }
    };
}
