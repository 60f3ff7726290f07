package com.gr.model.bean;

import com.gr.gson.CommonJson4List;

import java.util.List;

/**
 * 可绑定的银行：id 与名称。
 */
public class BankBean {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Expects data to be an array of banks.
	 */
	public static List<BankBean> getBankList(String str_json) {
		CommonJson4List<BankBean> json = CommonJson4List.fromJson(str_json, BankBean.class);
		return json.getData();
	}
}
