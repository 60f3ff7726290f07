/*
 * Lets the doctor attach four document photos (ID card front, ID card back, seniority certificate
 * and practice certificate), taken by camera or chosen from the album through ImagesPopupWindow,
 * then shows and uploads each one. onClick stores the storage key in pic_name and the capture
 * target in photoFile. onActivityResult decodes the image, shrinks it with ImageUtils.comp and
 * passes it to setPicToView, which writes a JPEG to the cache and starts an asynchronous upload.
 * The UIDisplayer listener marks completion and stores the key on the shared doctor object.
 * pic_name and photoFile track one pending pick at a time, and isNull requires all four keys.
 */
package com.gr.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.aliyun.Default;
import com.gr.aliyun.ImageService;
import com.gr.aliyun.OssService;
import com.gr.aliyun.UIDisplayer;
import com.gr.customview.ImagesPopupWindow;
import com.gr.jiujiudoctor.R;
import com.gr.utils.ImageUtils;
import com.gr.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DoctorBaseInfoUploadFragment extends BaseFragment implements
		View.OnClickListener {

	private LinearLayout ll_main;
	private ImageView iv_cardup;
	private ImageView iv_carddown;
	private ImageView iv_seniority;
	private ImageView iv_practice;
	private ImageView iv_cardupok;
	private ImageView iv_carddownok;
	private ImageView iv_seniorityok;
	private ImageView iv_practiceok;
	private TextView tv_title;

	/**
	 * Replaced by each Default.initOSS call; setPicToView uploads through whichever instance is
	 * current when it runs.
	 */
	private OssService ossService;
	private ImageService imageService;
	private static final String imgEndpoint = "http://img-cn-hangzhou.aliyuncs.com";
	private com.gr.aliyun.UIDisplayer UIDisplayer;
	/**
	 * Relative storage key of the photo being picked, folder included; setPicToView picks the
	 * target ImageView by its keyword.
	 */
	private String pic_name;

	@Override
	public View initView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.fragment_userbaseinfo_upload, null);
		tv_title = (TextView) v.findViewById(R.id.tv_tabbar_title);
		ll_main = (LinearLayout) v.findViewById(R.id.ll_userbaseinfo_upload);
		iv_cardup = (ImageView) v.findViewById(R.id.iv_userbaseinfo_cardup);
		iv_carddown = (ImageView) v.findViewById(R.id.iv_userbaseinfo_carddown);
		iv_seniority = (ImageView) v
				.findViewById(R.id.iv_userbaseinfo_seniority);
		iv_practice = (ImageView) v.findViewById(R.id.iv_userbaseinfo_practice);
		iv_cardupok = (ImageView) v.findViewById(R.id.iv_userbaseinfo_cardupok);
		iv_carddownok = (ImageView) v
				.findViewById(R.id.iv_userbaseinfo_carddownok);
		iv_seniorityok = (ImageView) v
				.findViewById(R.id.iv_userbaseinfo_seniorityok);
		iv_practiceok = (ImageView) v
				.findViewById(R.id.iv_userbaseinfo_practiceok);

		iv_cardup.setOnClickListener(this);
		iv_carddown.setOnClickListener(this);
		iv_seniority.setOnClickListener(this);
		iv_practice.setOnClickListener(this);
		return v;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		tv_title.setText("上传证件照片");
		// STS is set up first, before any initOSS call.
		Default.initSTS(context);
		UIDisplayer = new UIDisplayer(null, null, getActivity());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// initOSS runs here on a worker thread and again after the listener below is
				// attached; each run overwrites ossService.
				ossService = Default.initOSS(UIDisplayer, context);
			}
		}).start();
		UIDisplayer
				.setOnImageListener(new com.gr.aliyun.UIDisplayer.OnImageListener() {

					@Override
					public void updateprogress(int process) {
					}

					@Override
					public void uploadok(String filename) {
						// Matches the uploaded key by keyword and records that key. pic_name may
						// already name a photo chosen since for another document.
						if (filename.contains("cardfront")) {
							iv_cardupok.setVisibility(View.VISIBLE);
							DoctorBaseInfoDetailFragment.doctor
									.setId_card_front(filename);
						} else if (filename.contains("cardreverse")) {
							iv_carddownok.setVisibility(View.VISIBLE);
							DoctorBaseInfoDetailFragment.doctor
									.setId_card_reverse(filename);
						} else if (filename.contains("seniority")) {
							iv_seniorityok.setVisibility(View.VISIBLE);
							DoctorBaseInfoDetailFragment.doctor
									.setDoctor_seniority_cert(filename);
						} else if (filename.contains("practice")) {
							iv_practiceok.setVisibility(View.VISIBLE);
							DoctorBaseInfoDetailFragment.doctor
									.setDoctor_practice_cert(filename);
						}
					}

					// Progress and failure callbacks do nothing, so a failed upload leaves the
					// tick and the stored key as they were, and isNull still reports a
					// never-uploaded document.
					@Override
					public void uploadfail() {
					}

					@Override
					public void settingok() {
					}

					@Override
					public void downloadok() {
					}

					@Override
					public void downloadfail() {
					}
				});
		ossService = Default.initOSS(UIDisplayer, context);

	}

	/**
	 * Returns true if any of the four upload keys is still empty, checking front, back, seniority,
	 * then practice, and toasts only the first one missing.
	 */
	public boolean isNull() {
		boolean isnull = false;
		if (TextUtils.isEmpty(DoctorBaseInfoDetailFragment.doctor
				.getId_card_front())) {
			isnull = true;
			ToastUtils.showShort(context, "请上传您的身份证正面");
		} else if (TextUtils.isEmpty(DoctorBaseInfoDetailFragment.doctor
				.getId_card_reverse())) {
			isnull = true;
			ToastUtils.showShort(context, "请上传您的身份证背面");
		} else if (TextUtils.isEmpty(DoctorBaseInfoDetailFragment.doctor
				.getDoctor_seniority_cert())) {
			isnull = true;
			ToastUtils.showShort(context, "请上传您的医师资格证");
		} else if (TextUtils.isEmpty(DoctorBaseInfoDetailFragment.doctor
				.getDoctor_practice_cert())) {
			isnull = true;
			ToastUtils.showShort(context, "请上传您的医师执业证");
		}
		return isnull;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_userbaseinfo_cardup:
			// The key is a folder, a keyword, a random 0 to 9999 and the current millis, e.g.
			// random 0.12345 gives 1234 and millis 5000 gives
			// "DocotorIDCard/cardfront12345000.jpg"; the keyword later routes both the preview and
			// the upload result.
			pic_name = "DocotorIDCard/cardfront"
					+ (int) Math.floor(Math.random() * 10000)
					+ System.currentTimeMillis() + ".jpg";
			// The camera writes to this path under the app's external files dir, so the folder
			// part of the key must exist as a directory first.
			photoFile = new File(context.getExternalFilesDir(null), pic_name);
			if (!photoFile.getParentFile().exists())
				photoFile.getParentFile().mkdirs();
			// The popup starts the camera or album with this fragment as the target, so the result
			// comes back to onActivityResult here.
			new ImagesPopupWindow(context, null, this, ll_main, photoFile);
			break;
		case R.id.iv_userbaseinfo_carddown:
			pic_name = "DocotorIDCard/cardreverse"
					+ (int) Math.floor(Math.random() * 10000)
					+ System.currentTimeMillis() + ".jpg";
			photoFile = new File(context.getExternalFilesDir(null), pic_name);
			if (!photoFile.getParentFile().exists())
				photoFile.getParentFile().mkdirs();
			new ImagesPopupWindow(context, null, this, ll_main, photoFile);
			break;
		case R.id.iv_userbaseinfo_seniority:
			pic_name = "DocotorSeniority/seniority"
					+ (int) Math.floor(Math.random() * 10000)
					+ System.currentTimeMillis() + ".jpg";
			photoFile = new File(context.getExternalFilesDir(null), pic_name);
			if (!photoFile.getParentFile().exists())
				photoFile.getParentFile().mkdirs();
			new ImagesPopupWindow(context, null, this, ll_main, photoFile);
			break;
		case R.id.iv_userbaseinfo_practice:
			pic_name = "DocotorPractice/practice"
					+ (int) Math.floor(Math.random() * 10000)
					+ System.currentTimeMillis() + ".jpg";
			photoFile = new File(context.getExternalFilesDir(null), pic_name);
			if (!photoFile.getParentFile().exists())
				photoFile.getParentFile().mkdirs();
			new ImagesPopupWindow(context, null, this, ll_main, photoFile);
			break;

		default:
			break;
		}
	}

	/**
	 * Capture target for the camera branch; the album branch reads from the returned Uri instead.
	 */
	File photoFile;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Rebuilt before every handled result, so the upload below uses a fresh instance.
		ossService = Default.initOSS(UIDisplayer, context);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 拍照
			case ImagesPopupWindow.REQUEST_CAMERA:
				try {
					// Camera result carries no image data here; the photo is read back from the
					// photoFile set in onClick.
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							context.getContentResolver(),
							Uri.fromFile(photoFile));
					bitmap = ImageUtils.comp(bitmap);
					setPicToView(bitmap);
				} catch (Exception e) {
					// A decode failure is only logged: nothing is shown or uploaded, and the
					// previous key stays.
					e.printStackTrace();
				}
				break;
			// 从相册选择
			case ImagesPopupWindow.REQUEST_ALBUM:
				try {
					// The album result provides the image as data.getData().
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							context.getContentResolver(), data.getData());
					bitmap = ImageUtils.comp(bitmap);
					setPicToView(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
		}
	}

	private void setPicToView(Bitmap pic) {

		// Checks keywords in fixed order; each key prefix holds only one of them, since
		// "DocotorSeniority" differs in case from "seniority".
		if (pic_name.contains("cardfront")) {
			iv_cardup.setImageBitmap(pic);
		} else if (pic_name.contains("cardreverse")) {
			iv_carddown.setImageBitmap(pic);
		} else if (pic_name.contains("seniority")) {
			iv_seniority.setImageBitmap(pic);
		} else if (pic_name.contains("practice")) {
			iv_practice.setImageBitmap(pic);
		}
		// The cache file uses only the last path segment, e.g. "cardfront12345000.jpg", while the
		// upload below keeps the full key with its folder.
		File uploadFile = new File(context.getCacheDir(),
				new File(pic_name).getName());
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(uploadFile);
			// Quality 100 re-encodes the already shrunk bitmap without further JPEG loss.
			pic.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			// If the file cannot be opened, the method returns before uploading; close still runs
			// in finally.
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		String path = uploadFile.getAbsolutePath();
		// Asynchronous; success arrives later through uploadok with the key, which then sets the
		// tick and the doctor field.
		ossService.asyncPutFile(pic_name, path);

	}
}
