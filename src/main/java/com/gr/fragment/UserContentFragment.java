/*
 * Shows one agreement text in a full-screen dialog, picked by a key carried in the arguments.
 * Three keys have a static cache field in Constant. When the matching field is set, the text shows
 * at once. Otherwise UserAPI fetches it, and onSuccess stores it there so later dialogs for that
 * key skip the request. The view background is a blurred bitmap that FastBlur builds from the host
 * activity, and the close icon dismisses the dialog.
 */
package com.gr.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.constant.Constant;
import com.gr.gson.CommonJson;
import com.gr.jiujiudoctor.MyApplication;
import com.gr.jiujiudoctor.R;
import com.gr.model.api.UserAPI;
import com.gr.utils.FastBlur;
import com.gr.volley.VolleyInterface;

/**
 * 功能描述：协议内容
 */
@SuppressLint("ValidFragment")
public class UserContentFragment extends DialogFragment implements
		View.OnClickListener {
	// 用户协议类型
	private String agreement;
	// 上下文对象
	private Activity context;
	// 取消
	private ImageView iv_cancel;
	// 协议内容
	private TextView tv_concent;

	/** The system creates the dialog again (a rotation, a restart) through this constructor. */
	public UserContentFragment() {
		super();
	}

	/**
	 * The agreement travels in the arguments, which the system hands to the dialog it creates
	 * again. context is the host, which onCreate takes from the attached fragment.
	 */
	public UserContentFragment(Activity context, String agreement) {
		super();
		Bundle args = new Bundle();
		// The key "agreement" must match the one onCreate reads back.
		args.putString("agreement", agreement);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Only the two-argument constructor sets arguments; a dialog built with the no-argument
		// constructor outside a system restore has none, and getArguments() returns null here.
		agreement = getArguments().getString("agreement");
		// setStyle must run before the dialog is created, which is why it sits in onCreate rather
		// than onCreateView.
		setStyle(DialogFragment.STYLE_NORMAL,
				android.R.style.Theme_Black_NoTitleBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_user_concent, container,
				false);
		getDialog().setCanceledOnTouchOutside(false);
		iv_cancel = (ImageView) v.findViewById(R.id.iv_concent_cancel);
		tv_concent = (TextView) v.findViewById(R.id.tv_concent_info);

		// 显示协议内容，未缓存时从服务端获取
		if ("VERIFY_RULE".equals(agreement)
				&& Constant.VERIFY_RULE != null) {
			tv_concent.setText(Constant.VERIFY_RULE);
		} else if ("TIMES_OF_SEVICE".equals(agreement)
				&& Constant.TIMES_OF_SEVICE != null) {
			tv_concent.setText(Constant.TIMES_OF_SEVICE);
		} else if ("CHAREGE_RULE".equals(agreement)
				&& Constant.CHAREGE_RULE != null) {
			tv_concent.setText(Constant.CHAREGE_RULE);
		} else {
			// Reached for a known key whose cache field is still null, and for any other key. With
			// an unknown key onSuccess matches no branch, so the text stays as the layout sets it.
			MyApplication.iscache = false;
			UserAPI.getAgreement(context, agreement,
					new VolleyInterface(context,
							VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {

						@Override
						public void onSuccess(String response) {
							// The response parses into CommonJson whose data is the agreement
							// text, and the key is checked again to choose which static field to
							// fill.
							CommonJson<String> json = CommonJson.fromJson(response,
									String.class);
							if ("VERIFY_RULE".equals(agreement)) {
								Constant.VERIFY_RULE = json.getData();
								tv_concent.setText(Constant.VERIFY_RULE);
							} else if ("TIMES_OF_SEVICE".equals(agreement)) {
								Constant.TIMES_OF_SEVICE = json.getData();
								tv_concent.setText(Constant.TIMES_OF_SEVICE);
							} else if ("CHAREGE_RULE".equals(agreement)) {
								Constant.CHAREGE_RULE = json.getData();
								tv_concent.setText(Constant.CHAREGE_RULE);
							}

						}
					});
		}

		iv_cancel.setOnClickListener(this);
		v.setBackgroundDrawable(new BitmapDrawable(context.getResources(),
				FastBlur.blur(context)));
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消
		case R.id.iv_concent_cancel:
			getDialog().dismiss();
			break;
		}

	}

}
