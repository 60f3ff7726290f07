/*
 * Read-only data holder with getters only; its values come from whatever deserializes it.
 */
package com.gr.model.bean;

/**
 * 相册里的一张图片：图片地址和说明文字。
 */
public class Album {

	private String picture_name;
	private String content;

	public String getPicture_name() {
		return picture_name;
	}

	public String getContent() {
		return content;
	}
}
