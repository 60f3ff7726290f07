/*
 * Builds the Universal Image Loader display options for avatars: both kinds show the default
 * avatar while loading, for an empty address and on failure, and differ only in memory caching.
 */
package com.gr.utils;

import android.graphics.Bitmap;

import com.gr.jiujiudoctor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader 的显示参数
 */
public class ImageOptHelper {

    /**
     * 用户（孕妇）头像：加载中、地址为空与加载失败时都显示默认头像
     */
    public static DisplayImageOptions getAvatarOptions() {
        // A new options object is built on every call. RGB_565 uses two bytes per pixel and has no
        // alpha.
        DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar_default)
                .showImageForEmptyUri(R.drawable.avatar_default)
                .showImageOnFail(R.drawable.avatar_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return avatarOptions;
    }

    /**
     * 医生头像：同上，但不缓存在内存中，换头像后重新加载即可看到新图
     */
    public static DisplayImageOptions getDoctorAvatarOptions() {
        // Disk caching is still on, so only the memory copy is skipped.
        DisplayImageOptions doctorAvatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar_default)
                .showImageForEmptyUri(R.drawable.avatar_default)
                .showImageOnFail(R.drawable.avatar_default)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return doctorAvatarOptions;
    }
}
