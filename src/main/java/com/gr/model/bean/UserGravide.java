/*
 * Models one client as the server returns her, with every scalar kept as a String and the contact
 * and family lists as nested beans. getUserGravideList reads a list response into the short
 * records used by the client lists, while getUserGravide reads one full record from a
 * single-object response. Only realname, avatar, birthday and days have setters, so every other
 * field changes only when a new response is parsed. Unlike its nested contact beans, the class
 * itself is not Serializable.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson;
import com.gr.gson.CommonJson4List;

import java.io.Serializable;
import java.util.List;

/**
 * 孕妇（客户）的资料。The client lists read the short form (id, names, avatar, days, week, tags …);
 * getGravideBaseInfo fills the rest.
 */
public class UserGravide {

	/**
	 * The id is the only key here; equals and hashCode are not overridden, so two parsed copies of
	 * one client are not equal.
	 */
	private String id;
	private String nickname;
	private String realname;
	private String avatar;
	private String birthday;
	private String mobile;
	/**
	 * A number of days as text; the client list divides it into weeks or months.
	 */
	private String days;
	/**
	 * The pregnancy or baby age as display text.
	 */
	private String week;
	/**
	 * "0" pregnant, "1" mother of a baby.
	 */
	private String now_identity;
	private String now_identity_val;
	/**
	 * "1" once the client's data are audited, "0" before.
	 */
	private String is_audit;
	/**
	 * The ids of the client's tags, comma separated.
	 */
	private String tags;
	private String redundancy;
	/**
	 * Kept as the server's text; nothing in this class parses it into a date.
	 */
	private String due_date;
	/**
	 * Height and weight are numbers as text, with no unit stored here.
	 */
	private String height;
	private String weight;
	private String sid;
	/**
	 * "0" female, "1" male.
	 */
	private String sex;
	private String school;
	/**
	 * Three address groups follow, each as province, city, area and address text; unlike
	 * UserDoctor, no ids are stored beside them.
	 */
	private String anmelden_province;
	private String anmelden_city;
	private String anmelden_area;
	private String anmelden_address;
	private String now_province;
	private String now_city;
	private String now_area;
	private String now_address;
	private String work_province;
	private String work_city;
	private String work_area;
	private String work_address;
	private String email;
	private String qq;
	private String wechat;
	private String home_phone;
	private String work_phone;
	/**
	 * No setters exist for these four, so callers can only read them.
	 */
	private String id_card_front;
	private String id_card_reverse;
	private String hukou_booklet_first;
	private String hukou_booklet_self;
	/**
	 * Audit log lines.
	 */
	private List<String> log;
	/**
	 * Family members carry every contact field plus sid, since FamilyMemberListBean extends
	 * ContactsListBean.
	 */
	private List<FamilyMemberListBean> family_member_list;
	private List<ContactsListBean> contacts_list;

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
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

	public String getMobile() {
		return mobile;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getWeek() {
		return week;
	}

	public String getNow_identity() {
		return now_identity;
	}

	public String getNow_identity_val() {
		return now_identity_val;
	}

	public String getIs_audit() {
		return is_audit;
	}

	public String getTags() {
		return tags;
	}

	public String getRedundancy() {
		return redundancy;
	}

	public String getDue_date() {
		return due_date;
	}

	public String getHeight() {
		return height;
	}

	public String getWeight() {
		return weight;
	}

	public String getSid() {
		return sid;
	}

	public String getSex() {
		return sex;
	}

	public String getSchool() {
		return school;
	}

	public String getAnmelden_province() {
		return anmelden_province;
	}

	public String getAnmelden_city() {
		return anmelden_city;
	}

	public String getAnmelden_area() {
		return anmelden_area;
	}

	public String getAnmelden_address() {
		return anmelden_address;
	}

	public String getNow_province() {
		return now_province;
	}

	public String getNow_city() {
		return now_city;
	}

	public String getNow_area() {
		return now_area;
	}

	public String getNow_address() {
		return now_address;
	}

	public String getWork_province() {
		return work_province;
	}

	public String getWork_city() {
		return work_city;
	}

	public String getWork_area() {
		return work_area;
	}

	public String getWork_address() {
		return work_address;
	}

	public String getEmail() {
		return email;
	}

	public String getQq() {
		return qq;
	}

	public String getWechat() {
		return wechat;
	}

	public String getHome_phone() {
		return home_phone;
	}

	public String getWork_phone() {
		return work_phone;
	}

	public String getId_card_front() {
		return id_card_front;
	}

	public String getId_card_reverse() {
		return id_card_reverse;
	}

	public String getHukou_booklet_first() {
		return hukou_booklet_first;
	}

	public String getHukou_booklet_self() {
		return hukou_booklet_self;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that edits it edits this object.
	 */
	public List<String> getLog() {
		return log;
	}

	public List<FamilyMemberListBean> getFamily_member_list() {
		return family_member_list;
	}

	public List<ContactsListBean> getContacts_list() {
		return contacts_list;
	}

	/**
	 * 紧急联系人。Serializable, since it travels inside SortModel and in a fragment's arguments.
	 */
	public static class ContactsListBean implements Serializable {

		/**
		 * No setters: values arrive only by parsing. No serialVersionUID is declared, so
		 * serialization uses one computed from the class shape, and changing these fields changes
		 * that value.
		 */
		private String name;
		private String mobile;
		private String relation_name;

		public String getName() {
			return name;
		}

		public String getMobile() {
			return mobile;
		}

		public String getRelation_name() {
			return relation_name;
		}
	}

	/**
	 * 家庭成员：联系人的字段，外加身份证号。
	 */
	public static class FamilyMemberListBean extends ContactsListBean {

		/**
		 * Serializable is inherited, so sid is written along with the contact fields when a family
		 * member is serialized.
		 */
		private String sid;

		public String getSid() {
			return sid;
		}
	}

	/**
	 * Prints every field, mobile and document fields included; the nested lists print each element
	 * through Object.toString, since neither nested bean overrides it, so entries show as class
	 * name and hash.
	 */
	@Override
	public String toString() {
		return "UserGravide [id=" + id
				+ ", nickname=" + nickname
				+ ", realname=" + realname
				+ ", avatar=" + avatar
				+ ", birthday=" + birthday
				+ ", mobile=" + mobile
				+ ", days=" + days
				+ ", week=" + week
				+ ", now_identity=" + now_identity
				+ ", now_identity_val=" + now_identity_val
				+ ", is_audit=" + is_audit
				+ ", tags=" + tags
				+ ", redundancy=" + redundancy
				+ ", due_date=" + due_date
				+ ", height=" + height
				+ ", weight=" + weight
				+ ", sid=" + sid
				+ ", sex=" + sex
				+ ", school=" + school
				+ ", anmelden_province=" + anmelden_province
				+ ", anmelden_city=" + anmelden_city
				+ ", anmelden_area=" + anmelden_area
				+ ", anmelden_address=" + anmelden_address
				+ ", now_province=" + now_province
				+ ", now_city=" + now_city
				+ ", now_area=" + now_area
				+ ", now_address=" + now_address
				+ ", work_province=" + work_province
				+ ", work_city=" + work_city
				+ ", work_area=" + work_area
				+ ", work_address=" + work_address
				+ ", email=" + email
				+ ", qq=" + qq
				+ ", wechat=" + wechat
				+ ", home_phone=" + home_phone
				+ ", work_phone=" + work_phone
				+ ", id_card_front=" + id_card_front
				+ ", id_card_reverse=" + id_card_reverse
				+ ", hukou_booklet_first=" + hukou_booklet_first
				+ ", hukou_booklet_self=" + hukou_booklet_self
				+ ", log=" + log
				+ ", family_member_list=" + family_member_list
				+ ", contacts_list=" + contacts_list
				+ "]";
	}

	/**
	 * Expects data to be an array of clients.
	 */
	public static List<UserGravide> getUserGravideList(String str_json) {
		// Returns the list the wrapper holds; nothing here checks the response status or a missing
		// data array.
		CommonJson4List<UserGravide> json = CommonJson4List.fromJson(str_json, UserGravide.class);
		return json.getData();
	}

	/**
	 * For responses whose data is one client.
	 */
	public static UserGravide getUserGravide(String str_json) {
		// Same as getUserGravideList but for a single object; the result is whatever getData
		// returns, unchecked here.
		CommonJson<UserGravide> json = CommonJson.fromJson(str_json, UserGravide.class);
		return json.getData();
	}
}
