package com.gr.model.bean;

import com.gr.gson.CommonJson4List;

import java.io.Serializable;
import java.util.List;

/**
 * 公共列表的一项（学历、医院、科室、职称、地区）：id 和名称。Serializable, since chosen areas
 * travel as an ArrayList extra.
 */
public class Public implements Serializable {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Expects data to be an array of entries.
	 */
	public static List<Public> getPublicList(String str_json) {
		CommonJson4List<Public> json = CommonJson4List.fromJson(str_json, Public.class);
		return json.getData();
	}
}
