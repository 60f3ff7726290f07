/*
 * Shows a full-screen dialog with a doctor's avatar, name, title, hospital and QR code over a
 * blurred copy of the host screen, and lets the user share a link to the doctor's card.
 * newInstance stores the bean in the arguments, and onCreate reads it back and prepares the share
 * image, the platform list and the share API. onCreateView fills the views and builds shareUrl and
 * share_content, which shareBoardlistener reads later. Tapping share opens the platform board and
 * closes the dialog. Choosing a platform starts a ShareAction whose outcome umShareListener
 * reports as a toast.
 */
package com.gr.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gr.customview.XCRoundRectImageView;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.MyBean;
import com.gr.utils.CookieUtil;
import com.gr.utils.FastBlur;
import com.gr.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * @ClassName: DoctorQrcodeFragment
 * @Description: 显示二维码弹窗
 *
 */
public class DoctorQrcodeFragment extends DialogFragment {
	/**
	 * Both fields are set to getActivity() in onCreate; the listeners below reach the host only
	 * through them, so they stay usable after the dialog is dismissed.
	 */
	private Context context;
	private Activity activity;
	private MyBean bean;
	
	private ImageLoader loader;
	
	private XCRoundRectImageView riv_avatar; // 头像
	private TextView tv_name; // 姓名
	private TextView tv_title; // 职称
	private TextView tv_hospital; // 医院
	private ImageView iv_qrcode; // 二维码
	
	private LinearLayout ll_share; // 分享
	
	// 友盟
	private SHARE_MEDIA[] displaylist;
	private UMShareAPI mShareAPI;
	private UMImage image;
	private String shareUrl;
	private String share_content;

	/**
	 * The bean travels in the arguments Bundle, which the system keeps when it creates the dialog
	 * again (a rotation, a restart) through the constructor without arguments. context and
	 * activity are the host, which onCreate takes from the attached fragment, as it does the
	 * share setup.
	 */
	public static DoctorQrcodeFragment newInstance(Context context, Activity activity, MyBean bean) {
		DoctorQrcodeFragment f = new DoctorQrcodeFragment();
		Bundle args = new Bundle();
		args.putSerializable("bean", bean);
		f.setArguments(args);
		return f;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		activity = getActivity();
		bean = (MyBean) getArguments().getSerializable("bean");
		loader = ImageLoader.getInstance();
		// Every share uses this fixed image URL as its picture, whichever doctor is shown.
		image = new UMImage(context, "http://api.example/favicon.ico");
		// The share board offers these platforms, in this order.
		displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };
		mShareAPI = UMShareAPI.get(context);
		// setStyle has to run before the dialog is created, so it sits in onCreate; the theme
		// makes the dialog full-screen with no title bar.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_qrcode, container, false);
		
		riv_avatar = (XCRoundRectImageView) view.findViewById(R.id.riv_qrcode_avatar);
		tv_name = (TextView) view.findViewById(R.id.tv_qrcode_name);
		tv_title = (TextView) view.findViewById(R.id.tv_qrcode_title);
		tv_hospital = (TextView) view.findViewById(R.id.tv_qrcode_hospital);
		iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
		
		ll_share = (LinearLayout) view.findViewById(R.id.ll_qrcode_share);
		
		// With no bean the views stay empty, and shareUrl and share_content stay null for any
		// later share.
		if (bean != null) {
			loader.displayImage(bean.getAvatar(), new ImageViewAware(riv_avatar), ImageOptHelper.getDoctorAvatarOptions());
			tv_name.setText(bean.getRealname());
			tv_title.setText(bean.getTitle());
			tv_hospital.setText(bean.getHospital());
			// The QR code image is not taken from the bean but from the object
			// CookieUtil.deSerialization returns for this context.
			loader.displayImage(CookieUtil.deSerialization(context).getQr_code(), new ImageViewAware(iv_qrcode));
			// The doctor id goes at the end of the query, so id 25 gives a link ending in
			// doctor_id=25.
			shareUrl = "http://doctor.example/index.php?m=Wap&c=DoctorCard&a=index&doctor_id=" + bean.getId();
			share_content = "哎哎医生：" + bean.getNickname() + bean.getTitle() + "的哎哎名片";
		}
		
		ll_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The board is built on the host activity, so it stays open after the dismiss
				// below.
				new ShareAction(activity).setDisplayList(displaylist).setShareboardclickCallback(shareBoardlistener).open();
				
				DoctorQrcodeFragment.this.dismiss();
			}
		});

		// The background is a bitmap that FastBlur.blur makes from the host activity, which gives
		// the blurred look behind the card.
		view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), FastBlur.blur(activity)));
		return view;
	}
	
	
	/**
	 * A success or an error shows a short toast on the host context. A cancel shows nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};
	
	/**
	 * Runs once a platform is picked on the board. It sends the text, title, link and image set up
	 * earlier, and reports the outcome to umShareListener.
	 */
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			new ShareAction(activity).setPlatform(share_media).setCallback(umShareListener).withText(share_content).withTitle("来自哎哎的分享").withTargetUrl(shareUrl).withMedia(image).setContentList(new ShareContent()).share();
		}
	};
	
	
	/**
	 * Every activity result goes to mShareAPI after the default handling, so the share SDK
	 * receives results that come back to this fragment.
	 */
	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		mShareAPI.onActivityResult(arg0, arg1, arg2);
	}
}
