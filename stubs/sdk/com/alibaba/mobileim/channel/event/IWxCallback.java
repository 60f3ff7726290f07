package com.alibaba.mobileim.channel.event;

/**
 * Stand-in for the IM kit: the answer of an asynchronous kit call (login, logout, send). The kit
 * calls it on the main thread.
 */
public interface IWxCallback {

	void onSuccess(Object... result);

	void onProgress(int progress);

	void onError(int errCode, String description);
}
