package com.alibaba.mobileim.contact;

/**
 * Stand-in for the IM kit: a user the kit chats with.
 */
public interface IYWContact {

	String getUserId();

	String getAppKey();

	/** The name to show; null when the kit knows none. */
	String getShowName();

	/** The head image's path or URL; null when the kit knows none. */
	String getAvatarPath();
}
