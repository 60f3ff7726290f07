/*
 * Records one balance change: the amount, the balance before and after, a remark, an image URL,
 * and the add time and IP, all as Strings. getList turns a reply into a list of these through
 * CommonJson4List and returns its data part.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson4List;

import java.util.List;

public class MoneyListBean {

	private String id;
	private String user_id;
	/**
	 * money, money_old and money_new are independent strings. Nothing here checks that the old
	 * balance plus money equals the new one, so derive any figure from the values as sent.
	 */
	private String money;
	private String money_old;
	private String money_new;
	private String remark;
	private String add_time;
	private String add_ip;
	private String img_url;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setMoney_old(String money_old) {
		this.money_old = money_old;
	}

	public void setMoney_new(String money_new) {
		this.money_new = money_new;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public String getUser_id() {
		return user_id;
	}

	public String getMoney() {
		return money;
	}

	public String getMoney_old() {
		return money_old;
	}

	public String getMoney_new() {
		return money_new;
	}

	public String getRemark() {
		return remark;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getAdd_ip() {
		return add_ip;
	}

	public static List<MoneyListBean> getList(String str_json) {
		CommonJson4List<MoneyListBean> commonjson = CommonJson4List.fromJson(str_json, MoneyListBean.class);
		return commonjson.getData();
	}

}
