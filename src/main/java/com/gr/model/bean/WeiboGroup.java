/*
 * Represents one community group as fifteen string fields, from id and group_name through
 * join_time, en_group_name and sortLetters. An instance is either built empty and filled through
 * setters or built in one call through the 15-argument constructor, and it can be serialized.
 * getWeiboGroups parses a response holding a list of groups through CommonJson4List, and
 * getWeiboGroup parses one holding a single group through CommonJson.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson;
import com.gr.gson.CommonJson4List;

import java.io.Serializable;
import java.util.List;

/**
 * 微社区Bean
 */
public class WeiboGroup implements Serializable {

	private String id;
	private String group_name;
	private String admin_id;
	private String group_type_id;
	private String introduce;
	private String user_number;
	private String message_count;
	private String type;
	private String img_url;
	private String add_time;
	private String add_ip;
	private String admin_name;
	private String join_time;
	private String en_group_name;
	/**
	 * Only stored and returned here; nothing in this class derives it from group_name or
	 * en_group_name.
	 */
	private String sortLetters;
	/**
	 * Needed because declaring the 15-argument constructor removes Java's implicit no-argument
	 * one; without it, new WeiboGroup() would not compile.
	 */
	public WeiboGroup() {
		super();
	}

	/**
	 * All fifteen parameters are Strings, so passing two in the wrong order still compiles; the
	 * order follows the field list and ends with en_group_name, then sortLetters.
	 */
	public WeiboGroup(String id, String group_name, String admin_id, String group_type_id, String introduce, String user_number, String
			message_count, String type, String img_url, String add_time, String add_ip, String admin_name, String join_time, String
							  en_group_name, String sortLetters) {
		super();
		this.id = id;
		this.group_name = group_name;
		this.admin_id = admin_id;
		this.group_type_id = group_type_id;
		this.introduce = introduce;
		this.user_number = user_number;
		this.message_count = message_count;
		this.type = type;
		this.img_url = img_url;
		this.add_time = add_time;
		this.add_ip = add_ip;
		this.admin_name = admin_name;
		this.join_time = join_time;
		this.en_group_name = en_group_name;
		this.sortLetters = sortLetters;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getAdmin_id() {
		return admin_id;
	}

	public void setAdmin_id(String admin_id) {
		this.admin_id = admin_id;
	}

	public String getGroup_type_id() {
		return group_type_id;
	}

	public void setGroup_type_id(String group_type_id) {
		this.group_type_id = group_type_id;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getUser_number() {
		return user_number;
	}

	public void setUser_number(String user_number) {
		this.user_number = user_number;
	}

	public String getMessage_count() {
		return message_count;
	}

	public void setMessage_count(String message_count) {
		this.message_count = message_count;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAdd_ip() {
		return add_ip;
	}

	public void setAdd_ip(String add_ip) {
		this.add_ip = add_ip;
	}

	public String getEn_group_name() {
		return en_group_name;
	}

	public void setEn_group_name(String en_group_name) {
		this.en_group_name = en_group_name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getAdmin_name() {
		return admin_name;
	}

	public void setAdmin_name(String admin_name) {
		this.admin_name = admin_name;
	}

	public String getJoin_time() {
		return join_time;
	}

	public void setJoin_time(String join_time) {
		this.join_time = join_time;
	}

	@Override
	public String toString() {
		// Lists all fifteen fields in constructor order, and a null field prints as the text null:
		// a group with only id "7" set starts "WeiboGroup [id=7, group_name=null".
		return "WeiboGroup [id=" + id + ", group_name=" + group_name + ", admin_id=" + admin_id + ", group_type_id=" + group_type_id + "," +
				" introduce=" + introduce + ", user_number=" + user_number + ", message_count=" + message_count + ", type=" + type + ","
				+ " img_url=" + img_url + ", add_time=" + add_time + ", add_ip=" + add_ip + ", admin_name=" + admin_name + ", join_time="
				+ join_time + ", en_group_name=" + en_group_name + ", sortLetters=" + sortLetters + "]";
	}

	/**
	 * Returns a list, unlike getWeiboGroup below, which expects a single object; pick the method
	 * by the shape of the response.
	 */
	public static List<WeiboGroup> getWeiboGroups(String response) {
		return CommonJson4List.fromJson(response, WeiboGroup.class).getData();
	}

	/***
	 * Gson + 泛型解析
	 */
	public static WeiboGroup getWeiboGroup(String response) {
		return CommonJson.fromJson(response, WeiboGroup.class).getData();
	}
}
