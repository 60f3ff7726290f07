package com.gr.utils;

import android.os.Environment;

import java.io.File;

/**
 * 本地文件目录：SDPATH 下有 images、videos、voices 与 ads（广告图片）等子目录
 */
public class FileUtils {

    /**
     * 应用在外部存储上的根目录
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/jiujiudoctor";

    /**
     * SDPATH 下的文件是否存在
     *
     * @param fileName 以 "/" 开头的相对路径，如 "/images/a.jpg"
     */
    public static boolean isFileExist(String fileName) {
        File file = new File(SDPATH + fileName);
        return file.exists();
    }

    /**
     * 给出完整路径的文件是否存在
     *
     * @param filePath 文件的完整路径
     */
    public static boolean fileIsExists(String filePath) {
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
