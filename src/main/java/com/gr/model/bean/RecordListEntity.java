/*
 * Holds one checkup record: ids for the date, hospital, user and doctor, body measurements, blood
 * pressure bounds, blood sugar, examination notes, a report, a week value, and the add time and
 * IP, all as Strings. getRecordEntity parses a reply into a list via CommonJson4List. getAdd_time
 * is the one getter that transforms its field: it reads add_time as a seconds timestamp and
 * returns a formatted day, while every other getter returns the raw text.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson4List;
import com.gr.utils.TimeUtil;

import java.util.List;

public class RecordListEntity {

	private String id;
	private String date_id;
	private String hospital_id;
	private String user_id;
	private String doctor_id;//大夫ID
	private String waist;
	private String weight;
	private String uterine_height;
	private String pulse;
	/**
	 * The two pressure bounds are separate strings, and nothing here pairs or validates them.
	 */
	private String max_blood_pressure;
	private String min_blood_pressure;
	private String blood_sugar;
	private String face;
	private String thyroid;
	private String heart;
	private String heart_detail;
	private String report;
	private String add_time;
	private String add_ip;
	private String weeks;
	
	
	
	

	public String getWeeks() {
		return weeks;
	}

	public void setWeeks(String weeks) {
		this.weeks = weeks;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDate_id(String date_id) {
		this.date_id = date_id;
	}

	public void setHospital_id(String hospital_id) {
		this.hospital_id = hospital_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}

	public void setWaist(String waist) {
		this.waist = waist;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setUterine_height(String uterine_height) {
		this.uterine_height = uterine_height;
	}

	public void setPulse(String pulse) {
		this.pulse = pulse;
	}

	public void setMax_blood_pressure(String max_blood_pressure) {
		this.max_blood_pressure = max_blood_pressure;
	}

	public void setMin_blood_pressure(String min_blood_pressure) {
		this.min_blood_pressure = min_blood_pressure;
	}

	public void setBlood_sugar(String blood_sugar) {
		this.blood_sugar = blood_sugar;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setThyroid(String thyroid) {
		this.thyroid = thyroid;
	}

	public void setHeart(String heart) {
		this.heart = heart;
	}

	public void setHeart_detail(String heart_detail) {
		this.heart_detail = heart_detail;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setAdd_ip(String add_ip) {
		this.add_ip = add_ip;
	}

	public String getId() {
		return id;
	}

	public String getDate_id() {
		return date_id;
	}

	public String getHospital_id() {
		return hospital_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getDoctor_id() {
		return doctor_id;
	}

	public String getWaist() {
		return waist;
	}

	public String getWeight() {
		return weight;
	}

	public String getUterine_height() {
		return uterine_height;
	}

	public String getPulse() {
		return pulse;
	}

	public String getMax_blood_pressure() {
		return max_blood_pressure;
	}

	public String getMin_blood_pressure() {
		return min_blood_pressure;
	}

	public String getBlood_sugar() {
		return blood_sugar;
	}

	public String getFace() {
		return face;
	}

	public String getThyroid() {
		return thyroid;
	}

	public String getHeart() {
		return heart;
	}

	public String getHeart_detail() {
		return heart_detail;
	}

	public String getReport() {
		return report;
	}

	/**
	 * setAdd_time stores raw seconds, but this getter returns a formatted date. Passing its result
	 * back into setAdd_time would make the next call here fail.
	 */
	public String getAdd_time() {
		// add_time must hold whole seconds as decimal text. Multiplying by 1000 gives
		// milliseconds, so "1500000000" becomes 1500000000000 before it is formatted as
		// year-month-day. A null, empty or non-numeric value makes Long.parseLong throw
		// NumberFormatException.
		String time = TimeUtil.getFormatTimeFromTimestamp(Long.parseLong(add_time) * 1000, "yyyy-MM-dd");
		return time;
	}

	public String getAdd_ip() {
		return add_ip;
	}

	/**
	 * Returns the parsed data list. Dates stay raw until getAdd_time is called on each item.
	 */
	public static List<RecordListEntity> getRecordEntity(String str_json) {
		CommonJson4List<RecordListEntity> commonjson = CommonJson4List.fromJson(str_json, RecordListEntity.class);
		return commonjson.getData();
	}

}
