/*
 * Stand-in for the live recorder SDK (package com.alibaba.livecloud.live), a plain stand-in with no
 * camera behind it. OnRecordStatusListener receives the device and session status that
 * AlivcMediaRecorder reports (on the main thread).
 */
package com.alibaba.livecloud.live;

/**
 * Device and session status of the recorder.
 */
public interface OnRecordStatusListener {

    /** The camera was opened (prepare). */
    void onDeviceAttach();

    /** The camera could not be opened. */
    void onDeviceAttachFailed(int error);

    /** The preview session is ready (after prepare): recording may start. */
    void onSessionAttach();

    /** The preview session ended (reset). */
    void onSessionDetach();

    /** The camera was closed (reset). */
    void onDeviceDetach();

    /** The configured output resolution is not one the recorder knows. */
    void onIllegalOutputResolution();
}
