package com.gr.model.bean;

/**
 * 推送消息带来的数据。type names the screen the push opens ("message", "system", "reservation" …);
 * the client fields and money are filled only by the pushes that carry them.
 */
public class PushBean {

	private String type;
	private String user_id;
	private String name;
	private String avatar;
	private String birthday;
	private String days;
	private String money;

	public String getType() {
		return type;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getDays() {
		return days;
	}

	public String getMoney() {
		return money;
	}
}
