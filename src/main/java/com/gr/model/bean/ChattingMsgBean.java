package com.gr.model.bean;

/**
 * 自定义聊天消息的内容。The message body is this JSON: title and summary are shown in the bubble,
 * image beside them, and url is opened on a click.
 */
public class ChattingMsgBean {

	private String title;
	private String summary;
	private String image;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
