/*
 * getBean reads the common wrapper's data as this type. All three values, timestamp included, stay
 * strings as sent, and any of them is null when its key is missing.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson;

/**
 * 客户的下次复诊：预约的 id、排班 schedule_id 和显示用的时间 timestamp。
 */
public class NextPregnancyBean {

	private String id;
	private String schedule_id;
	private String timestamp;

	public String getId() {
		return id;
	}

	public String getSchedule_id() {
		return schedule_id;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public static NextPregnancyBean getBean(String str_json) {
		CommonJson<NextPregnancyBean> json = CommonJson.fromJson(str_json, NextPregnancyBean.class);
		return json.getData();
	}
}
