/*
 * Holds three counts as Strings: system messages, reservations and doctor notices. getPromptBean
 * parses a reply via CommonJson and returns its data part.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson;

public class PromptBean {

	/**
	 * Each count is text, so the caller must handle values such as "0", "" and null before any
	 * numeric check.
	 */
	private String system_message_count;
	private String reservation_count;
	private String doctor_notice_count;

	public void setSystem_message_count(String system_message_count) {
		this.system_message_count = system_message_count;
	}

	public void setReservation_count(String reservation_count) {
		this.reservation_count = reservation_count;
	}

	public void setDoctor_notice_count(String doctor_notice_count) {
		this.doctor_notice_count = doctor_notice_count;
	}

	public String getSystem_message_count() {
		return system_message_count;
	}

	public String getReservation_count() {
		return reservation_count;
	}

	public String getDoctor_notice_count() {
		return doctor_notice_count;
	}

	public static PromptBean getPromptBean(String str_json) {
		CommonJson<PromptBean> commonjson = CommonJson.fromJson(str_json, PromptBean.class);
		return commonjson.getData();
	}

}
