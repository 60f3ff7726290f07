/*
 * Reads a local image downsampled to roughly screen size so a large photo does not load at full
 * resolution.
 */
package com.gr.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * 本地图片读取工具类
 */
public class ImageUtil {

    /**
     * 按屏幕大小采样读取本地图片，避免大图占用过多内存
     *
     * @param context  上下文
     * @param filePath 图片完整路径
     * @return 图片；文件不存在或无法解码时为 null
     */
    public static Bitmap getBitmapByFile(Context context, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size; outWidth stays non-positive for a missing or
        // unreadable file, which skips the loop.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int sampleSize = 1;
        if (options.outWidth > 0 && options.outHeight > 0 && dm.widthPixels > 0 && dm.heightPixels > 0) {
            // Doubles while halving again would still reach the screen size: a 4000x3000 photo on
            // a 1080x1920 screen stops at 2 and decodes 2000x1500.
            while (options.outWidth / (sampleSize * 2) >= dm.widthPixels
                    || options.outHeight / (sampleSize * 2) >= dm.heightPixels) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
