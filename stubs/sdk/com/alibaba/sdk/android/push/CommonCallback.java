/*
 * Stand-in for the cloud push SDK (package com.alibaba.sdk.android.push), a plain stand-in.
 * CommonCallback is the result of a CloudPushService call, answered on the main thread.
 */
package com.alibaba.sdk.android.push;

/**
 * Result of a push service call.
 */
public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
