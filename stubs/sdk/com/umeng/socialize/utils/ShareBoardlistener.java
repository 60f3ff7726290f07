/*
 * Stand-in for the Umeng share SDK (package com.umeng.socialize), a plain stand-in.
 * ShareBoardlistener receives the platform chosen on the share board (ShareAction.open()).
 */
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * The platform chosen on the share board.
 */
public interface ShareBoardlistener {

    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
