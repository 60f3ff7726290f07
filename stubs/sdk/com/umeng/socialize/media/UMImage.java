/*
 * Stand-in for the Umeng share SDK (package com.umeng.socialize), a plain stand-in. UMImage is the
 * image of a share, given by its url.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * Image attached to a share.
 */
public class UMImage {

    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
