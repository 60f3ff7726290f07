/*
 * getNotice unwraps a single notice object from data, not a list; NoticeBean is the one that
 * parses an array of notices.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson;

/**
 * 首页公告：标题和点击后打开的地址。
 */
public class Notice {

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public static Notice getNotice(String str_json) {
		CommonJson<Notice> json = CommonJson.fromJson(str_json, Notice.class);
		return json.getData();
	}
}
