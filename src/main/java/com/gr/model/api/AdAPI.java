package com.gr.model.api;

import android.content.Context;

import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

/**
 * Static wrapper for the ad call; it builds no form map.
 */
public class AdAPI {
	/**
	 * 获取广告
	 * @param context	上下文
	 * @param vif		接口
	 */
	public static void getAd(final Context context, VolleyInterface vif){
		// Passes null instead of a map because this call carries no parameters.
		VolleyRequest.RequestPost(context, "Ad/index", "getAds", null, vif);
	}
}
