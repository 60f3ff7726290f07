/*
 * Stand-in for the Alibaba cloud SDK entry (com.alibaba.sdk.android.AlibabaSDK), a plain stand-in:
 * it hands out the services of the stand-ins beside it (only the cloud push service,
 * com.alibaba.sdk.android.push.CloudPushService). No server is behind them.
 */
package com.alibaba.sdk.android;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * Gives access to the SDK's services.
 */
public class AlibabaSDK {

    private static CloudPushService cloudPushService;

    /**
     * The one instance of a service, or null for a service this stand-in does not have.
     */
    public static synchronized <T> T getService(Class<T> service) {
        if (service == CloudPushService.class) {
            if (cloudPushService == null) {
                cloudPushService = new CloudPushService();
            }
            return service.cast(cloudPushService);
        }
        return null;
    }
}
