package com.gr.model.api;

import android.content.Context;

import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

public class IndexAPI {
	/**
	 * 首页数据
	 * @param context	上下文
	 * @param vif		接口
	 */
	public static void index(final Context context, VolleyInterface vif){
		// The home data call and the notice call both pass null for parameters.
		VolleyRequest.RequestPost(context, "Index/index_doctor", "index", null, vif);
		
	}


	/**
	 * 获取医生首页公告
	 * @param context	上下文
	 * @param vif		回调
	 */
	public static void getIndexNotice(final Context context, VolleyInterface vif){
		VolleyRequest.RequestPost(context, "DoctorIndex/getIndexNotice", "getIndexNotice", null, vif);
	}

	/**
	 * 获取首页内容
	 * @param context
	 * @param page
	 * @param vif
	 */

	public static void getIndexContent(final Context context,int page, VolleyInterface vif){
		HashMap<String, String> hashMap = new HashMap<>();
		// Converts the int page to a decimal string, so 2 becomes "2". The key is "page", not "p".
		hashMap.put("page", page+"");
		VolleyRequest.RequestPost(context, "DoctorIndex/getIndexContent", "getIndexContent", hashMap, vif);
	}

}
