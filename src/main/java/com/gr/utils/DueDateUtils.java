/*
 * Formats numeric strings for display: day counts as weeks plus days, month counts as years and
 * months, an index as an age band, a month number as its day count, and 0–6 as a weekday name.
 * Each method parses its input and maps it with arithmetic or a switch. Only getDueDate catches
 * parse failures, and it echoes the input back.
 */
package com.gr.utils;

public class DueDateUtils {

    public static String getDueDate(String numstr) {
        String finalnum = null;

        try {
            long num = Long.parseLong(numstr);
            // Whole weeks drop the remainder: 42 gives "6周" and 45 gives "6周+3".
            if (num % 7 == 0) {
                finalnum = num / 7 + "周";
            } else {
                finalnum = num / 7 + "周" + "+" + num % 7;
            }
        } catch (Exception e) {
            finalnum = numstr;
        }
        return finalnum;
    }


    public static String getBayAge(String numstr) {
        String finalnum;
        // A non-numeric string throws NumberFormatException.
        Long num = Long.parseLong(numstr);
        // Traced: 24 gives "2" with no unit, 5 gives "5个月", and 14 gives "1岁2个月". 0 takes this
        // first branch and gives "0".
        if (num % 12 == 0) {//整数岁
            finalnum = num / 12 + "";
        } else if (num / 12 == 0) {
            finalnum = num % 12 + "个月";
        } else {
            finalnum = num / 12 + "岁" + num % 12 + "个月";
        }
        return finalnum;
    }

    public static String getBayAgeArea(int num) {
        String response = null;
        // Indexes 6 to 9 share ">6岁"; any other value leaves response null.
        switch (num) {
            case 0:
                response = "0~1岁";
                break;
            case 1:
                response = "1~2岁";
                break;
            case 2:
                response = "2~3岁";
                break;
            case 3:
                response = "3~4岁";
                break;
            case 4:
                response = "4~5岁";
                break;
            case 5:
                response = "5~6岁";
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                response = ">6岁";
                break;
        }
        return response;
    }


    /**
     * 根据月份判断是30天还是31天
     *
     * @param month
     */
    public static int getMonth(String month) {
        int monthid = Integer.parseInt(month);
        int days = 0;
        switch (monthid) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;

            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;

            // February and any value outside 1–12 land here and get 30.
            default:
                days = 30;
                break;
        }
        return days;
    }

    /**
     * 根据数字（0为星期日）返回星期几
     */
    public static String getWeek(String id) {
        int weekid = Integer.parseInt(id);
        String week = null;
        // Values outside 0–6 return null.
        switch (weekid) {
            case 0:
                week = "星期日";
                break;

            case 1:
                week = "星期一";
                break;

            case 2:
                week = "星期二";
                break;

            case 3:
                week = "星期三";
                break;

            case 4:
                week = "星期四";
                break;

            case 5:
                week = "星期五";
                break;

            case 6:
                week = "星期六";
                break;
        }
        return week;
    }
}
