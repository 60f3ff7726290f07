/*
 * Stand-in for the live recorder SDK (package com.alibaba.livecloud.live), a plain stand-in with no
 * camera behind it. AlivcRecordReporter is the recorder's statistics reporter; the app only keeps a
 * reference to it, so it has no members.
 */
package com.alibaba.livecloud.live;

/**
 * Statistics of a recorder (obtained from AlivcMediaRecorder.getRecordReporter()).
 */
public class AlivcRecordReporter {

    AlivcRecordReporter() {
    }
}
