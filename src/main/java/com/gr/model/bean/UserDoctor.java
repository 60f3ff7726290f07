package com.gr.model.bean;

import com.gr.gson.CommonJson;

import java.io.Serializable;

/**
 * The logged-in doctor. It is saved serialized after login (see CookieUtil.deSerialization), so it
 * is Serializable with a fixed serialVersionUID; the same shape comes back from the profile calls.
 * All fields are Strings. toString leaves out auth_key and im_psd, since the login logs it.
 */
public class UserDoctor implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sent as the jj_UID cookie, together with username and auth_key.
	 */
	private String id;
	private String username;
	private String auth_key;
	/**
	 * Also the IM account id; im_psd is its password.
	 */
	private String mobile;
	private String im_psd;
	private String nickname;
	private String realname;
	/**
	 * The name shown on the profile screen; set to realname when that changes.
	 */
	private String name;
	private String avatar;
	private String introduce;
	private String birthday;
	private String sid;
	/**
	 * Education as text; edu_id is the id that is sent.
	 */
	private String edu;
	private String edu_id;
	private String province;
	private String province_id;
	private String city;
	private String city_id;
	private String area;
	private String area_id;
	/**
	 * "province_id,city_id,area_id" as sent by setBaseInfo.
	 */
	private String pca;
	private String hospital;
	private String hospital_id;
	private String department;
	private String department_id;
	private String title;
	private String title_id;
	private String id_card_front;
	private String id_card_reverse;
	private String doctor_seniority_cert;
	private String doctor_practice_cert;
	/**
	 * "0" while the base information is not filled in.
	 */
	private String is_base_full;
	/**
	 * "0" while the doctor is not approved.
	 */
	private String is_auth;
	/**
	 * Address of the doctor's QR card image.
	 */
	private String qr_code;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getAuth_key() {
		return auth_key;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIm_psd() {
		return im_psd;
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

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getEdu() {
		return edu;
	}

	public String getEdu_id() {
		return edu_id;
	}

	public void setEdu_id(String edu_id) {
		this.edu_id = edu_id;
	}

	public String getProvince() {
		return province;
	}

	public String getProvince_id() {
		return province_id;
	}

	public String getCity() {
		return city;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getArea() {
		return area;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getPca() {
		return pca;
	}

	public void setPca(String pca) {
		this.pca = pca;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getHospital_id() {
		return hospital_id;
	}

	public void setHospital_id(String hospital_id) {
		this.hospital_id = hospital_id;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDepartment_id() {
		return department_id;
	}

	public void setDepartment_id(String department_id) {
		this.department_id = department_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_id() {
		return title_id;
	}

	public void setTitle_id(String title_id) {
		this.title_id = title_id;
	}

	public String getId_card_front() {
		return id_card_front;
	}

	public void setId_card_front(String id_card_front) {
		this.id_card_front = id_card_front;
	}

	public String getId_card_reverse() {
		return id_card_reverse;
	}

	public void setId_card_reverse(String id_card_reverse) {
		this.id_card_reverse = id_card_reverse;
	}

	public String getDoctor_seniority_cert() {
		return doctor_seniority_cert;
	}

	public void setDoctor_seniority_cert(String doctor_seniority_cert) {
		this.doctor_seniority_cert = doctor_seniority_cert;
	}

	public String getDoctor_practice_cert() {
		return doctor_practice_cert;
	}

	public void setDoctor_practice_cert(String doctor_practice_cert) {
		this.doctor_practice_cert = doctor_practice_cert;
	}

	public String getIs_base_full() {
		return is_base_full;
	}

	public String getIs_auth() {
		return is_auth;
	}

	public String getQr_code() {
		return qr_code;
	}

	/**
	 * True once the doctor is approved (is_auth "1"); an approved profile asks before it is changed.
	 */
	public boolean isAuth() {
		return "1".equals(is_auth);
	}

	@Override
	public String toString() {
		return "UserDoctor [id=" + id
				+ ", username=" + username
				+ ", mobile=" + mobile
				+ ", nickname=" + nickname
				+ ", realname=" + realname
				+ ", name=" + name
				+ ", avatar=" + avatar
				+ ", introduce=" + introduce
				+ ", birthday=" + birthday
				+ ", sid=" + sid
				+ ", edu=" + edu
				+ ", edu_id=" + edu_id
				+ ", province=" + province
				+ ", province_id=" + province_id
				+ ", city=" + city
				+ ", city_id=" + city_id
				+ ", area=" + area
				+ ", area_id=" + area_id
				+ ", pca=" + pca
				+ ", hospital=" + hospital
				+ ", hospital_id=" + hospital_id
				+ ", department=" + department
				+ ", department_id=" + department_id
				+ ", title=" + title
				+ ", title_id=" + title_id
				+ ", id_card_front=" + id_card_front
				+ ", id_card_reverse=" + id_card_reverse
				+ ", doctor_seniority_cert=" + doctor_seniority_cert
				+ ", doctor_practice_cert=" + doctor_practice_cert
				+ ", is_base_full=" + is_base_full
				+ ", is_auth=" + is_auth
				+ ", qr_code=" + qr_code
				+ "]";
	}

	/**
	 * Returns getData() from the wrapper without a check.
	 */
	public static UserDoctor getUserDoctor(String str_json) {
		CommonJson<UserDoctor> json = CommonJson.fromJson(str_json, UserDoctor.class);
		return json.getData();
	}
}
