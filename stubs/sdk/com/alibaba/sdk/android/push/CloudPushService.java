/*
 * Stand-in for the cloud push SDK (package com.alibaba.sdk.android.push), a plain stand-in: no push
 * server is behind it. CloudPushService binds the device to an account (kept in memory) and answers
 * the callback on the main thread: onSuccess with the account, or onFailed for an empty account.
 */
package com.alibaba.sdk.android.push;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The push service (AlibabaSDK.getService(CloudPushService.class)).
 */
public class CloudPushService {

    /** Error code of onFailed for an empty account. */
    public static final String ERROR_EMPTY_ACCOUNT = "-1";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String account;

    public CloudPushService() {
    }

    /**
     * Binds pushes to the account.
     */
    public void bindAccount(final String account, final CommonCallback callback) {
        if (!TextUtils.isEmpty(account)) {
            this.account = account;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(account)) {
                    callback.onFailed(ERROR_EMPTY_ACCOUNT, "account is empty");
                } else {
                    callback.onSuccess(account);
                }
            }
        });
    }
}
