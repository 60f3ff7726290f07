/*
 * Doctor profile read by getMyBean from the common wrapper's data object. Every field stays the
 * string the server sent, so the whole object serializes as it is.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson;

import java.io.Serializable;

/**
 * “我的”页面的医生信息。It is passed to DoctorAvatarActivity as a Serializable extra; all fields
 * are Strings.
 */
public class MyBean implements Serializable {

	private String id;
	private String avatar;
	private String realname;
	private String nickname;
	private String title;
	private String hospital;
	private String department;
	private String introduce;
	/**
	 * The amount is kept as the server's string; convert it before computing with it.
	 */
	private String money;

	public String getId() {
		return id;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getRealname() {
		return realname;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTitle() {
		return title;
	}

	public String getHospital() {
		return hospital;
	}

	public String getDepartment() {
		return department;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getMoney() {
		return money;
	}

	/**
	 * Reads only data, not status, and returns null when the response has no data object, so
	 * callers check the status first.
	 */
	public static MyBean getMyBean(String str_json) {
		CommonJson<MyBean> json = CommonJson.fromJson(str_json, MyBean.class);
		return json.getData();
	}
}
