/*
 * Unwraps the start-live response down to its push address; getLiveLogin returns null when the
 * response has no data object.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson;

/**
 * 开始直播的返回：推流地址。
 */
public class LiveLoginBean {

	private String push_address;

	public String getPush_address() {
		return push_address;
	}

	public static LiveLoginBean getLiveLogin(String str_json) {
		CommonJson<LiveLoginBean> json = CommonJson.fromJson(str_json, LiveLoginBean.class);
		return json.getData();
	}
}
