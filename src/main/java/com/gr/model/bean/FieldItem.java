/*
 * Getter-only option; its field names are the JSON keys it is read from.
 */
package com.gr.model.bean;

/**
 * 下拉框的一个选项：id 是提交的值，name 是显示的文字。
 */
public class FieldItem {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
