/*
 * Stand-in for the Umeng share SDK (package com.umeng.socialize), a plain stand-in. ShareContent
 * holds what a share sends; ShareAction fills one from its with...() calls.
 */
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

/**
 * Content of a share.
 */
public class ShareContent {

    public String text;
    public String title;
    public String targetUrl;
    public UMImage media;
}
