/*
 * Reads only status and info. Each status check compares a constant with the field, so a null
 * status makes all three checks return false.
 */
package com.gr.model.bean;

/**
 * 接口返回的公共部分：status 与 info（data 不在这里解析）。
 * status "1" 成功，"-1" 未登录或登录过期，"0" 出错。
 */
public class Result {

	/**
	 * Kept as a string; any value other than "1", "-1" or "0" matches none of the checks.
	 */
	private String status;
	private String info;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * 成功
	 */
	public boolean isSuccess() {
		return "1".equals(status);
	}

	/**
	 * 未登录或登录过期，需要重新登录
	 */
	public boolean isLogin() {
		return "-1".equals(status);
	}

	/**
	 * 出错
	 */
	public boolean isError() {
		return "0".equals(status);
	}

}
