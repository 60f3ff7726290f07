/*
 * Shows a draggable image button in its own system window, above other apps, for as long as the
 * service runs. onCreate builds layout params, inflates the menu layout and adds it to the window
 * manager. The button's touch listener then moves that window by rewriting the shared wmParams and
 * calling updateViewLayout, and onDestroy removes it. Binding is not supported, so the service is
 * driven only by start and stop calls.
 */
package com.gr.jiujiudoctor;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class FloatViewService extends Service {
	private ImageButton mFloatView;
	private WindowManager mWindowManager;
	private LinearLayout mFloatLayout;
	private static final String TAG = FloatViewService.class.getSimpleName();
	/**
	 * Shared by creation and the drag handler: each move writes new x and y here before pushing
	 * the object back to the window manager.
	 */
	private WindowManager.LayoutParams wmParams;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		createFloatView();
	}

	@SuppressLint("InflateParams")
	private void createFloatView() {
		wmParams = new WindowManager.LayoutParams();

		mWindowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);
		// 设置window type
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; 
		// 设置图片格式，效果为背景透明
		wmParams.format = PixelFormat.RGBA_8888; 
		// 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// 调整悬浮窗显示的停靠位置为左侧置顶
		wmParams.gravity = Gravity.LEFT | Gravity.TOP; 
		// 以屏幕左上角为原点，设置x、y初始值，相对于gravity
		wmParams.x = 0;
		wmParams.y = 152;

		// 设置悬浮窗口长宽数据    
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = LayoutInflater.from(getApplication());
		// 获取浮动窗口视图所在布局
		mFloatLayout = (LinearLayout) inflater.inflate(R.layout.alert_window_menu, null);
		// 添加mFloatLayout
		mWindowManager.addView(mFloatLayout, wmParams);

		mFloatView = (ImageButton)mFloatLayout.findViewById(R.id.alert_window_imagebtn);

		// Measuring with UNSPECIFIED specs gives the button its natural size now, so the measured
		// width and height used while dragging are set before any layout pass.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		// 设置监听浮动窗口的触摸移动
		mFloatView.setOnTouchListener(new View.OnTouchListener() {

			// 按下后是否发生过拖动，拖动过则抬起时消费事件，不触发点击
			boolean isClick;

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mFloatView.setBackgroundResource(R.drawable.icon_test);
					isClick = false;
					// Returning false lets the button's own handling see the press, so a tap with
					// no movement can still reach the click listener.
					return false;
				case MotionEvent.ACTION_MOVE:
					isClick = true;
					// Centres the button under the finger with integer math; e.g. raw point (300,
					// 500) and a 100 by 80 button give x = 250 and y = 500 - 40 - 75 = 385.
					wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth()/2;
					wmParams.y = (int) event.getRawY() - mFloatView.getMeasuredHeight()/2 - 75;

					// 刷新
					mWindowManager.updateViewLayout(mFloatLayout, wmParams);
					return true;
				case MotionEvent.ACTION_UP:
					mFloatView.setBackgroundResource(R.drawable.icon_test);
					return isClick;
				}
				
				
				return false;
			}
		});

		mFloatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skips removal when createFloatView never assigned the layout.
		if (mFloatLayout != null) {
			mWindowManager.removeView(mFloatLayout);
		} 
	}
}
