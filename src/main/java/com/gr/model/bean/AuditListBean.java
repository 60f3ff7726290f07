package com.gr.model.bean;

import com.gr.gson.CommonJson4List;

import java.util.List;

/**
 * 待审核用户列表的一项。week is the pregnancy value that DueDateUtils.getDueDate turns into text;
 * age is shown as is.
 */
public class AuditListBean {

	private String id;
	private String name;
	private String avatar;
	private String week;
	private String age;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getWeek() {
		return week;
	}

	public String getAge() {
		return age;
	}

	/**
	 * Expects data to be an array of users; the list is returned as parsed with no null check.
	 */
	public static List<AuditListBean> getAuditList(String str_json) {
		CommonJson4List<AuditListBean> json = CommonJson4List.fromJson(str_json, AuditListBean.class);
		return json.getData();
	}
}
