/*
 * Fetches shared lookup data from the Public endpoints: a combined list, areas by id, and
 * education levels. Each result goes to the caller's VolleyInterface callback.
 */
package com.gr.model.api;

import android.content.Context;

import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

public class PublicAPI {
	/**
	 * 获取公共列表
	 * @param context	上下文
	 * @param vif		接口
	 */
	public static void getPublicList(final Context context, VolleyInterface vif){
		VolleyRequest.RequestPost(context, "Public/iosSomeApi", "getPublicList", null, vif);
	}
	
	/**
	 * The id is sent under key id to Public/getArea, and null or empty values are passed through
	 * unchecked.
	 */
	public static void getArea(final Context context,String id,VolleyInterface vif){
		HashMap<String, String> hashMap = new HashMap<String,String>();
		hashMap.put("id", id);
		VolleyRequest.RequestPost(context, "Public/getArea", "getArea", hashMap, vif);
	}

	/**
	 * 获取学历列表
	 * @param context
	 * @param vif
     */
	public static void getEducationList(final Context context, VolleyInterface vif){
		VolleyRequest.RequestPost(context, "Public/getEducationList", "getEducationList", null, vif);
	}
}
