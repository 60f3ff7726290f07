/*
 * Helpers for photos picked or taken by the user: comp shrinks a bitmap by sampling and then by
 * JPEG quality, cropImage hands a picture to the system crop screen whose result comes back
 * through onActivityResult, and getImageAbsolutePath turns file, content and document Uris into
 * file paths through the media provider. All methods are static and keep no state.
 */
package com.gr.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片处理工具类：压缩、裁剪、Uri 转文件路径
 */
public class ImageUtils {

    /**
     * 裁剪图片的 requestCode，结果在 onActivityResult 的 "data" extra 中（Bitmap）
     */
    public static final int REQUEST_CODE_CROP = 5003;

    /**
     * 质量压缩：压到 100KB 以内
     */
    private static Bitmap compressImage(Bitmap image) {
        // Lowers JPEG quality 10 points at a time from 100 until the bytes fall under 103,424 (the
        // check divides by 1024 before comparing) or quality reaches 10, so there are at most nine
        // re-encodes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options > 10) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // The decoded bitmap has the same pixel size as the input; only JPEG detail is lost. If
        // decoding fails, the input is returned unchanged.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap != null ? bitmap : image;
    }

    /**
     * 图片按比例大小压缩（以 800*480 为准），再做质量压缩
     *
     * @param image 原图
     * @return 压缩后的图片
     */
    public static Bitmap comp(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 大于1M时先压缩一半，避免生成图片时溢出
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        // 缩放比，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        // A 3000x4000 portrait gives be = 4000 / 800 = 5, which the decoder rounds down to a power
        // of two, 4, for 750x1000. A square image matches neither branch and keeps be = 1.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inJustDecodeBounds = false;
        newOpts.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
        if (bitmap == null) {
            bitmap = image;
        }
        return compressImage(bitmap);
    }

    /**
     * 调用系统裁剪（1:1，300*300），由 activity 或 fragment（二选一，另一个传 null）接收结果，
     * requestCode 为 5003
     *
     * @param activity 接收结果的 Activity
     * @param fragment 接收结果的 Fragment
     * @param uri      要裁剪的图片
     */
    public static void cropImage(Activity activity, Fragment fragment, Uri uri) {
        // If no installed app handles this action, startActivityForResult throws
        // ActivityNotFoundException, which is not caught here.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop app read a content Uri it has no permission of its own for.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // 裁剪框的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 输出图片的大小
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data asks for the cropped bitmap itself in the result Intent rather than a file.
        intent.putExtra("return-data", true);
        // The activity wins when both are given; with both null nothing is started.
        if (activity != null) {
            activity.startActivityForResult(intent, REQUEST_CODE_CROP);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE_CROP);
        }
    }

    /**
     * 根据 Uri 获取图片的绝对路径（file、content 与 4.4 以上的 document Uri）
     *
     * @param context 上下文
     * @param imageUri 图片的 Uri
     * @return 绝对路径；取不到时为 null
     */
    @SuppressLint("NewApi")
    public static String getImageAbsolutePath(Context context, Uri imageUri) {
        if (context == null || imageUri == null)
            return null;
        // Document Uris from the KitKat picker are resolved by provider authority; a document Uri
        // from any other provider matches none of the branches and falls through to null, without
        // trying the plain content query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, imageUri)) {
            if (isExternalStorageDocument(imageUri)) {
                String docId = DocumentsContract.getDocumentId(imageUri);
                // An id such as "primary:DCIM/a.jpg" becomes the external storage folder plus
                // "/DCIM/a.jpg"; ids for other volumes return null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(imageUri)) {
                String id = DocumentsContract.getDocumentId(imageUri);
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                return getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(imageUri)) {
                String docId = DocumentsContract.getDocumentId(imageUri);
                // An id such as "image:1234" selects the images table and the row with _id 1234.
                String[] split = docId.split(":");
                String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // Images._ID is the same _id column as in the video and audio tables, so one
                // selection serves all three.
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = new String[]{split[1]};
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            return getDataColumn(context, imageUri, null, null);
        } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            return imageUri.getPath();
        }
        return null;
    }

    /**
     * Reads the DATA column of the first row for the Uri, or returns null if the query gives no
     * cursor or no rows; the cursor is closed in finally even when a value is returned.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * These three checks compare the Uri authority with the system providers for external storage,
     * downloads and media.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
