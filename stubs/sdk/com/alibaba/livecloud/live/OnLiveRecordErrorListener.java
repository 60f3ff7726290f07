/*
 * Stand-in for the live recorder SDK (package com.alibaba.livecloud.live), a plain stand-in with no
 * camera behind it. OnLiveRecordErrorListener receives the recorder's error codes (on the main
 * thread).
 */
package com.alibaba.livecloud.live;

/**
 * Errors of the recorder.
 */
public interface OnLiveRecordErrorListener {

    /** An error code, e.g. AlivcMediaRecorder.ERROR_NO_PUSH_URL. */
    void onError(int error);
}
