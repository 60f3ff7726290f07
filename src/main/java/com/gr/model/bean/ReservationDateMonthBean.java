package com.gr.model.bean;

import java.util.List;

/**
 * 可预约的日子，按月分组。Parsed from the whole response with Gson: data is an array of months,
 * each with its schedulable days in list.
 */
public class ReservationDateMonthBean {

	private List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	/**
	 * One month; vm names it ("yyyy-MM").
	 */
	public static class DataEntity {

		private String vm;
		private List<ListEntity> list;

		public String getVm() {
			return vm;
		}

		public List<ListEntity> getList() {
			return list;
		}

		/**
		 * One day: visit_time is the day of the month and id its schedule. The calendar also builds
		 * its own cells of this type and copies the id in.
		 */
		public static class ListEntity {

			private String id;
			private String visit_time;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getVisit_time() {
				return visit_time;
			}

			public void setVisit_time(String visit_time) {
				this.visit_time = visit_time;
			}
		}
	}
}
