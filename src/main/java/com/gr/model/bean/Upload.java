/*
 * Holds the Android update tips and download address; getUpload reads them from the data object of
 * a single-object response wrapper and returns it unchecked.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson;

/**
 * 版本更新信息。Empty tips mean no update is offered.
 */
public class Upload {

	private String android_update_tips;
	private String android_update_url;

	public String getAndroid_update_tips() {
		return android_update_tips;
	}

	public String getAndroid_update_url() {
		return android_update_url;
	}

	public static Upload getUpload(String str_json) {
		CommonJson<Upload> json = CommonJson.fromJson(str_json, Upload.class);
		return json.getData();
	}
}
