package com.alibaba.mobileim;

/**
 * Stand-in for the IM kit: the account and password of a login (IYWLoginService.login).
 */
public class YWLoginParam {

	private String userId;

	private String password;

	private YWLoginParam(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}

	public static YWLoginParam createLoginParam(String userId, String password) {
		return new YWLoginParam(userId, password);
	}

	public String getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}
}
