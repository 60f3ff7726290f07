package com.gr.model.bean;

import com.gr.gson.CommonJson4List;

import java.util.List;

/**
 * 转诊列表的一项。The department, doctor_name and read_time fields are filled for completed
 * referrals.
 */
public class ReferralItem {

	private String avatar;
	private String name;
	private String hospital;
	private String item;
	private String add_time;
	private String department;
	private String doctor_name;
	private String read_time;

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public String getHospital() {
		return hospital;
	}

	public String getItem() {
		return item;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getDepartment() {
		return department;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public String getRead_time() {
		return read_time;
	}

	/**
	 * Expects data to be an array of referrals (one page).
	 */
	public static List<ReferralItem> getReferralItem(String str_json) {
		CommonJson4List<ReferralItem> json = CommonJson4List.fromJson(str_json, ReferralItem.class);
		return json.getData();
	}
}
