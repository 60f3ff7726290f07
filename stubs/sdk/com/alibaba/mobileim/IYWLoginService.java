package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Stand-in for the IM kit: login and logout of a kit's user against the kit's in-memory account
 * registry (see YWAPI.registerAccount). Answers come on the main thread.
 */
public interface IYWLoginService {

	/** onError code: the password is empty. */
	int ERROR_EMPTY_PASSWORD = 1;

	/** onError code: the password differs from the one the account has. */
	int ERROR_WRONG_PASSWORD = 2;

	/** onError code: the account is empty or not the user of this kit. */
	int ERROR_WRONG_ACCOUNT = 3;

	/**
	 * Checks the account and password: the first login of an account registers its password,
	 * later logins must give the same one.
	 */
	void login(YWLoginParam loginParam, IWxCallback callback);

	void logout(IWxCallback callback);
}
