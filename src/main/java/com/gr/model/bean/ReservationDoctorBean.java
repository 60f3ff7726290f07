/*
 * Holds a reply made of a status string, an info string and a list of doctor records, each record
 * a flat set of string fields read and written through plain getters and setters. No parsing
 * method lives here, so whatever fills it must set the fields or map them by name.
 */
package com.gr.model.bean;

import java.util.List;

public class ReservationDoctorBean {

	private String status;
	private String info;

	/**
	 * The list is stored and returned as the same reference with no copy, so edits made through
	 * getData change this bean; it stays null until setData is called or a mapper fills it.
	 */
	private List<DataEntity> data;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public String getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}

	public List<DataEntity> getData() {
		return data;
	}

	/**
	 * Static, so a record can be created on its own without an enclosing ReservationDoctorBean.
	 */
	public static class DataEntity {
		private String id;
		private String hospital_id;
		private String title_id;
		private String introduce;
		private String clinic_id;
		/**
		 * Kept as a String like every field here, so a caller that wants a number must parse it
		 * and handle null or non-numeric text.
		 */
		private String admissions_count;
		private String redundancy;
		private String doctor_name;
		private String avatar;

		public String getDoctor_name() {
			return doctor_name;
		}

		public void setDoctor_name(String doctor_name) {
			this.doctor_name = doctor_name;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setHospital_id(String hospital_id) {
			this.hospital_id = hospital_id;
		}

		public void setTitle_id(String title_id) {
			this.title_id = title_id;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public void setClinic_id(String clinic_id) {
			this.clinic_id = clinic_id;
		}

		public void setAdmissions_count(String admissions_count) {
			this.admissions_count = admissions_count;
		}

		public void setRedundancy(String redundancy) {
			this.redundancy = redundancy;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getId() {
			return id;
		}

		public String getHospital_id() {
			return hospital_id;
		}

		public String getTitle_id() {
			return title_id;
		}

		public String getIntroduce() {
			return introduce;
		}

		public String getClinic_id() {
			return clinic_id;
		}

		public String getAdmissions_count() {
			return admissions_count;
		}

		public String getRedundancy() {
			return redundancy;
		}

		public String getAvatar() {
			return avatar;
		}
	}
}
