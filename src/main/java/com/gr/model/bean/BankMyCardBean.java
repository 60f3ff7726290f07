/*
 * Describes one bank card row, with owner and bank ids, name, number, sub-name, image URL and add
 * time and IP, every value kept as a String. getMyCard is the entry point: it passes the reply
 * text to CommonJson4List with this class as the element type and returns the list that comes
 * back.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson4List;

import java.util.List;

public class BankMyCardBean {

	private String id;
	private String user_id;
	private String bank_id;
	private String name;
	private String no;
	private String add_time;
	private String add_ip;
	private String img_url;
	private String sub_name;

	public void setId(String id) {
		this.id = id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setAdd_ip(String add_ip) {
		this.add_ip = add_ip;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setSub_name(String sub_name) {
		this.sub_name = sub_name;
	}

	public String getId() {
		return id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getBank_id() {
		return bank_id;
	}

	public String getName() {
		return name;
	}

	public String getNo() {
		return no;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getAdd_ip() {
		return add_ip;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getSub_name() {
		return sub_name;
	}

	/**
	 * Returns the data part of the parsed reply as is. No field is checked or converted here, so
	 * ids and times stay text for the caller to handle.
	 */
	public static List<BankMyCardBean> getMyCard(String str_json) {

		CommonJson4List<BankMyCardBean> commomjson = CommonJson4List.fromJson(str_json, BankMyCardBean.class);
		return commomjson.getData();
	}

}
