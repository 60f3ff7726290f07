package com.gr.model.bean;

import com.gr.gson.CommonJson4List;

import java.util.List;

/**
 * 客户标签：id 与名称。
 */
public class Tag {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Expects data to be an array of tags.
	 */
	public static List<Tag> getTagList(String str_json) {
		CommonJson4List<Tag> json = CommonJson4List.fromJson(str_json, Tag.class);
		return json.getData();
	}
}
