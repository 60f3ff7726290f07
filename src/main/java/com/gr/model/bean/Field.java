package com.gr.model.bean;

import java.util.List;

/**
 * 富文本的一个输入控件。field_id 决定控件："1" 输入框，"2" 下拉框，"3" 常用语，"4" 开关，"5" 上传。
 */
public class Field {

	private String field_id;
	/**
	 * The form key this field is sent under when the record is saved.
	 */
	private String form_name;
	/**
	 * The value saved on the server, shown when nothing was entered yet.
	 */
	private String form_value;
	/**
	 * The value entered on this screen; only a non-empty value is sent.
	 */
	private String value;
	/**
	 * Display name of the chosen picker entry.
	 */
	private String default_value;
	/**
	 * Picker entries of a field_id "2" field.
	 */
	private List<FieldItem> data_list;

	public String getField_id() {
		return field_id;
	}

	public String getForm_name() {
		return form_name;
	}

	public String getForm_value() {
		return form_value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setDefault_value(String default_value) {
		this.default_value = default_value;
	}

	public List<FieldItem> getData_list() {
		return data_list;
	}
}
