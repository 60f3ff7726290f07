/*
 * Describes one live-broadcast listing, with schedule, media, ranking and status fields, per-user
 * booking and favourite flags, a viewer figure, and host details. Every field is a String,
 * including times, score and flags, so callers must compare or parse them themselves. getLiveList
 * turns a reply into a list of these through CommonJson4List and returns its data part.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson4List;

import java.util.List;

public class LiveListBean {

	private String id;
	
	private String title;
	
	private String info;
	
	private String start_time;
	
	private String end_time;
	
	private String img_url;
	
	
	private String doctor_id;
	
	private String score;
	
	private String living_address;
	
	/**
	 * ord is kept as text, so sorting on it directly puts "10" before "9". Convert it to a number
	 * first if it is used for ordering.
	 */
	private String ord;
	
	/**
	 * is_recommend and state are plain strings here, and no set of allowed values is checked.
	 */
	private String is_recommend;
	
	private String state;
	
	
	//是否预约过
	private String is_appointed;
	
	//是否被收藏
	private String is_collection;
	


	/**
	 * Kept as text like every other field in this class, so parse it before comparing or adding.
	 */
	private String user_number;
	
	
	//头像
	private String head_portrait;
	
	private String anchor_name;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getLiving_address() {
		return living_address;
	}

	public void setLiving_address(String living_address) {
		this.living_address = living_address;
	}

	public String getOrd() {
		return ord;
	}

	public void setOrd(String ord) {
		this.ord = ord;
	}

	public String getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(String is_recommend) {
		this.is_recommend = is_recommend;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIs_appointed() {
		return is_appointed;
	}

	public void setIs_appointed(String is_appointed) {
		this.is_appointed = is_appointed;
	}

	public String getIs_collection() {
		return is_collection;
	}

	public void setIs_collection(String is_collection) {
		this.is_collection = is_collection;
	}

	public String getUser_number() {
		return user_number;
	}

	public void setUser_number(String user_number) {
		this.user_number = user_number;
	}

	public String getHead_portrait() {
		return head_portrait;
	}

	public void setHead_portrait(String head_portrait) {
		this.head_portrait = head_portrait;
	}

	public String getAnchor_name() {
		return anchor_name;
	}

	public void setAnchor_name(String anchor_name) {
		this.anchor_name = anchor_name;
	}
	

	/**
	 * Returns the data list that CommonJson4List yields for this element type. No filtering or
	 * sorting happens here.
	 */
	public static List<LiveListBean> getLiveList(String str_json) {

		CommonJson4List<LiveListBean> commomjson = CommonJson4List.fromJson(str_json, LiveListBean.class);
		return commomjson.getData();
	}


}
