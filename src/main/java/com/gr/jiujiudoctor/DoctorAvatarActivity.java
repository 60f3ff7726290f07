/*
 * Edits the doctor's avatar and introduction. Tapping the avatar creates a fresh storage key and
 * temp file, then opens a camera/album popup. The photo that comes back is cropped, displayed,
 * copied into the media store, and uploaded from that file path to OSS under the same key. The
 * upload callback records the new avatar value, and Save sends that value with the introduction
 * text to UserDoctorAPI.setAvatarOrIntr, falling back to the doctor's existing avatar when no
 * upload finished.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.aliyun.Default;
import com.gr.aliyun.ImageService;
import com.gr.aliyun.OssService;
import com.gr.aliyun.UIDisplayer;
import com.gr.customview.ImagesPopupWindow;
import com.gr.customview.XCRoundRectImageView;
import com.gr.model.api.UserDoctorAPI;
import com.gr.model.bean.MyBean;
import com.gr.utils.ImageOptHelper;
import com.gr.utils.ImageUtils;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;

/**
 * 
 * 类名称：DoctorAvatarActivity 
 * 类描述：医生更改头像界面 
 */
public class DoctorAvatarActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context = this;
	private LinearLayout ll_doctorinfo;
	private ImageView iv_goback;
	private TextView tv_ok;
	private XCRoundRectImageView riv_avatar;
	// 通过ImageLoader启动图片加载
	private ImageLoader loader;
	private MyBean doctor;
	private EditText edt_intr;

	private String avatar,intr;
	private static final String imgEndpoint = "http://img-cn-hangzhou.aliyuncs.com";
	private ImageService imageService;
	private OssService ossService;
	private UIDisplayer UIDisplayer;
	private int type;

	/**
	 * Set on every avatar tap and used both as the relative path of photoFile and as the upload
	 * key in onActivityResult, so the file and the key always come from the same tap.
	 */
	private String pic_name;

	File photoFile;// 拍照用的临时文件

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_doctor_avatar);
	}

	/**
	 * 
	 * 方法描述：初始化视图
	 */
	@Override
	public void initViews() {
		super.initViews();
		ll_doctorinfo = (LinearLayout) findViewById(R.id.ll_doctorinfo);
		iv_goback = (ImageView) findViewById(R.id.iv_tabbar_goback);
		iv_goback.setVisibility(View.VISIBLE);
		tv_ok = (TextView) findViewById(R.id.tv_tabbar_ok);
		tv_ok.setText("保存");
		tv_ok.setVisibility(View.VISIBLE);

		riv_avatar = (XCRoundRectImageView) findViewById(R.id.riv_doctorinfo_avatar);
		edt_intr = (EditText) findViewById(R.id.edt_doctorinfo_intr);
	}

	/**
	 * 
	 * 方法描述：初始化数据
	 */
	@Override
	public void initData() {
		super.initData();
		setTile("编辑资料");
		loader = ImageLoader.getInstance();
		// The starting Intent must carry a serializable "doctor" extra; getAvatar on a null bean
		// would throw.
		doctor = (MyBean) getIntent().getSerializableExtra("doctor");
		loader.displayImage(doctor.getAvatar(), new ImageViewAware(riv_avatar),ImageOptHelper.getDoctorAvatarOptions());
		edt_intr.setText(doctor.getIntroduce());

		// Only uploadok reacts: it keeps the uploaded key for saving. The other callbacks are left
		// empty.
		UIDisplayer = new UIDisplayer(null, null, DoctorAvatarActivity.this);
		// The same UIDisplayer is given to the OSS service and then receives the listener, so
		// upload callbacks reach uploadok; no upload can start before the user picks a photo.
		ossService = Default.initOSS(UIDisplayer, context);
		UIDisplayer.setOnImageListener(new UIDisplayer.OnImageListener() {

			@Override
			public void updateprogress(int progress) {

			}

			@Override
			public void uploadok(String info) {
				// A later upload replaces the earlier value, so Save sends the most recent one.
				avatar = info;
				ToastUtils.showShort(context, "头像上传成功！");
			}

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

	}

	/**
	 * 
	 * 方法描述：初始化监听器
	 */
	@Override
	public void initListeners() {
		super.initListeners();
		tv_ok.setOnClickListener(this);
		iv_goback.setOnClickListener(this);
		riv_avatar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 修改头像
		case R.id.riv_doctorinfo_avatar:
			// 生成头像文件名
			pic_name = "DocotorAvatar/" + "avatar"
					+ (int) Math.floor(Math.random() * 10000)
					+ System.currentTimeMillis() + ".jpg";
			photoFile = new File(Environment.getExternalStorageDirectory() + "/"
					+ pic_name);
			// The camera result is cropped from Uri.fromFile(photoFile), so the folder must exist
			// before the popup starts a capture.
			if (!photoFile.getParentFile().exists()) {
				photoFile.getParentFile().mkdirs();
			}
			new ImagesPopupWindow(context, DoctorAvatarActivity.this, null,
					ll_doctorinfo, photoFile);
			break;

		// 返回
		case R.id.iv_tabbar_goback:
			DoctorAvatarActivity.this.finish();
			break;

		// 保存
		case R.id.tv_tabbar_ok:
			intr = edt_intr.getText().toString();
			// If no new picture was uploaded, avatar is still null, and the existing avatar value
			// is sent back unchanged.
			if(TextUtils.isEmpty(avatar)){
				avatar = doctor.getAvatar();
			}
			// onSuccess is empty, so the screen stays open after saving.
			UserDoctorAPI.setAvatarOrIntr(context,  avatar, intr, new VolleyInterface(context,
					VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
				@Override
				public void onSuccess(String response) {
				}
			});
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * 方法名: onActivityResult 
	 * 处理拍照、选图及裁剪的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled camera, crop or picker, are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 拍照
			case ImagesPopupWindow.REQUEST_CAMERA:
				try {
					ImageUtils.cropImage(DoctorAvatarActivity.this, null,
							Uri.fromFile(photoFile));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// 从相册选择
			case ImagesPopupWindow.REQUEST_ALBUM:
				try {
					// For the album, the picked image's Uri arrives in data.
					ImageUtils.cropImage(DoctorAvatarActivity.this, null,
							data.getData());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 裁剪完成
			case ImageUtils.REQUEST_CODE_CROP:
				// 从intent中获取用于指定区域的bitmap
				Bitmap photo = (Bitmap) data.getExtras().getParcelable("data");
				// 显示剪裁后的图片
				riv_avatar.setImageBitmap(photo);

				// 把剪裁后得到的图片bitmap转成文件图片
				String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), photo, null, null);
				// insertImage stores a copy of the cropped bitmap in the media store. The file
				// path resolved from that Uri is what gets uploaded. A media store that takes no
				// picture (no room, no right) gives no path, and the upload then reports its failure.
				Uri uri = path == null ? null : Uri.parse(path);
				String realPathFromURI = ImageUtils.getImageAbsolutePath(context, uri);
				// Uploads under pic_name from the last avatar tap; the result comes back through
				// the UIDisplayer listener set in initData.
				ossService.asyncPutFile(pic_name, realPathFromURI);
				break;
			default:
				break;
			}
		}
	}
}
