/*
 * Models work-time data: month, vm and week strings plus a list of day entries, each with an id,
 * number and visit_time, all as text. getWorkTime parses a response holding a list of these
 * through CommonJson4List and returns getData of the result.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson4List;

import java.util.List;

public class WorkTimeBean {

	private  String month;
	private String vm;
	private String week;
	private List<DayEntity> day;

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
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
	 * Narrower than ScheduleBean.DayEntity, holding only id, number and visit_time; the two types
	 * share no code.
	 */
	public static class DayEntity {

		private String id;
		private String number;
		private String visit_time;

		public void setId(String id) {
			this.id = id;
		}

		public void setVisit_time(String visit_time) {
			this.visit_time = visit_time;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getId() {
			return id;
		}

		public String getVisit_time() {
			return visit_time;
		}

		public String getNumber() {
			return number;
		}
	}

	public static List<WorkTimeBean> getWorkTime(String response) {
		return CommonJson4List.fromJson(response, WorkTimeBean.class).getData();
	}
}
