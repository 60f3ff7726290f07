/*
 * Copies an input stream into a file, creating missing parent folders first, and closes both
 * streams whether or not the copy succeeded.
 */
package com.gr.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写工具类
 */
public class FileUtil {

    /**
     * 把输入流写到文件（目录不存在时先建目录），写完关闭两个流
     *
     * @param context     上下文
     * @param filePath    文件完整路径
     * @param inputStream 输入流
     */
    public static void writeFile(Context context, String filePath, InputStream inputStream) {
        File file = new File(filePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((len = inputStream.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
        } catch (IOException e) {
            // Errors are logged, not thrown, so a caller cannot tell a complete file from a partly
            // written one.
            LogUtils.e("writeFile:" + e.toString());
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                // The caller's stream is closed here too, so it cannot be reused after this call.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
