package com.gr.model.bean;

import java.util.List;

/**
 * 某一天可预约的时段，分上午和下午。Parsed from the whole response with Gson, so data is a field
 * here.
 */
public class ReservationTimeBean {

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {

		private List<MorningEntity> morning;
		private List<AfternoonEntity> afternoon;

		public List<MorningEntity> getMorning() {
			return morning;
		}

		public List<AfternoonEntity> getAfternoon() {
			return afternoon;
		}

		/**
		 * A morning slot. state 1 means it can still be booked.
		 */
		public static class MorningEntity {

			private String time;
			private int state;

			public String getTime() {
				return time;
			}

			public int getState() {
				return state;
			}
		}

		/**
		 * An afternoon slot. state 1 means it can still be booked.
		 */
		public static class AfternoonEntity {

			private String time;
			private int state;

			public String getTime() {
				return time;
			}

			public int getState() {
				return state;
			}
		}
	}
}
