/*
 * Getter-only holder; video_img and content are filled from the JSON keys of the same names.
 */
package com.gr.model.bean;

/**
 * 消息里的一段视频：封面图片地址和说明文字。
 */
public class MessageVideo {

	private String video_img;
	private String content;

	public String getVideo_img() {
		return video_img;
	}

	public String getContent() {
		return content;
	}
}
