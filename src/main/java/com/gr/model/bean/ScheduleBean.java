/*
 * Models schedule data in three nested levels: each ScheduleBean has vm and count strings and a
 * list of day entries, and each day entry has its own list of time entries. getSchedule turns a
 * response string into a list of ScheduleBean by passing it and this class to
 * CommonJson4List.fromJson and returning getData of the result. Every value, numeric or not, is a
 * String, and each nested list is held and returned by reference.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson4List;

import java.util.List;

public class ScheduleBean {
	private String vm;
	private String count;
	/**
	 * Null until set or filled; getDay hands back this same list, not a copy.
	 */
	private List<DayEntity> day;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setVm(String vm) {
		this.vm = vm;
	}

	public void setDay(List<DayEntity> day) {
		this.day = day;
	}

	public String getVm() {
		return vm;
	}

	public List<DayEntity> getDay() {
		return day;
	}

	/**
	 * Static, so day entries need no enclosing ScheduleBean and can be created on their own.
	 */
	public static class DayEntity {
		private String id;
		private String doctor_id;
		private String rule;
		private String visit_time;
		private String number;
		private String weeks;
		private String add_time;
		private String add_ip;
		/**
		 * Like weeks, only stored as text; no parsing or checking happens here, so its format is
		 * whatever the source sent.
		 */
		private String days;
		/**
		 * Each day holds its own list of time entries; readers must guard against null, since
		 * nothing here creates an empty list.
		 */
		private List<TimesEntity> times;

		public void setId(String id) {
			this.id = id;
		}

		public void setDoctor_id(String doctor_id) {
			this.doctor_id = doctor_id;
		}

		public void setRule(String rule) {
			this.rule = rule;
		}

		public void setVisit_time(String visit_time) {
			this.visit_time = visit_time;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public void setWeeks(String weeks) {
			this.weeks = weeks;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public void setAdd_ip(String add_ip) {
			this.add_ip = add_ip;
		}

		public void setDays(String days) {
			this.days = days;
		}

		public void setTimes(List<TimesEntity> times) {
			this.times = times;
		}

		public String getId() {
			return id;
		}

		public String getDoctor_id() {
			return doctor_id;
		}

		public String getRule() {
			return rule;
		}

		public String getVisit_time() {
			return visit_time;
		}

		public String getNumber() {
			return number;
		}

		public String getWeeks() {
			return weeks;
		}

		public String getAdd_time() {
			return add_time;
		}

		public String getAdd_ip() {
			return add_ip;
		}

		public String getDays() {
			return days;
		}

		public List<TimesEntity> getTimes() {
			return times;
		}

		/**
		 * Nested one level deeper, inside DayEntity; its doctor_id and schedule_id are held as
		 * text, and nothing here checks that they match the enclosing day's doctor_id or id.
		 */
		public static class TimesEntity {

			private String id;
			private String doctor_id;
			private String schedule_id;
			private String user_id;
			private String time;
			private String key;
			/**
			 * Stored as text like every other field, so comparing two values directly orders them
			 * by characters, not by number: "9" sorts after "10" unless the caller parses them
			 * first.
			 */
			private String timestamp;
			private String state;
			private String is_add_record;
			private String notice;
			private String add_time;
			private String add_ip;
			private String nickname;
			private String avatar;
			private String check_count;
			private String check_type;
			private String pregnant_days;
			private String age;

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

			public void setCheck_count(String check_count) {
				this.check_count = check_count;
			}

			public void setCheck_type(String check_type) {
				this.check_type = check_type;
			}

			public void setPregnant_days(String pregnant_days) {
				this.pregnant_days = pregnant_days;
			}

			public void setAge(String age) {
				this.age = age;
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

			public String getCheck_count() {
				return check_count;
			}

			public String getCheck_type() {
				return check_type;
			}

			public String getPregnant_days() {
				return pregnant_days;
			}

			public String getAge() {
				return age;
			}
		}

	}

	/**
	 * The class token tells CommonJson4List which element type to build, and getData returns the
	 * resulting list. Nothing here catches errors or checks for null, so a failure in fromJson
	 * reaches the caller, and a null result from fromJson throws NullPointerException at getData.
	 */
	public static List<ScheduleBean> getSchedule(String response) {
		return CommonJson4List.fromJson(response, ScheduleBean.class).getData();
	}
}
