/*
 * Stand-in for the Umeng share SDK (package com.umeng.socialize), a plain stand-in. SnsPlatform is
 * the share board's entry for a platform, handed to ShareBoardlistener.onclick.
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * An entry of the share board.
 */
public class SnsPlatform {

    /** The platform of the entry. */
    public SHARE_MEDIA platform;
    /** The name the board shows. */
    public String showWord;

    public SnsPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        this.showWord = platform.getShowWord();
    }
}
