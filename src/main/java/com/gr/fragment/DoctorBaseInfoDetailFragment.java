/*
 * Collects a doctor's avatar and introduction on the last sign-up page and submits the whole
 * profile. The static doctor object is shared with the other pages, which write their own fields
 * into it, and every construction of this fragment replaces it with an empty one. Tapping the
 * avatar picks a new file name and opens a picker. A camera or album result is sent to cropping,
 * and the cropped picture is shown, saved to the media store and uploaded under pic_name; the
 * upload listener then sets the avatar. Tapping OK checks the four pages in order, jumps to the
 * first invalid one, and otherwise posts the profile, stores the server's copy and opens the check
 * screen.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.aliyun.Default;
import com.gr.aliyun.ImageService;
import com.gr.aliyun.OssService;
import com.gr.aliyun.UIDisplayer;
import com.gr.customview.CircleImageView;
import com.gr.customview.ImagesPopupWindow;
import com.gr.jiujiudoctor.DoctorBaseInfoActivity;
import com.gr.jiujiudoctor.DoctorCheckActivity;
import com.gr.jiujiudoctor.R;
import com.gr.model.api.UserDoctorAPI;
import com.gr.model.bean.UserDoctor;
import com.gr.utils.CookieUtil;
import com.gr.utils.ImageUtils;
import com.gr.utils.ObjectUtil;
import com.gr.utils.SPUtils;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;

import java.io.File;
import java.io.IOException;

public class DoctorBaseInfoDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shared mutable state: DoctorBaseInfoFragment writes name, ID, birthday and education into
     * this same object, so creating a new instance of this fragment discards anything written
     * before.
     */
    public static UserDoctor doctor;
    private TextView tv_title, tv_ok;
    private LinearLayout ll_main, ll_show;
    private CircleImageView iv_avatar;
    private EditText edt_intr;
    /**
     * Object key of the current avatar upload, and also the relative path of the photo file under
     * external storage.
     */
    private String pic_name;
    private OssService ossService;//sdk文件服务类，用于处理基本的上传下载等等
    private UIDisplayer UIDisplayer;
    private static final String imgEndpoint = "http://img-cn-hangzhou.aliyuncs.com";
    private int type;
    private ImageService imageService;//图片处理类，用于处理图片处理相关

    public DoctorBaseInfoDetailFragment() {
        doctor = new UserDoctor();
    }


    @Override
    public View initView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_userbaseinfo_detail, null);
        tv_title = (TextView) v.findViewById(R.id.tv_tabbar_title);
        tv_ok = (TextView) v.findViewById(R.id.tv_tabbar_ok);
        tv_ok.setVisibility(View.VISIBLE);
        tv_ok.setOnClickListener(this);
        iv_avatar = (CircleImageView) v.findViewById(R.id.iv_usergravideinfo_bg);
        iv_avatar.setOnClickListener(this);
        ll_main = (LinearLayout) v.findViewById(R.id.ll_baseinfo_detail);
        ll_show = (LinearLayout) v.findViewById(R.id.ll_usergravideinfo_show);
        edt_intr = (EditText) v.findViewById(R.id.edt_usergravideinfo_intr);
        return v;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tv_title.setText("医生展示资料");
        // The displayer is created before initOSS so the OSS service is bound to it, and the
        // upload results set below reach the listener.
        UIDisplayer = new UIDisplayer(null, null, getActivity());
        ossService = Default.initOSS(UIDisplayer, context);
        //设置图片上传回调
        UIDisplayer.setOnImageListener(
                new UIDisplayer.OnImageListener() {
                    @Override
                    public void updateprogress(int currentSize) {

                    }

                    @Override
                    public void uploadok(final String url) {
                        // Stores url, the key of the finished upload; pic_name may already be the
                        // key of a picture chosen since. isNull only checks that the avatar is
                        // non-empty, so the avatar counts only after an upload succeeds.
                        doctor.setAvatar(url);
                    }

                    @Override
                    public void uploadfail() {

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

                }
        );
    }

    /**
     * Copies only the introduction into the shared doctor; the avatar is set only by the upload
     * callback.
     */
    private void getInfo() {
        doctor.setIntroduce(edt_intr.getText().toString());
    }

    /**
     * 校验输入信息是否有误
     *
     * @return 为空为true
     */
    public boolean isNull() {
        // Reading the text field first makes the check see the introduction as it is at the moment
        // of the tap.
        getInfo();
        boolean hasError = false;
        String errorMsg = "";
        // The avatar is checked before the introduction, so one message is shown at a time: with
        // no avatar and an empty introduction, the toast asks for the avatar.
        if (TextUtils.isEmpty(doctor.getAvatar())) {
            errorMsg = "请上传您的头像";
            hasError = true;
        } else if (TextUtils.isEmpty(doctor.getIntroduce())) {
            errorMsg = "请填写您的医生介绍";
            hasError = true;
        }
        if (hasError) {
            ToastUtils.showShort(context, errorMsg);
            return true;
        }
        return false;
    }

    File photoFile;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_usergravideinfo_bg:
                // For example, a random draw of 0.4217 gives 4217, followed by the millisecond
                // clock, as in DocotorAvatar/avatar4217<millis>.jpg. The number has no padding, so
                // draws below 0.1 give fewer digits.
                pic_name = "DocotorAvatar/avatar" + (int) Math.floor(Math.random() * 10000)
                        + System.currentTimeMillis() + ".jpg";
                photoFile = new File(Environment.getExternalStorageDirectory() + "/" + pic_name);
                // mkdirs creates the DocotorAvatar folder so the photo can be written there.
                if (!photoFile.getParentFile().exists())
                    photoFile.getParentFile().mkdirs();
                // 显示图片选择对话框
                new ImagesPopupWindow(context, null, this, ll_main, photoFile);
                break;
            case R.id.tv_tabbar_ok:
                // Pages are checked in order and the pager jumps to the first one that fails. Each
                // isNull shows its own toast, and the pages after a failing one are not checked.
                if (DoctorBaseInfoActivity.baseinfo.isNull()) {
                    DoctorBaseInfoActivity.mViewPager.setCurrentItem(0);
                } else if (DoctorBaseInfoActivity.job.isNull()) {
                    DoctorBaseInfoActivity.mViewPager.setCurrentItem(1);
                } else if (DoctorBaseInfoActivity.upload.isNull()) {
                    DoctorBaseInfoActivity.mViewPager.setCurrentItem(2);
                } else if (DoctorBaseInfoActivity.detail.isNull()) {
                    DoctorBaseInfoActivity.mViewPager.setCurrentItem(3);
                } else {
                    // this.doctor is the static shared object, so it carries the fields of every
                    // page.
                    UserDoctorAPI.setBaseInfo(context, this.doctor, new VolleyInterface(context,
                            VolleyInterface.mlistener,
                            VolleyInterface.mErrorlistener) {
                        @Override
                        public void onSuccess(String result) {
                            // The server's reply replaces the shared doctor, so the stored copy is
                            // what the server returned, not what was typed.
                            DoctorBaseInfoDetailFragment.doctor = UserDoctor.getUserDoctor(result);
                            // Clearing comes before saving so the newly saved doctor is not wiped
                            // by it.
                            SPUtils.clear(context);
                            CookieUtil.removeCookie(context);
                            try {
                                SPUtils.saveObject(context, ObjectUtil.serialize(doctor));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The sign-up activity is closed and the check screen is opened in its
                            // place.
                            getActivity().finish();
                            context.startActivity(new Intent(context, DoctorCheckActivity.class));
                            SPUtils.clear(context);
                            CookieUtil.removeCookie(context);
                            try {
                                SPUtils.saveObject(context, ObjectUtil.serialize(doctor));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled camera, album or crop steps end here with nothing changed. An avatar set by an
        // earlier upload stays, though pic_name already names the new file.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 拍照回调
            case ImagesPopupWindow.REQUEST_CAMERA:
                try {
                    // The camera wrote to photoFile, so its file Uri is cropped; the crop result
                    // returns as REQUEST_CODE_CROP.
                    ImageUtils.cropImage(null, this, Uri.fromFile(photoFile));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 相册选取回调
            case ImagesPopupWindow.REQUEST_ALBUM:
                try {
                    // The album returns a content Uri in the intent instead of a file.
                    ImageUtils.cropImage(null, this, data.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 裁剪图像回调
            case ImageUtils.REQUEST_CODE_CROP:
                Bundle extras = data.getExtras();
                // The cropped bitmap arrives in the "data" extra, not as a file.
                Bitmap photo = extras.getParcelable("data");
                iv_avatar.setImageBitmap(photo);
                ll_show.setVisibility(View.GONE);
                // A fresh OSS service is built for each upload, bound to the same displayer, so
                // uploadok still reaches the listener set in initData.
                ossService = Default.initOSS(UIDisplayer, context);
                //把ContentUri转化成本地文件路径后上传
                // A media store that takes no picture (no room, no right) gives no path, and the
                // upload then reports its failure.
                String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), photo, null, null);
                Uri uri = path == null ? null : Uri.parse(path);
                String filePath = ImageUtils.getImageAbsolutePath(context, uri);
                // Uploads the media store copy with pic_name as its object key; uploadok then sets
                // that key as the avatar.
                ossService.asyncPutFile(pic_name, filePath);
                break;
            default:
                break;
        }
    }
}
