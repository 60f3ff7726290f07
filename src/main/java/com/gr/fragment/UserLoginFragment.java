/*
 * Runs a mobile sign-in dialog with a phone field, a code field and a code button. The code button
 * sends the typed number to UserAPI.userGetCode2 with type "1" or "2", chosen by the button's
 * current label, and hands over the shared TimeCount. The login button sends number and code
 * through setAccountInfo and dismisses at once. The response arrives later and on success replaces
 * the stored preferences and cookie with the returned user.
 */
package com.gr.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.jiujiudoctor.MyApplication;
import com.gr.jiujiudoctor.R;
import com.gr.model.api.UserAPI;
import com.gr.model.bean.UserDoctor;
import com.gr.utils.CookieUtil;
import com.gr.utils.LogUtils;
import com.gr.utils.ObjectUtil;
import com.gr.utils.SPUtils;
import com.gr.utils.TimeCount;
import com.gr.volley.VolleyInterface;

import java.io.IOException;

/**
 * 功能描述：用户登录
 */
public class UserLoginFragment extends DialogFragment implements
		View.OnClickListener {
	/**
	 * Set from getActivity in onCreateView and used by every request and its callback.
	 */
	private Context context;
	// ==========================================手机登陆
	// 取消
	private ImageView iv_cancel;
	// 手机号码
	private EditText edt_mobile;
	// 验证码
	private EditText edt_code;
	// 获取验证码
	private TextView tv_code;
	// 注册登陆
	private Button btn_login;
	// 手机号
	private String mobile;
	// 验证码倒计时
	private TimeCount timeCount;
	// 当前status
	private String info;
	// 用户信息
	private UserDoctor user;
	private String code;

	/**
	 * Takes no arguments; all input comes from the dialog's own fields.
	 */
	public static UserLoginFragment newInstance() {
		UserLoginFragment newFragment = new UserLoginFragment();
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// 背景样式
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// requestWindowFeature has to run before the dialog's content is set, which happens after
		// onCreateView returns, so it sits here with the transparent background.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(false);

		View v = inflater.inflate(R.layout.fragment_user_login, container,
				false);
		iv_cancel = (ImageView) v.findViewById(R.id.iv_login_cancel);
		edt_mobile = (EditText) v.findViewById(R.id.edt_login_mobile);
		edt_code = (EditText) v.findViewById(R.id.edt_login_code);
		tv_code = (TextView) v.findViewById(R.id.tv_login_getcode);
		btn_login = (Button) v.findViewById(R.id.btn_login_ok);
		// 60000 ms in steps of 1000 ms gives 60 ticks on tv_code, and this one instance serves
		// every code request.
		timeCount = new TimeCount(tv_code, 60000, 1000, context);
		tv_code.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		iv_cancel.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.tv_login_getcode:
			mobile = edt_mobile.getText().toString();
			info = tv_code.getText().toString();
			// The branch follows the label tv_code currently shows: the first text requests type
			// "1", the second type "2", and any other label sends no request.
			if ("获取验证码".equals(info)) {
				MyApplication.isloading = false;
				UserAPI.userGetCode2(context, mobile, "1", timeCount,
						new VolleyInterface(context,
								VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {

							@Override
							public void onSuccess(String reponse) {
							}

						});
			} else if ("语音验证码".equals(info)) {
				MyApplication.isloading = false;
				UserAPI.userGetCode2(context, mobile, "2", timeCount,
						new VolleyInterface(context,
								VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {

							@Override
							public void onSuccess(String reponse) {
							}

						});
			}
			break;

		// 登录
		case R.id.btn_login_ok:
			mobile = edt_mobile.getText().toString();
			code = edt_code.getText().toString();
			// 修改账号密码信息
			setAccountInfo(mobile, code);
			// The dialog closes before the request completes, and the callback works only with the
			// context captured earlier, not with the dialog's views.
			this.dismiss();
			break;
		case R.id.iv_login_cancel:
			this.dismiss();
			break;
		}
	}

	// 修改账号密码信息
	public void setAccountInfo(String mobile, String code) {
		MyApplication.iscache = false;
		UserAPI.setAccountInfo(context, mobile, code, new VolleyInterface(
				context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {

			@Override
			public void onSuccess(String reponse) {
				user = UserDoctor.getUserDoctor(reponse);
				// Preferences are cleared and the cookie removed before the new user is saved, so
				// the saved object is the only one kept. If serializing throws, the error is only
				// logged and the preferences stay empty.
				SPUtils.clear(context);
				//注销用户cookie
				CookieUtil.removeCookie(context);
				try {
					SPUtils.saveObject(context, ObjectUtil.serialize(user));
				} catch (IOException e) {
					LogUtils.i(e.toString());
				}
			}

		});
	}
}
