package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the IM kit: the content of a message (the text of a text message, the app's own
 * data, e.g. JSON, of a custom one).
 */
public class YWMessageBody {

	private String content;

	public YWMessageBody(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
