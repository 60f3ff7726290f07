/*
 * Posts to Button/getClinicButtons with no parameters and hands the response to the caller's
 * VolleyInterface callback.
 */
package com.gr.model.api;

import android.content.Context;

import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

public class ClinicAPI {
	/**
	 * 获取底部导航按钮
	 * @param context	上下问
	 * @param vif		接口
	 */
	public static void getButton(final Context context, VolleyInterface vif){
		VolleyRequest.RequestPost(context, "Button/getClinicButtons", "getClinicButton", null, vif);
		
	}
}
