package com.alibaba.mobileim.contact;

/**
 * Stand-in for the IM kit: the kit's own contact object (a user id, the app key it belongs to and
 * a show name).
 */
public class YWContactImpl implements IYWContact {

	private String userId;

	private String appKey;

	private String showName;

	public YWContactImpl(String userId, String appKey, String showName) {
		this.userId = userId;
		this.appKey = appKey;
		this.showName = showName;
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public String getAppKey() {
		return appKey;
	}

	@Override
	public String getShowName() {
		return showName;
	}

	@Override
	public String getAvatarPath() {
		return null;
	}
}
