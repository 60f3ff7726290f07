/*
 * Models the home-screen reply: the user's avatar and name, several day and list counts, a lock
 * flag, and three lists of entries. One list holds Reception items and the other two hold the
 * nested entity types declared here. getHomeBean parses the reply through CommonJson and returns
 * its data part as one object, with the nested lists expected inside it. Apart from the lists,
 * is_locked is the one non-String field, so every count must be parsed by the caller before any
 * arithmetic.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson;

import java.util.List;

public class HomeBean {

	private String avatar;
	private String realname;
	private String today_sub_count;
	private String today_clinic_count;
	private String today_notaudit_count;
	private String clinic_letter_list_count;
	private String not_audit_list_count;
	private String reservation_list_count;
	/**
	 * Java's default leaves this at 0 if it is never set. This class attaches no meaning to any
	 * particular value.
	 */
	private int is_locked;
	/**
	 * The *_list_count strings beside these lists are stored separately and are never computed
	 * from the lists, so a count and its list's size may differ.
	 */
	private List<Reception> clinic_letter_list;
	private List<NotAuditListEntity> not_audit_list;
	private List<ReservationListEntity> reservation_list;

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setToday_sub_count(String today_sub_count) {
		this.today_sub_count = today_sub_count;
	}

	public void setToday_clinic_count(String today_clinic_count) {
		this.today_clinic_count = today_clinic_count;
	}

	public void setToday_notaudit_count(String today_notaudit_count) {
		this.today_notaudit_count = today_notaudit_count;
	}

	public void setClinic_letter_list_count(String clinic_letter_list_count) {
		this.clinic_letter_list_count = clinic_letter_list_count;
	}

	public void setNot_audit_list_count(String not_audit_list_count) {
		this.not_audit_list_count = not_audit_list_count;
	}

	public void setReservation_list_count(String reservation_list_count) {
		this.reservation_list_count = reservation_list_count;
	}

	public void setIs_locked(int is_locked) {
		this.is_locked = is_locked;
	}

	public void setClinic_letter_list(List<Reception> clinic_letter_list) {
		this.clinic_letter_list = clinic_letter_list;
	}

	public void setNot_audit_list(List<NotAuditListEntity> not_audit_list) {
		this.not_audit_list = not_audit_list;
	}

	public void setReservation_list(List<ReservationListEntity> reservation_list) {
		this.reservation_list = reservation_list;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getRealname() {
		return realname;
	}

	public String getToday_sub_count() {
		return today_sub_count;
	}

	public String getToday_clinic_count() {
		return today_clinic_count;
	}

	public String getToday_notaudit_count() {
		return today_notaudit_count;
	}

	public String getClinic_letter_list_count() {
		return clinic_letter_list_count;
	}

	public String getNot_audit_list_count() {
		return not_audit_list_count;
	}

	public String getReservation_list_count() {
		return reservation_list_count;
	}

	public int getIs_locked() {
		return is_locked;
	}

	/**
	 * Returns the stored list reference directly, so a caller that edits it changes this bean's
	 * state too.
	 */
	public List<Reception> getClinic_letter_list() {
		return clinic_letter_list;
	}

	public List<NotAuditListEntity> getNot_audit_list() {
		return not_audit_list;
	}

	public List<ReservationListEntity> getReservation_list() {
		return reservation_list;
	}

	/**
	 * One booking row on the home screen. It is declared static, so it can be built on its own
	 * without an enclosing HomeBean instance.
	 */
	public static class ReservationListEntity {

		private String id;
		private String doctor_id;
		private String schedule_id;
		private String user_id;
		/**
		 * Time, timestamp, age, weeks and times are all text here, and nothing in this class
		 * converts or validates them.
		 */
		private String time;
		private String key;
		private String timestamp;
		private String state;
		/**
		 * A flag kept as text. Its accepted values are not checked here.
		 */
		private String is_add_record;
		private String notice;
		private String add_time;
		private String add_ip;
		private String nickname;
		private String avatar;
		private String age;
		private String weeks;
		private String times;
		private String info;

		public void setId(String id) {
			this.id = id;
		}

		public void setDoctor_id(String doctor_id) {
			this.doctor_id = doctor_id;
		}

		public void setSchedule_id(String schedule_id) {
			this.schedule_id = schedule_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public void setState(String state) {
			this.state = state;
		}

		public void setIs_add_record(String is_add_record) {
			this.is_add_record = is_add_record;
		}

		public void setNotice(String notice) {
			this.notice = notice;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public void setAdd_ip(String add_ip) {
			this.add_ip = add_ip;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public void setWeeks(String weeks) {
			this.weeks = weeks;
		}

		public void setTimes(String times) {
			this.times = times;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public String getId() {
			return id;
		}

		public String getDoctor_id() {
			return doctor_id;
		}

		public String getSchedule_id() {
			return schedule_id;
		}

		public String getUser_id() {
			return user_id;
		}

		public String getTime() {
			return time;
		}

		public String getKey() {
			return key;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public String getState() {
			return state;
		}

		public String getIs_add_record() {
			return is_add_record;
		}

		public String getNotice() {
			return notice;
		}

		public String getAdd_time() {
			return add_time;
		}

		public String getAdd_ip() {
			return add_ip;
		}

		public String getNickname() {
			return nickname;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getAge() {
			return age;
		}

		public String getWeeks() {
			return weeks;
		}

		public String getTimes() {
			return times;
		}

		public String getInfo() {
			return info;
		}

	}

	/**
	 * A not-yet-audited entry, also static so it needs no HomeBean instance. It holds identity,
	 * avatar, week, address and age, all as Strings.
	 */
	public static class NotAuditListEntity {

		private String id;
		private String name;
		private String avatar;
		private String week;
		private String address;
		private String age;

		public void setId(String id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setWeek(String week) {
			this.week = week;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getWeek() {
			return week;
		}

		public String getAddress() {
			return address;
		}

		public String getAge() {
			return age;
		}

	}
	
	/**
	 * Wraps the reply with HomeBean as the data type and returns that data. There is no separate
	 * parse step for the nested lists; they come from the same data object.
	 */
	public static HomeBean getHomeBean(String str_json) {
		CommonJson<HomeBean> json = CommonJson.fromJson(str_json, HomeBean.class);
		return json.getData();
	}
	

}
