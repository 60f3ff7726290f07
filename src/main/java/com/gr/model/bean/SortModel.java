package com.gr.model.bean;

import com.gr.gson.CommonJson;
import com.gr.gson.CommonJson4List;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the sorted lists (clients by letter, week or age; hospitals by letter). The lists fill
 * it from UserGravide or from the hospital list, and it is passed between screens as a Serializable
 * extra, so every field type is Serializable.
 */
public class SortModel implements Serializable {

	private String id;
	private String name;
	private String avatar;
	private String birthday;
	private String days;
	private String mobile;
	/**
	 * The number dialled for the client; a remark may replace it.
	 */
	private String phone;
	/**
	 * "0" pregnant, "1" mother of a baby.
	 */
	private String user_state;
	private String is_audit;
	private String tags;
	private String redundancy;
	private String now_identity;
	private String realname;
	private List<UserGravide.ContactsListBean> contactsListBean;
	/**
	 * First letter of the name's pinyin, or "#".
	 */
	private String sortLetters;
	/**
	 * Pregnancy week, for the list sorted by week.
	 */
	private int sortDay;
	/**
	 * Baby age in years, for the list sorted by age.
	 */
	private int age;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUser_state() {
		return user_state;
	}

	public void setUser_state(String user_state) {
		this.user_state = user_state;
	}

	public String getIs_audit() {
		return is_audit;
	}

	public void setIs_audit(String is_audit) {
		this.is_audit = is_audit;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getRedundancy() {
		return redundancy;
	}

	public void setRedundancy(String redundancy) {
		this.redundancy = redundancy;
	}

	public String getNow_identity() {
		return now_identity;
	}

	public String getRealname() {
		return realname;
	}

	public List<UserGravide.ContactsListBean> getContactsListBean() {
		return contactsListBean;
	}

	public void setContactsListBean(List<UserGravide.ContactsListBean> contactsListBean) {
		this.contactsListBean = contactsListBean;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public int getSortDay() {
		return sortDay;
	}

	public void setSortDay(int sortDay) {
		this.sortDay = sortDay;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	/**
	 * For responses whose data is one client (it carries now_identity and realname).
	 */
	public static SortModel getSortModel(String str_json) {
		CommonJson<SortModel> json = CommonJson.fromJson(str_json, SortModel.class);
		return json.getData();
	}

	/**
	 * For responses whose data is an array (e.g. hospitals: id and name).
	 */
	public static List<SortModel> getSortModelList(String str_json) {
		CommonJson4List<SortModel> json = CommonJson4List.fromJson(str_json, SortModel.class);
		return json.getData();
	}
}
