/*
 * Builds an antenatal check record form from server data and saves it back. The request in
 * initData returns sections; their titles fill the left list, and EmrFactory draws the selected
 * section's fields into the right panel. Tapping a title redraws the right panel for that section.
 * A photo picked from the camera or album is compressed, written to the media store for a file
 * path, and uploaded through OssService. On success, UIDisplayer's listener stores the returned
 * info in params under fa.photokey. Saving adds user_id, id and every non-empty field value to
 * that same params map and posts it.
 */
package com.gr.jiujiudoctor;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.adapter.EmrLeftAdapter;
import com.gr.aliyun.Default;
import com.gr.customview.ImagesPopupWindow;
import com.gr.aliyun.ImageService;
import com.gr.aliyun.OssService;
import com.gr.aliyun.UIDisplayer;
import com.gr.model.api.EmrAPI;
import com.gr.model.bean.Emr;
import com.gr.model.bean.EmrItem;
import com.gr.model.bean.EmrLeft;
import com.gr.model.bean.Field;
import com.gr.utils.EmrFactory;
import com.gr.utils.ImageUtils;
import com.gr.utils.LogUtils;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmrIndexActivity extends BaseActivity {
	private LinearLayout ll_right;
	private ListView lv_left;
	private ImageView iv_back;
	private TextView tv_ok;
	private Context context = this;
	private EmrLeftAdapter adapter;
	private List<Emr> data;
	private List<EmrLeft> item;
	/**
	 * An empty id means a new record; it is sent as "" so the server receives the key either way.
	 */
	private String user_id, id = "";
	/**
	 * Shared between the upload listener and add, so a photo uploaded before saving travels in the
	 * same request.
	 */
	private HashMap<String, String> params;
	private EmrFactory fa;
	private com.gr.aliyun.UIDisplayer UIDisplayer;
	private ImageService imageService;
	private OssService ossService;
	private static final String imgEndpoint = "http://img-cn-hangzhou.aliyuncs.com";
	private Dialog loadingDialog;
	private Bitmap show;

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_emr_index);
	}

	@Override
	public void initViews() {
		super.initViews();
		lv_left = (ListView) findViewById(R.id.lv_emr_left);
		ll_right = (LinearLayout) findViewById(R.id.ll_emr_right);
		tv_ok = (TextView) findViewById(R.id.tv_tabbar_ok);
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setText("保存");
		iv_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
		iv_back.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		super.initData();
		params = new HashMap<>();
		user_id = getIntent().getStringExtra("userid");
		id = getIntent().getStringExtra("id");
		// A non-empty id selects the edit title and a record to load; otherwise the screen adds a
		// new record.
		if (!TextUtils.isEmpty(id)) {
			setTile("编辑产检记录");
		} else {
			setTile("添加产检记录");
			id = "";
		}
		if (TextUtils.isEmpty(user_id))
			user_id = "";
		fa = new EmrFactory(context, this, ll_right);
		EmrAPI.EmrIndex(context, id, user_id, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
			@Override
			public void onSuccess(String response) {
				data = Emr.getEmrList(response);
				item = new ArrayList<>();
				for (int i = 0; i < data.size(); i++) {
					EmrLeft left = new EmrLeft();
					left.setItemName(data.get(i).getTitle());
					item.add(left);
				}
				// The adapter highlights position 0 and the right panel shows data.get(0), so the
				// response is expected to contain at least one section.
				adapter = new EmrLeftAdapter(context, item);
				adapter.setSelectedPosition(0);
				fa.setRightLayout(data.get(0), adapter, item, 0);
				lv_left.setAdapter(adapter);
			}
		});
		// The upload callbacks reach this screen through the listener set below, which closes the
		// loading dialog and reports the result.
		UIDisplayer = new com.gr.aliyun.UIDisplayer(null, null, this);
		ossService = Default.initOSS(UIDisplayer, context);
		// 配置上传回调地址
		ossService.setCallbackAddress("http://oss-demo.aliyuncs.com:23450");
		imageService = new ImageService(ossService);
		UIDisplayer.setOnImageListener(new UIDisplayer.OnImageListener() {
			@Override
			public void uploadok(String info) {
				loadingDialog.dismiss();
				ToastUtils.showShort(context, "图片上传成功");
				// Stores the upload result under the key EmrFactory exposes for the photo field,
				// so add() sends it with the form.
				params.put(fa.photokey,info);
			}

			@Override
			public void updateprogress(int progress) {

			}

			@Override
			public void uploadfail() {
				if (loadingDialog != null) loadingDialog.dismiss();
				ToastUtils.showShort(context, "图片上传失败");
			}

			@Override
			public void downloadok() {
			}

			@Override
			public void downloadfail() {

			}

			@Override
			public void settingok() {

			}
		});
	}

	@Override
	public void initListeners() {
		super.initListeners();
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				adapter.setSelectedPosition(i);
				// Invalidating forces the list to redraw so the highlight moves to the tapped row.
				adapter.notifyDataSetInvalidated();
				// Clears the previous section's views first; setRightLayout fills the panel, so
				// skipping this would stack sections.
				ll_right.removeAllViews();
				fa.setRightLayout(data.get(i), adapter, item, i);
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				add();
			}
		});

	}

	private void add() {
		// Written first, so a form field whose form_name is user_id or id would replace these
		// values.
		params.put("user_id", user_id);
		params.put("id", id);
		for (int i = 0; i < data.size(); i++){
			List<EmrItem> items = data.get(i).getItem();
			for (int j = 0; j < items.size(); j++){
				List<Field> fields = data.get(i).getItem().get(j).getField();
				for (int k = 0; k < fields.size(); k++){
					Field field = fields.get(k);
					// Empty values are left out, so blank fields add no keys to the request.
					if (!TextUtils.isEmpty(field.getValue()))
					params.put(field.getForm_name(),field.getValue());
				}
			}
		}
		LogUtils.i(params.toString());
		EmrAPI.Add(context,params,new VolleyInterface(context,VolleyInterface.mlistener,VolleyInterface.mErrorlistener) {
			@Override
			public void onSuccess(String response) {
				// The screen closes only after the server accepts the record; on failure it stays
				// open with the entered data.
				finish();
			}
		});
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// REQUEST_CAMERA reads the image from fa.photoFile. REQUEST_ALBUM reads it from the
				// returned intent's data URI. A failure while reading or uploading is reported as a
				// failed upload.
				case ImagesPopupWindow.REQUEST_CAMERA:
					Bitmap bm = null;
					try {
						bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
								Uri.fromFile(fa.photoFile));
						Bitmap conBm = ImageUtils.comp(bm);
						setPicToView(conBm);
						bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
								Uri.fromFile(fa.photoFile));
						bm.recycle();
					} catch (Exception e) {
						UIDisplayer.uploadFail(e.toString());
					}
					break;
				case ImagesPopupWindow.REQUEST_ALBUM:
					Bitmap bitmap = null;
					try {
						bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
								data.getData());
						Bitmap com = ImageUtils.comp(bitmap);
						setPicToView(com);

						bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
								data.getData());
						bitmap.recycle();
					} catch (Exception e) {
						e.printStackTrace();
						UIDisplayer.uploadFail(e.toString());
					}
					break;
				default:
					break;
			}
		}
	}

	private void setPicToView(Bitmap bitmap) {
		// The bitmap passed here is the compressed one, since both result branches call
		// ImageUtils.comp first.
		show = bitmap;
		loading();
		ContentResolver resolver = context.getContentResolver();
		// Inserting into the media store yields a content URI, which is turned into a file path
		// because asyncPutFile takes a path.
		Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(resolver,
				bitmap, null, null));
		String path = ImageUtils.getImageAbsolutePath(context, uri);
		// Uploads under the object name chosen by EmrFactory; the result arrives later through
		// uploadok or uploadfail.
		ossService.asyncPutFile(fa.pic_name, path);
	}

	private void loading() {
		// A new dialog is built for each upload and kept in the field, so the upload callbacks
		// dismiss the latest one.
		loadingDialog = new Dialog(context, R.style.TRANSDIALOG);
		loadingDialog.setContentView(R.layout.update_dialog);
		loadingDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		// Keeps a touch outside the dialog from closing it, so it stays up until uploadok or
		// uploadfail dismisses it.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}
}
