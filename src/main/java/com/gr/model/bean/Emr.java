package com.gr.model.bean;

import com.gr.gson.CommonJson4List;

import java.util.List;

/**
 * 富文本（产检记录）的一个分类：左侧显示 title，右侧按 item 生成表单。
 */
public class Emr {

	private String title;
	private List<EmrItem> item;

	public String getTitle() {
		return title;
	}

	public List<EmrItem> getItem() {
		return item;
	}

	/**
	 * Expects data to be an array of sections, in the order the left list shows them.
	 */
	public static List<Emr> getEmrList(String str_json) {
		CommonJson4List<Emr> json = CommonJson4List.fromJson(str_json, Emr.class);
		return json.getData();
	}
}
