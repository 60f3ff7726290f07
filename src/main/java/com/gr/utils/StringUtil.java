/*
 * String helpers: an emptiness test where null and "" both count as empty, and a join of a list
 * with a separator.
 */
package com.gr.utils;

import java.util.List;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * null 和 "" 算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 用分隔符把字符串列表连接起来："a","b" 和 "," 得到 "a,b"；空列表得到 ""
     */
    public static String combine(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        // The separator goes only between items, never before the first; a null list throws.
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
