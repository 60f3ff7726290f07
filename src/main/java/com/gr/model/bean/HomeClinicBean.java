/*
 * Holds the clinic summary figures, all as Strings: audit counts, ended-letter counts overall and
 * for today, accumulated income, and a reservation count. getClinic parses a reply with CommonJson
 * and returns its data part. toString covers five of the six fields and leaves out
 * reservation_count, so that value never appears in logged output.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson;

public class HomeClinicBean {

	private String pass_audit_count;

	private String not_audit_count;

	private String end_letter_count;

	private String today_end_letter_count;

	/**
	 * Income is text like the counts. Convert it to a number with care before any sum, since no
	 * number format is enforced here.
	 */
	private String acc_income;

	private String reservation_count;

	public String getReservation_count() {
		return reservation_count;
	}

	public void setReservation_count(String reservation_count) {
		this.reservation_count = reservation_count;
	}

	public String getPass_audit_count() {
		return pass_audit_count;
	}

	public void setPass_audit_count(String pass_audit_count) {
		this.pass_audit_count = pass_audit_count;
	}

	public String getNot_audit_count() {
		return not_audit_count;
	}

	public void setNot_audit_count(String not_audit_count) {
		this.not_audit_count = not_audit_count;
	}

	public String getEnd_letter_count() {
		return end_letter_count;
	}

	public void setEnd_letter_count(String end_letter_count) {
		this.end_letter_count = end_letter_count;
	}

	public String getToday_end_letter_count() {
		return today_end_letter_count;
	}

	public void setToday_end_letter_count(String today_end_letter_count) {
		this.today_end_letter_count = today_end_letter_count;
	}

	public String getAcc_income() {
		return acc_income;
	}

	public void setAcc_income(String acc_income) {
		this.acc_income = acc_income;
	}

	@Override
	public String toString() {
		return "HomeClinicBean [pass_audit_count=" + pass_audit_count + ", not_audit_count=" + not_audit_count
				+ ", end_letter_count=" + end_letter_count + ", today_end_letter_count=" + today_end_letter_count
				+ ", acc_income=" + acc_income + "]";
	}

	/**
	 * Returns whatever data the parsed reply carries, with no checks on the fields.
	 */
	public static HomeClinicBean getClinic(String str_json) {
		CommonJson<HomeClinicBean> commonjson = CommonJson.fromJson(str_json, HomeClinicBean.class);
		return commonjson.getData();
	}

}
