package com.gr.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;

import java.io.File;

/**
 * 选择图片的弹出菜单（拍照 / 从相册选择）
 * Shown at the bottom of the screen as soon as it is made. Taking a photo starts the camera with
 * request code 5001 and lets it write the picture to photoFile; picking from the album starts the
 * gallery with request code 5002, whose result carries the picture's Uri. The request goes through
 * fragment when one is given, otherwise through activity, so the result comes back to the caller's
 * onActivityResult.
 */
public class ImagesPopupWindow extends PopupWindow {

	/** 拍照 */
	public static final int REQUEST_CAMERA = 5001;
	/** 从相册选择 */
	public static final int REQUEST_ALBUM = 5002;

	private Activity activity;
	private Fragment fragment;
	private File photoFile;

	/**
	 * @param context   上下文
	 * @param activity  receives the result when fragment is null
	 * @param fragment  receives the result, may be null
	 * @param parent    any view of the screen, the popup is shown at the bottom of its window
	 * @param photoFile the file the camera writes the photo to
	 */
	public ImagesPopupWindow(Context context, Activity activity, Fragment fragment, View parent,
			File photoFile) {
		super(context);
		this.activity = activity;
		this.fragment = fragment;
		this.photoFile = photoFile;

		View view = View.inflate(context, R.layout.popup_images, null);
		TextView tv_camera = (TextView) view.findViewById(R.id.tv_popup_images_camera);
		TextView tv_album = (TextView) view.findViewById(R.id.tv_popup_images_album);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_popup_images_cancel);

		tv_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 照片存到指定文件，回调里从该文件读取
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImagesPopupWindow.this.photoFile));
				start(intent, REQUEST_CAMERA);
				dismiss();
			}
		});
		tv_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				start(intent, REQUEST_ALBUM);
				dismiss();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// 点击外部关闭需要背景
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void start(Intent intent, int requestCode) {
		if (fragment != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
