package com.gr.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.gr.utils.FileUtils;
import com.gr.utils.ImageUtils;

import java.io.File;

/**
 * 网页选择图片：从相册选、拍照，以及取回所选图片的本地路径
 */
public class ImageUtil {

    /**
     * 从相册选择图片的 Intent
     */
    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /**
     * 拍照的 Intent，照片存到 FileUtils.SDPATH/images 下以当前毫秒命名的 jpg（路径放在 EXTRA_OUTPUT 中）
     */
    public static Intent takeBigPicture() {
        File dir = new File(FileUtils.SDPATH + "/images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /**
     * 取回所选图片的本地路径：拍照时为 sourceIntent 中 EXTRA_OUTPUT 的文件，相册选择时由返回的 Uri 得到
     *
     * @param context      上下文
     * @param sourceIntent choosePicture 或 takeBigPicture 得到的 Intent
     * @param data         onActivityResult 返回的 Intent
     * @return 路径；取不到时为 null
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent data) {
        if (sourceIntent != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(sourceIntent.getAction())) {
            Uri output = sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            return output != null ? output.getPath() : null;
        }
        if (data != null && data.getData() != null) {
            return ImageUtils.getImageAbsolutePath(context, data.getData());
        }
        return null;
    }
}
