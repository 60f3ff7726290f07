/*
 * Setup screen before a live broadcast. It requests camera and microphone permission, shows a
 * camera preview through AlivcMediaRecorder on a SurfaceView, and lets the user choose
 * orientation, camera and quality before asking the server to start the live session. Each choice
 * is kept twice: as a string sent to the server (direction, camera, definition) and as a number
 * passed to LiveCameraActivity (screenOrientation, cameraFrontFacing, videoResolution). Every
 * click case updates both. The recorder is created and initialised in initData, prepared when the
 * surface appears or on resume while a surface exists, reset on pause and on surface loss, and
 * released on destroy.
 */
package com.gr.jiujiudoctor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.InputType;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.livecloud.live.AlivcMediaRecorder;
import com.alibaba.livecloud.live.AlivcMediaRecorderFactory;
import com.gr.model.api.LiveAPI;
import com.gr.model.bean.LiveLoginBean;
import com.gr.utils.CookieUtil;
import com.gr.utils.LogUtils;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class LiveLoginActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	
	/** 头像*/
	private ImageView iv_head;
	/** 返回按钮*/
	private ImageView iv_back;
	/** 名字*/
	private TextView tv_name;
	/** 编号*/
	private EditText edt_num;
	/** 横竖屏切换*/
	private LinearLayout ll_v;
	private LinearLayout ll_h;
	/** 前后置切换*/
	private LinearLayout ll_front;
	private LinearLayout ll_back;
	/** 高标清选择*/
	private LinearLayout ll_low;
	private LinearLayout ll_normal;
	private LinearLayout ll_highend;
	/** 开始*/
	private TextView tv_start;
	
	private ImageView iv_v;
	private ImageView iv_h;
	
	private ImageView iv_front;
	private ImageView iv_back_camera;
	
	private ImageView iv_low;
	private ImageView iv_normal;
	private ImageView iv_highend;
	
	
	private ImageLoader imageLoader;
	
	/** 编号*/
	private String code;
	
	/**摄像机*/
	private String camera;
	/**清晰度*/
	private String definition;
	/** 横竖屏 现象*/
	private String direction;
	
	private SurfaceView cameraSurface;

	/**
	 * Values used here: 2 for fluent, 3 for standard and 5 for high. This goes only to
	 * LiveCameraActivity; the preview's "output-resolution" in mConfigure stays 4.
	 */
	int videoResolution = 0;//分辨率
	int cameraFrontFacing = 0;//0是后置，1是前置
	boolean screenOrientation = false;//false是竖屏，true是横屏
	/**
	 * Read by the recorder's prepare(). After initData, only "camera-facing" is changed, by the
	 * camera switch taps.
	 */
	private Map<String, Object> mConfigure = new HashMap<>();//Camera配置信息
	
	/**
	 * Non-null only between surfaceCreated and surfaceDestroyed; onResume checks it to decide
	 * whether the preview can be prepared.
	 */
	private Surface mPreviewSurface;//SurfaceView要显示的Surface
	
	private AlivcMediaRecorder mMediaRecorder;//视频录制接口
	
	/**
	 * Both permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static final String[] permissionManifest = {Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO};
	private static final int PERMISSION_REQUEST_CODE = 1;


	/**
	 * Starts at 0 (PERMISSION_GRANTED) and becomes -1 if any permission is missing. In that case
	 * the whole set is requested again, including ones already granted.
	 */
	private void permissionCheck() {
        int permissionCheck = 0;
        for(String permission : permissionManifest){
            if (PermissionChecker.checkSelfPermission(this,permission) != PermissionChecker.PERMISSION_GRANTED){
                permissionCheck = -1;
            }
        }
        if (permissionCheck != PermissionChecker.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,permissionManifest,PERMISSION_REQUEST_CODE);
        }
    }

	@Override
	public void initViews() {
		super.initViews();
		context = this;
		// The layout must be set before the findViewById lookups below, or they return null.
		setContentView(R.layout.activity_live_login);

		/**
		 * 第一步：授权
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Runtime permission requests exist only from Android 6.0 on; on older versions these
			// permissions are granted at install.
			permissionCheck();
		}

		iv_back = (ImageView) findViewById(R.id.iv_live_login_cancle);
		tv_name = (TextView) findViewById(R.id.tv_live_login_name);
		edt_num = (EditText) findViewById(R.id.edt_live_login_Num);
		ll_v = (LinearLayout) findViewById(R.id.ll_live_login_v);
		ll_h = (LinearLayout) findViewById(R.id.ll_live_login_h);
		ll_front = (LinearLayout) findViewById(R.id.ll_live_login_front);
		ll_back = (LinearLayout) findViewById(R.id.ll_live_login_back);
		ll_low = (LinearLayout) findViewById(R.id.ll_live_login_low);
		ll_normal = (LinearLayout) findViewById(R.id.ll_live_login_normal);
		ll_highend = (LinearLayout) findViewById(R.id.ll_live_login_highend);
		tv_start = (TextView) findViewById(R.id.tv_live_login_start);
		
		iv_head = (ImageView) findViewById(R.id.iv_live_login_head);
		iv_v = (ImageView) findViewById(R.id.iv_live_login_v);
		iv_h = (ImageView) findViewById(R.id.iv_live_login_h);
		iv_front = (ImageView) findViewById(R.id.iv_live_login_front);
		iv_back_camera = (ImageView) findViewById(R.id.iv_live_login_back);
		iv_low = (ImageView) findViewById(R.id.iv_live_login_low);
		iv_normal = (ImageView) findViewById(R.id.iv_live_login_normal);
		iv_highend = (ImageView) findViewById(R.id.iv_live_login_highend);
		cameraSurface = (SurfaceView) findViewById(R.id.surfaceView_live_login);
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void initData() {
		super.initData();
		imageLoader = ImageLoader.getInstance();
		// Restricts the broadcast number field to a numeric keyboard.
		edt_num.setInputType(InputType.TYPE_CLASS_NUMBER);
		cameraSurface.getHolder().addCallback(cameraSurfaceCallback);

		tv_name.setText(CookieUtil.deSerialization(context).getNickname());
		imageLoader.displayImage(CookieUtil.deSerialization(context).getAvatar(), iv_head);
		
		// The initial facing 0 (back camera) matches the default cameraFrontFacing and
		// initSelect's "POST".
		mConfigure.put("camera-facing", cameraFrontFacing);//默认打开后置
		mConfigure.put("max-zoom-level", 3);//配置最大缩放倍数
		mConfigure.put("output-resolution", 4);//配置推流分辨率
		// 800 * 1000 = 800,000 bits per second as the highest push bitrate.
		mConfigure.put("max-video-bitrate", 800 * 1000);//配置推流最大码率
		// screenOrientation is read only here, while it is still false, so this is always 0. Later
		// orientation taps change only what is sent to the server and to LiveCameraActivity.
		mConfigure.put("display-rotation", screenOrientation ? 90 : 0);//根据是否横屏配置推流画面的方向
		mConfigure.put("exposure-compensation", 20);
		mMediaRecorder = AlivcMediaRecorderFactory.createMediaRecorder();//创建视频摄像接口实例
		// init must run before any prepare(); surfaceCreated and onResume both prepare this
		// instance.
		mMediaRecorder.init(this);//初始化视频录制环境（在开始视频录制前调用）
		initSelect();
	}
	/**
	 * 默认开始--竖屏
	 */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initSelect(){
    	// Sets the defaults (vertical, back camera, standard quality) in both the string and the
    	// numeric form, and highlights the matching buttons.
    	direction = "VERTICAL_SCREEN";
    	screenOrientation = false;
    	backSet(iv_v, iv_h);
    	
    	camera = "POST";
    	cameraFrontFacing = 0;
    	backSet(iv_back_camera, iv_front);
    	
    	definition = "STARDAND";
    	videoResolution = 3;
    	iv_normal.setBackground(context.getResources().getDrawable(R.drawable.btn_live_press));
		iv_low.setBackground(context.getResources().getDrawable(R.drawable.btn_live_normal));
		iv_highend.setBackground(context.getResources().getDrawable(R.drawable.btn_live_normal));
    }

	@Override
	public void initListeners() {
		super.initListeners();
		ll_v.setOnClickListener(this);
		ll_h.setOnClickListener(this);
		ll_front.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_low.setOnClickListener(this);
		ll_normal.setOnClickListener(this);
		ll_highend.setOnClickListener(this);
		tv_start.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_live_login_start:
				// This local value shadows the field of the same name; being final, it is captured
				// by the callback below and passed on to LiveCameraActivity.
				final String code = edt_num.getText().toString();
				LogUtils.e(""+code);
				if (camera == null || definition == null || direction == null) {
					ToastUtils.showShort(context, "请完整选择所有选项");
				}
				// The server receives the string choices. On success, the push address from the
				// response and the numeric choices, read when the response arrives, start the
				// camera screen.
				LiveAPI.startLive(context, direction,code, camera, definition, new VolleyInterface(context, VolleyInterface.mlistener,
						VolleyInterface.mErrorlistener) {
					
					@Override
					public void onSuccess(String response) {
						LiveLoginBean bean = LiveLoginBean.getLiveLogin(response);
						LiveCameraActivity.startActivity(context, bean.getPush_address(), videoResolution, screenOrientation, cameraFrontFacing, code);
					}
				});
				break;
			case R.id.iv_live_login_cancle:
				finish();
				break;
			case R.id.ll_live_login_v://竖屏
				direction = "VERTICAL_SCREEN";
				screenOrientation = false;
				backSet(iv_v, iv_h);
				break;
			case R.id.ll_live_login_h://横屏
				direction = "CROSS_SCREEN";
				screenOrientation = true;
				backSet(iv_h, iv_v);
				break;
			case R.id.ll_live_login_front://前置摄像机
				// The camera is switched only when it is currently the back one, so tapping
				// "front" twice does not toggle it back. switchCamera returns the new facing; 1
				// (front) adds mirror flag 1.
				if (camera == "POST") {
		            int currFacing = mMediaRecorder.switchCamera();
		            if (currFacing == 1) {
		                mMediaRecorder.addFlag(1);//镜像
		            }
		            mConfigure.put("camera-facing", 1); 
				}
				camera = "FRONT";
				cameraFrontFacing = 1;
				backSet(iv_front, iv_back_camera);
				break;
			case R.id.ll_live_login_back://后置摄像机
				// Switches back only from the front camera, and records facing 0 so a later
				// prepare opens the back camera.
				if (camera == "FRONT") {
					mMediaRecorder.switchCamera();  
					mConfigure.put("camera-facing", 0);
				}
				camera = "POST";
				cameraFrontFacing = 0;
				backSet(iv_back_camera, iv_front);
				break;
			case R.id.ll_live_login_low://流畅
				definition = "FLUENT";
				videoResolution = 2;//分辨率
				iv_low.setBackground(context.getResources().getDrawable(R.drawable.btn_live_press));
				iv_normal.setBackground(context.getResources().getDrawable(R.drawable.btn_live_normal));
				iv_highend.setBackground(context.getResources().getDrawable(R.drawable.btn_live_normal));
				break;
			case R.id.ll_live_login_normal://标清
				definition = "STARDAND";
				videoResolution = 3;//分辨率
				iv_normal.setBackground(context.getResources().getDrawable(R.drawable.btn_live_press));
				iv_low.setBackground(context.getResources().getDrawable(R.drawable.btn_live_normal));
				iv_highend.setBackground(context.getResources().getDrawable(R.drawable.btn_live_normal));
				break;
			case R.id.ll_live_login_highend://高清
				definition = "HIGH_DEFINTION";
				videoResolution = 5;//分辨率
				iv_highend.setBackground(context.getResources().getDrawable(R.drawable.btn_live_press));
				iv_low.setBackground(context.getResources().getDrawable(R.drawable.btn_live_normal));
				iv_normal.setBackground(context.getResources().getDrawable(R.drawable.btn_live_normal));
				break;

			default:
				break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.e("surface"+mPreviewSurface);
		// Re-prepares the preview after onPause's reset, but only while the surface still exists;
		// otherwise surfaceCreated does it.
		if (mPreviewSurface != null) {
			mMediaRecorder.prepare(mConfigure, mPreviewSurface);//预览前配置信息
		}
	}
	
	@Override
	protected void onPause() {
		// Stops the preview before the activity leaves the foreground; onResume or surfaceCreated
		// prepares it again.
		mMediaRecorder.reset();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the recorder after the activity is destroyed; no recorder call may follow this.
		mMediaRecorder.release();
	}

	private final SurfaceHolder.Callback cameraSurfaceCallback = new SurfaceHolder.Callback() {//Surface回调
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			holder.setKeepScreenOn(true);//保持屏幕常亮
			mPreviewSurface = holder.getSurface();//得到SurfaceView要显示的Surface 
			mMediaRecorder.prepare(mConfigure,mPreviewSurface);//预览前配置信息
			// If the front camera was chosen before the surface was (re)created, the mirror flag
			// is applied again.
			if(((Integer) mConfigure.get("camera-facing")).intValue() == 1){
				mMediaRecorder.addFlag(1);//镜像
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// Keeps the preview size equal to the surface's current width and height.
			mMediaRecorder.setPreviewSize(width, height);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Cleared first so that a later onResume does not prepare against a surface that no
			// longer exists.
			mPreviewSurface = null;
			mMediaRecorder.stopRecord();
			mMediaRecorder.reset();
		}
	};
	
	
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void backSet(ImageView imageView1, ImageView imageView2){
		imageView1.setBackground(context.getResources().getDrawable(R.drawable.btn_live_press));
		imageView2.setBackground(context.getResources().getDrawable(R.drawable.btn_live_normal));
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode){
			case PERMISSION_REQUEST_CODE:
				for (int i = 0;i < permissions.length; i++){
					// Each denied permission gets its own toast. Nothing is requested again, and
					// the screen stays open.
					if (grantResults[i] == PackageManager.PERMISSION_DENIED){//两个权限其中有一个被拒绝
						// A tip of 0 means the permission is neither camera nor audio, and no
						// toast is shown.
						int toastTip = 0;
						if (Manifest.permission.CAMERA.equals(permissions[i])){
							toastTip = R.string.no_camera_permission;
						}else if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])){
							toastTip = R.string.no_record_audio_permission;
						}
						if (toastTip != 0){
							Toast.makeText(this,toastTip,Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			default:
				break;

		}
	}

}
