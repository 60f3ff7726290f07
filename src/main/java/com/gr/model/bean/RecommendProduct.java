/*
 * Row of the recommended-product list; getRecommendProduct turns one page under data into these
 * rows, with every field kept as a string.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson4List;

import java.util.List;

/**
 * 推荐产品（活动）列表的一项。
 */
public class RecommendProduct {

	private String id;
	private String icon;
	private String title;
	private String activity_time;
	private String img_url;

	public String getId() {
		return id;
	}

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getActivity_time() {
		return activity_time;
	}

	public String getImg_url() {
		return img_url;
	}

	/**
	 * Expects data to be an array of products (one page).
	 */
	public static List<RecommendProduct> getRecommendProduct(String str_json) {
		// Generic list wrapper with this class as the element type; it returns null if data is
		// absent and an empty list for an empty page.
		CommonJson4List<RecommendProduct> json = CommonJson4List.fromJson(str_json, RecommendProduct.class);
		return json.getData();
	}
}
