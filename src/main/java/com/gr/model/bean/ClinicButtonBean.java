/*
 * Getter-only holder for one clinic button; the field names double as the JSON keys, so renaming
 * one leaves it unfilled.
 */
package com.gr.model.bean;

/**
 * 诊室入口按钮：名称、说明和图标地址。
 */
public class ClinicButtonBean {

	private String name;
	private String info;
	private String img_url;

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public String getImg_url() {
		return img_url;
	}
}
