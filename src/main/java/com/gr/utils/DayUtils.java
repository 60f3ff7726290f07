/*
 * Converts a day-count string to whole weeks (getWeek) or leftover days (getDay); for example, 45
 * gives "6" and "3".
 */
package com.gr.utils;

public class DayUtils {

    /**
     * 天数转换为周数（num / 7），无法解析时原样返回
     * @param numstr
     * @return
     */
    public static String getWeek(String numstr){
        String finalnum = null;

        try {
            int num = Integer.parseInt(numstr);

            finalnum = (num)/7+"";

        }catch (Exception e){
            finalnum = numstr;
        }
        return finalnum;
    }
    public static String getDay(String numstr){
        String finalnum = null;
        // Unlike getWeek, a non-numeric string throws NumberFormatException here.
        int num = Integer.parseInt(numstr);
        finalnum = (num)%7+"";
        return finalnum;
    }
}
