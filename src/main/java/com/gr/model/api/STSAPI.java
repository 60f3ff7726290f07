package com.gr.model.api;

import android.content.Context;

import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

/**
 * OSS 临时凭证（STS）接口
 */
public class STSAPI {
	/**
	 * 获取 STS 临时凭证，data 为 AccessKeyId、AccessKeySecret、SecurityToken、ChinaExpiration（秒）
	 *
	 * @param context 上下文
	 * @param vif     接口
	 */
	public static void getToken(Context context, VolleyInterface vif) {
		// 不带参数，map 传 null
		VolleyRequest.RequestPost(context, "Sts/getToken", "getToken", null, vif);
	}
}
