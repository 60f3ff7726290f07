/*
 * Stand-in for the Umeng share SDK (package com.umeng.socialize), a plain stand-in. UMShareListener
 * receives the end of ShareAction.share() on the main thread.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Result of a share.
 */
public interface UMShareListener {

    /** The share was sent. */
    void onResult(SHARE_MEDIA platform);

    /** The share failed. */
    void onError(SHARE_MEDIA platform, Throwable t);

    /** The user cancelled the share. */
    void onCancel(SHARE_MEDIA platform);
}
