package com.gr.model.bean;

import com.gr.gson.CommonJson;

/**
 * For responses whose data is a plain text (e.g. a client remark) rather than an object.
 */
public class DataTextBean {

	/**
	 * Returns the text under data, or null when the key is absent.
	 */
	public static String getData(String str_json) {
		CommonJson<String> json = CommonJson.fromJson(str_json, String.class);
		return json.getData();
	}
}
