/*
 * Getter-only row; days, birthday and count stay strings as sent, so convert them before comparing
 * or computing with them.
 */
package com.gr.model.bean;

/**
 * 接诊记录（诊室来信）的一项：客户信息、第几次接诊和内容。
 */
public class Reception {

	private String avatar;
	private String realname;
	private String days;
	private String birthday;
	private String count;
	private String content;

	public String getAvatar() {
		return avatar;
	}

	public String getRealname() {
		return realname;
	}

	public String getDays() {
		return days;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCount() {
		return count;
	}

	public String getContent() {
		return content;
	}
}
