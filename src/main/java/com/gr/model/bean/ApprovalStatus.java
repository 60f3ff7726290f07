/*
 * Holds one approval-status record: a base-info flag, an auth flag and three cause strings, all
 * kept as text. getApprovalStatus turns a JSON reply into an instance by handing it to CommonJson
 * and taking its data part, and hasCauses then tells callers whether any refusal explanation is
 * present. The class is Serializable, so an instance can be passed between Android components in
 * an Intent or Bundle.
 */
package com.gr.model.bean;

import android.text.TextUtils;

import com.gr.gson.CommonJson;

import java.io.Serializable;

public class ApprovalStatus implements Serializable {

	private String is_base_full;
	private String is_auth;
	private String auth_select_cause;
	private String auth_detail_cause;
	private String n_auth_select_cause;

	public ApprovalStatus() {
		super();
	}


	/**
	 * Takes the five values in field order. All of them are Strings, so two swapped arguments
	 * still compile and go unnoticed.
	 */
	public ApprovalStatus(String is_base_full, String is_auth, String auth_select_cause, String auth_detail_cause,
			String n_auth_select_cause) {
		super();
		this.is_base_full = is_base_full;
		this.is_auth = is_auth;
		this.auth_select_cause = auth_select_cause;
		this.auth_detail_cause = auth_detail_cause;
		this.n_auth_select_cause = n_auth_select_cause;
	}


	public String getIs_base_full() {
		return is_base_full;
	}


	public void setIs_base_full(String is_base_full) {
		this.is_base_full = is_base_full;
	}


	public String getIs_auth() {
		return is_auth;
	}


	public void setIs_auth(String is_auth) {
		this.is_auth = is_auth;
	}


	public String getAuth_select_cause() {
		return auth_select_cause;
	}


	public void setAuth_select_cause(String auth_select_cause) {
		this.auth_select_cause = auth_select_cause;
	}


	public String getAuth_detail_cause() {
		return auth_detail_cause;
	}


	public void setAuth_detail_cause(String auth_detail_cause) {
		this.auth_detail_cause = auth_detail_cause;
	}


	public String getN_auth_select_cause() {
		return n_auth_select_cause;
	}

	/** Whether a refusal's causes (the selected one or the detail) are given. */
	public boolean hasCauses() {
		// TextUtils.isEmpty treats null and "" the same, so an unset field reads as not given.
		// Only the detail cause and n_auth_select_cause are checked; auth_select_cause alone never
		// makes this true. For example, detail "" and n_auth_select_cause "2" give true.
		return !TextUtils.isEmpty(auth_detail_cause) || !TextUtils.isEmpty(n_auth_select_cause);
	}


	public void setN_auth_select_cause(String n_auth_select_cause) {
		this.n_auth_select_cause = n_auth_select_cause;
	}


	@Override
	public String toString() {
		return "ApprovalStatus [is_base_full=" + is_base_full + ", is_auth=" + is_auth + ", auth_select_cause="
				+ auth_select_cause + ", auth_detail_cause=" + auth_detail_cause + ", n_auth_select_cause="
				+ n_auth_select_cause + "]";
	}
	
	public static ApprovalStatus getApprovalStatus(String str_json) {
		CommonJson<ApprovalStatus> json = CommonJson.fromJson(str_json, ApprovalStatus.class);
		return json.getData();
	}

}
