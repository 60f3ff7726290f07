package com.gr.model.bean;

import com.gr.gson.CommonJson4List;

import java.util.List;

/**
 * 首页消息列表的一项。url is opened through HomeIntentUtils when the row is tapped.
 */
public class Message {

	private String title;
	private String subtitle;
	private String icon;
	private String info;
	private String activity_time;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getIcon() {
		return icon;
	}

	public String getInfo() {
		return info;
	}

	public String getActivity_time() {
		return activity_time;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Expects data to be an array of messages (one page).
	 */
	public static List<Message> getMessage(String str_json) {
		CommonJson4List<Message> json = CommonJson4List.fromJson(str_json, Message.class);
		return json.getData();
	}
}
