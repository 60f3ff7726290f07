/*
 * List entry for notices; unlike Notice, its getNotice parses an array under data.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson4List;

import java.util.List;

/**
 * 通知列表（系统通知、诊室用户、预约产检）的一项。
 */
public class NoticeBean {

	private String title;
	private String add_time;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Expects data to be an array of notices (one page).
	 */
	public static List<NoticeBean> getNotice(String str_json) {
		// Each array element becomes one NoticeBean; an empty array gives an empty list, and a
		// missing data gives null.
		CommonJson4List<NoticeBean> json = CommonJson4List.fromJson(str_json, NoticeBean.class);
		return json.getData();
	}
}
