package com.gr.model.bean;

import com.gr.gson.CommonJson;

/**
 * OSS 的临时凭证。The field names are the JSON keys, which start with a capital letter.
 */
public class STSBean {

	private String AccessKeyId;
	private String AccessKeySecret;
	private String SecurityToken;
	private String ChinaExpiration;

	public String getAccessKeyId() {
		return AccessKeyId;
	}

	public String getAccessKeySecret() {
		return AccessKeySecret;
	}

	public String getSecurityToken() {
		return SecurityToken;
	}

	public String getChinaExpiration() {
		return ChinaExpiration;
	}

	public static STSBean getSTS(String str_json) {
		CommonJson<STSBean> json = CommonJson.fromJson(str_json, STSBean.class);
		return json.getData();
	}
}
