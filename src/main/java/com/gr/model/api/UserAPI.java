package com.gr.model.api;

import android.content.Context;

import com.gr.constant.UserUrl;
import com.gr.utils.TimeCount;
import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

/**
 * 用户账号相关接口：验证码、登录、修改账号、协议内容；路径都来自 UserUrl
 */
public class UserAPI {

	/**
	 * 获取登录验证码，请求成功后开始倒计时
	 *
	 * @param context   上下文
	 * @param mobile    手机号
	 * @param type      "1" 短信验证码，"2" 语音验证码
	 * @param timeCount 获取验证码按钮的倒计时
	 * @param vif       接口
	 */
	public static void userGetCode(Context context, String mobile, String type, TimeCount timeCount, VolleyInterface vif) {
		HashMap<String, String> map = new HashMap<>();
		map.put("mobile", mobile);
		map.put("type", type);
		VolleyRequest.RequestPost(context, UserUrl.USER_GETMOBILECODE, "userGetCode", map,
				startCountOnSuccess(context, timeCount, vif));
	}

	/**
	 * 获取修改账号（换手机号）的验证码，请求成功后开始倒计时
	 *
	 * @param context   上下文
	 * @param mobile    新手机号
	 * @param type      "1" 短信验证码，"2" 语音验证码
	 * @param timeCount 获取验证码按钮的倒计时
	 * @param vif       接口
	 */
	public static void userGetCode2(Context context, String mobile, String type, TimeCount timeCount, VolleyInterface vif) {
		HashMap<String, String> map = new HashMap<>();
		map.put("mobile", mobile);
		map.put("type", type);
		VolleyRequest.RequestPost(context, UserUrl.USER_GETMOBILECODETWO, "userGetCode2", map,
				startCountOnSuccess(context, timeCount, vif));
	}

	/**
	 * 手机号 + 验证码登录
	 *
	 * @param context 上下文
	 * @param mobile  手机号
	 * @param code    验证码
	 * @param vif     接口
	 */
	public static void userLogin(Context context, String mobile, String code, VolleyInterface vif) {
		HashMap<String, String> map = new HashMap<>();
		map.put("mobile", mobile);
		map.put("code", code);
		VolleyRequest.RequestPost(context, UserUrl.USER_LOGIN, "userLogin", map, vif);
	}

	/**
	 * 修改账号（手机号）信息
	 *
	 * @param context 上下文
	 * @param mobile  新手机号
	 * @param code    验证码
	 * @param vif     接口
	 */
	public static void setAccountInfo(Context context, String mobile, String code, VolleyInterface vif) {
		HashMap<String, String> map = new HashMap<>();
		map.put("mobile", mobile);
		map.put("code", code);
		VolleyRequest.RequestPost(context, UserUrl.USER_SETACCOUNTINFO, "setAccountInfo", map, vif);
	}

	/**
	 * 获取协议内容
	 *
	 * @param context   上下文
	 * @param agreement 协议类型："VERIFY_RULE"、"TIMES_OF_SEVICE"、"CHAREGE_RULE"
	 * @param vif       接口
	 */
	public static void getAgreement(Context context, String agreement, VolleyInterface vif) {
		HashMap<String, String> map = new HashMap<>();
		map.put("type", agreement);
		VolleyRequest.RequestPost(context, UserUrl.AGREEMENT_GETAGREEMENT, "getAgreement", map, vif);
	}

	/**
	 * 包一层接口：请求成功（status 为 "1"）时先开始倒计时，再交给调用者的 onSuccess
	 */
	private static VolleyInterface startCountOnSuccess(Context context, final TimeCount timeCount, final VolleyInterface vif) {
		return new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
			@Override
			public void onSuccess(String result) {
				timeCount.start();
				vif.onSuccess(result);
			}
		};
	}
}
