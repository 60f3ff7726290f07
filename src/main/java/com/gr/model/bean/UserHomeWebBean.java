package com.gr.model.bean;

import com.gr.gson.CommonJson4List;

import java.util.List;

/**
 * “我的”页面的一个按钮：名称和地址（http 链接或应用内页面）。
 */
public class UserHomeWebBean {

	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Expects data to be an array of buttons.
	 */
	public static List<UserHomeWebBean> getWebBean(String str_json) {
		CommonJson4List<UserHomeWebBean> json = CommonJson4List.fromJson(str_json, UserHomeWebBean.class);
		return json.getData();
	}
}
