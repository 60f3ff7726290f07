/*
 * Measures and clears cache folders: getCacheSize sums file lengths recursively and formats the
 * total with binary units, and deleteFolderFile removes a tree bottom-up, deleting each folder
 * only once it is empty.
 */
package com.gr.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存的大小与清理
 */
public class DataCleanManager {

    /**
     * 目录（或文件）的大小，格式化为 "0K"、"12.5KB"、"1.2MB" 等
     *
     * @param file 缓存目录，如 getCacheDir()
     */
    public static String getCacheSize(File file) {
        return getFormatSize(getFolderSize(file));
    }

    /**
     * 获取文件夹的字节数
     */
    private static long getFolderSize(File file) {
        long size = 0;
        File[] fileList = file.listFiles();
        // listFiles gives null for a plain file or an unreadable folder, so a file counts its own
        // length and anything else counts 0.
        if (fileList == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (int i = 0; i < fileList.length; i++) {
            // Subfolders are summed by recursion, which goes as deep as the folder tree does.
            if (fileList[i].isDirectory()) {
                size = size + getFolderSize(fileList[i]);
            } else {
                size = size + fileList[i].length();
            }
        }
        return size;
    }

    /**
     * 删除指定目录下的文件及子目录
     *
     * @param filePath       目录
     * @param deleteThisPath 是否连同（已清空的）这个目录一起删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (StringUtil.isEmpty(filePath)) {
            return;
        }
        try {
            File file = new File(filePath);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // Children are always deleted along with their own folders, whatever the
                        // caller passed for this path.
                        deleteFolderFile(files[i].getAbsolutePath(), true);
                    }
                }
            }
            if (deleteThisPath) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    // A folder is deleted only if listing it shows nothing left; if a child could
                    // not be deleted, the folder stays and no error is reported.
                    File[] rest = file.listFiles();
                    if (rest == null || rest.length == 0) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化单位
     */
    private static String getFormatSize(double size) {
        // Each unit divides by 1024 and rounds half up to two places: 12,800 bytes gives 12.5 KB
        // and prints "12.50KB", while anything under 1,024 bytes prints "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
