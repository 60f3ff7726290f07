/*
 * Formats millisecond timestamps with a pattern, and turns server timestamps in seconds into short
 * Chinese relative descriptions built on that formatter.
 */
package com.gr.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具类
 */
public class TimeUtil {

    /**
     * 把毫秒时间戳按格式转成字符串，如 (86400000, "yyyy-MM-dd") 得到 "1970-01-02"（东八区）
     *
     * @param timestamp 毫秒
     * @param pattern   SimpleDateFormat 的格式
     */
    public static String getFormatTimeFromTimestamp(long timestamp, String pattern) {
        // The default time zone applies, so the same timestamp gives different text on devices set
        // to other zones.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(new Date(timestamp));
    }

    /**
     * 把服务端的时间戳（秒）转成描述：一分钟内 "刚刚"，一小时内 "x分钟前"，今天 "今天 HH:mm"，
     * 昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"
     *
     * @param timestamp 秒
     */
    public static String getDescriptionTimeFromTimestamp(long timestamp) {
        long time = timestamp * 1000;
        long now = System.currentTimeMillis();
        long diff = now - time;
        // The diff >= 0 checks send future times on to the calendar cases; e.g. 150000 ms ago
        // gives "2分钟前", since the division truncates.
        if (diff >= 0 && diff < 60 * 1000) {
            return "刚刚";
        } else if (diff >= 0 && diff < 60 * 60 * 1000) {
            return diff / (60 * 1000) + "分钟前";
        }
        // Moving today to local midnight makes the next two cases test calendar days, not the last
        // 24 hours.
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long todayStart = today.getTimeInMillis();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (time >= todayStart && time < todayStart + 24 * 60 * 60 * 1000) {
            return "今天 " + getFormatTimeFromTimestamp(time, "HH:mm");
        } else if (time >= todayStart - 24 * 60 * 60 * 1000 && time < todayStart) {
            return "昨天 " + getFormatTimeFromTimestamp(time, "HH:mm");
        } else if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return getFormatTimeFromTimestamp(time, "MM-dd HH:mm");
        }
        return getFormatTimeFromTimestamp(time, "yyyy-MM-dd HH:mm");
    }
}
