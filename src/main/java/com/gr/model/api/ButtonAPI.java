package com.gr.model.api;

import android.content.Context;

import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

public class ButtonAPI {
	/**
	 * 获取底部导航按钮
	 * @param context	上下问
	 * @param vif		接口
	 */
	public static void getButton(final Context context, VolleyInterface vif){
		// The endpoint path is the bare "button"; ClinicAPI uses a separate path for clinic
		// buttons.
		VolleyRequest.RequestPost(context, "button", "getButton", null, vif);
		
	}
}
