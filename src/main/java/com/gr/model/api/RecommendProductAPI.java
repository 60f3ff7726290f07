/*
 * Requests recommended products, either one page of the doctor's product list or one product's
 * detail by product_id, both through VolleyRequest.RequestPost.
 */
package com.gr.model.api;

import android.content.Context;

import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

public class RecommendProductAPI {
	public static void getDoctorProduct(final Context context,int page,VolleyInterface vif){
		HashMap<String , String > hashMap = new HashMap<>();
		// The int page becomes text by string concatenation, so page 2 is sent as "2"; zero or
		// negative values are sent unchanged.
		hashMap.put("page", page+"");
		VolleyRequest.RequestPost(context, "RecommendProduct/getDoctorProduct", "getDoctorProduct", hashMap, vif);
	}

	/**
	 * 获取商品详情
	 * @param context	上下文
	 * @param product_id 商品id
     * @param vif	 接口
     */
	public static void getProductDetail(final Context context,String product_id,VolleyInterface vif){
		HashMap<String , String > hashMap = new HashMap<>();
		hashMap.put("product_id", product_id);
		VolleyRequest.RequestPost(context, "RecommendProduct/getProductDetail", "getProductDetail", hashMap, vif);
	}
}
