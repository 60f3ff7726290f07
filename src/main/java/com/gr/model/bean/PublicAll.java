/*
 * Groups four lists of Public entries (education, hospital, department and title) into one reply.
 * getPublicAll parses that reply through CommonJson and returns its data part.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson;

import java.util.List;

public class PublicAll {

	private List<Public>  edu;
	private List<Public>  hospital;
	private List<Public>  department;
	private List<Public>  title;
	
	public PublicAll() {
		super();
	}

	/**
	 * Stores the four list references as given, without copying, so later changes to a passed list
	 * show through here.
	 */
	public PublicAll(List<Public> edu, List<Public> hospital, List<Public> department, List<Public> title) {
		super();
		this.edu = edu;
		this.hospital = hospital;
		this.department = department;
		this.title = title;
	}

	public List<Public> getEdu() {
		return edu;
	}

	public void setEdu(List<Public> edu) {
		this.edu = edu;
	}

	public List<Public> getHospital() {
		return hospital;
	}

	public void setHospital(List<Public> hospital) {
		this.hospital = hospital;
	}

	public List<Public> getDepartment() {
		return department;
	}

	public void setDepartment(List<Public> department) {
		this.department = department;
	}

	public List<Public> getTitle() {
		return title;
	}

	public void setTitle(List<Public> title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// The list items print through each Public element's own toString.
		return "PublicAll [edu=" + edu + ", hospital=" + hospital + ", department=" + department + ", title=" + title
				+ "]";
	}
	
	public static PublicAll getPublicAll(String str_json) {
		CommonJson<PublicAll> json = CommonJson.fromJson(str_json, PublicAll.class);
		return json.getData();
	}

}
