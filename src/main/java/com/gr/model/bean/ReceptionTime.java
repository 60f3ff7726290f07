package com.gr.model.bean;

import com.gr.gson.CommonJson;

/**
 * 某一天的排班。rule holds one character per time slot, "1" meaning the slot takes clients; prev_id
 * and next_id are the schedules of the neighbouring days.
 */
public class ReceptionTime {

	private String year;
	private String month;
	private String day;
	private String week;
	/**
	 * How many clients each slot takes.
	 */
	private String number;
	private String rule;
	private String prev_id;
	private String next_id;
	/**
	 * "0" while nobody has booked this day.
	 */
	private String is_reservation;

	public String getYear() {
		return year;
	}

	public String getMonth() {
		return month;
	}

	public String getDay() {
		return day;
	}

	public String getWeek() {
		return week;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getRule() {
		return rule;
	}

	public String getPrev_id() {
		return prev_id;
	}

	public String getNext_id() {
		return next_id;
	}

	public String getIs_reservation() {
		return is_reservation;
	}

	public static ReceptionTime getReceptionTime(String str_json) {
		CommonJson<ReceptionTime> json = CommonJson.fromJson(str_json, ReceptionTime.class);
		return json.getData();
	}
}
