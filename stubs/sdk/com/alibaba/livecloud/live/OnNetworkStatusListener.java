/*
 * Stand-in for the live recorder SDK (package com.alibaba.livecloud.live), a plain stand-in with no
 * camera or network behind it. OnNetworkStatusListener receives the push connection status that
 * AlivcMediaRecorder reports (on the main thread): 1 connected, 2 started, 4 closed.
 */
package com.alibaba.livecloud.live;

/**
 * Network and connection status of the push stream.
 */
public interface OnNetworkStatusListener {

    /** The network is too slow for the stream. */
    void onNetworkBusy();

    /** The network is fine again. */
    void onNetworkFree();

    /**
     * The push connection changed: AlivcMediaRecorder.STATUS_CONNECTED (1),
     * STATUS_STARTED (2) or STATUS_CLOSED (4).
     */
    void onConnectionStatusChange(int status);

    /** Asked whether the recorder should reconnect after a lost connection. */
    boolean onNetworkReconnect();
}
