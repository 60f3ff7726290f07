package com.alibaba.mobileim.contact;

/**
 * Stand-in for the IM kit: the contacts of a kit's user.
 */
public interface IYWContactService {

	/**
	 * The profile of a user; never null (the show name is the user id when no other is known).
	 */
	IYWContact getContactProfileInfo(String userId, String appKey);

	void setContactHeadClickCallback(IYWContactHeadClickCallback callback);

	/** The callback set last, or null. */
	IYWContactHeadClickCallback getContactHeadClickCallback();
}
