/*
 * Makes a frosted background: blur draws the activity's whole window into a bitmap one eighth of
 * its size, then doBlur runs two rounds of horizontal and vertical box blur over its pixels and
 * writes them back into that same bitmap.
 */
package com.gr.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 毛玻璃背景：截取当前页面，缩小后做盒式模糊
 */
public class FastBlur {

    /**
     * 截图缩小的倍数
     */
    private static final int SCALE = 8;
    /**
     * 模糊半径（缩小后的像素）
     */
    private static final int RADIUS = 4;

    /**
     * 把 activity 当前的页面截图并模糊，作为弹出页的背景
     *
     * @param activity 当前页面
     * @return 模糊后的图片（页面大小的 1/8）
     */
    public static Bitmap blur(Activity activity) {
        View view = activity.getWindow().getDecorView();
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            // 页面还没有布局时用屏幕大小
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
        }
        // Math.max keeps at least one pixel per side; a 1080x1920 window gives a 135x240 bitmap.
        Bitmap overlay = Bitmap.createBitmap(Math.max(1, width / SCALE), Math.max(1, height / SCALE),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Scaling the canvas by 1/8 lets the full-size view draw into the small bitmap.
        canvas.scale(1f / SCALE, 1f / SCALE);
        view.draw(canvas);
        return doBlur(overlay, RADIUS);
    }

    /**
     * 盒式模糊：横向、纵向各做两遍滑动平均
     *
     * @param bitmap 要模糊的图片（会被改写）
     * @param radius 半径
     */
    private static Bitmap doBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Two rounds of separable box blur smooth the blocky edges a single box leaves,
        // approaching a Gaussian look; pix holds the result after each round.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 一遍一维滑动平均（边缘像素重复），horizontal 为 true 时按行，否则按列
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        // With RADIUS 4 the window holds 9 pixels; channel sums of at most 9 × 255 fit easily in
        // an int.
        int div = r * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // Primes the window for pixel 0: positions -r..r are clamped, so the first pixel
            // counts r+1 times.
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, Math.min(Math.max(i, 0), len - 1), w, horizontal)];
                // Alpha uses >>> so the sign bit does not spread into the sum.
                sa += (p >>> 24);
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = ((sa / div) << 24) | ((sr / div) << 16)
                        | ((sg / div) << 8) | (sb / div);
                // Slides the window one step by dropping position i-r and adding i+r+1, both
                // clamped to the line, so each pixel costs the same work whatever the radius.
                int pOut = in[index(line, Math.max(i - r, 0), w, horizontal)];
                int pIn = in[index(line, Math.min(i + r + 1, len - 1), w, horizontal)];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
