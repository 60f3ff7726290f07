/*
 * Base hosts and relative paths, all non-final.
 */
package com.gr.constant;

public class Url {
    /**
     * HOST ends in a slash and the paths start without one, so HOST plus a path joins with exactly
     * one slash.
     */
    public static String HOST = "http://app.example/Api/";
    public static String HOST_TEST = "http://test.app.example/Api/";


    public static String USER_LOGIN = "User/login";

    //Test
    public static String MAYING_TEST1 = "MaYing/test1";
    public static String MAYING_TEST2 = "MaYing/test2";
    //获取推荐产品ID地址
    public static String Recommend="http://app.example/index.php/Wap/RecommendProduct/recommend";
}
