/*
 * Stand-in for the live recorder SDK (package com.alibaba.livecloud.live), a plain stand-in with no
 * camera behind it. AlivcMediaRecorderFactory makes the recorder.
 */
package com.alibaba.livecloud.live;

/**
 * Creates recorders.
 */
public class AlivcMediaRecorderFactory {

    /** A new recorder; call init(Context) on it before anything else. */
    public static AlivcMediaRecorder createMediaRecorder() {
        return new AlivcMediaRecorder();
    }
}
