/*
 * Mixes fixed strings with mutable static ones.
 */
package com.gr.constant;

/**
 * App常量
 *
 */
public class Constant {

    /**
     * This field and the two below are not final and are unassigned here, so they read null until
     * some code assigns them.
     */
    public static String CHAREGE_RULE;

    public static String TIMES_OF_SEVICE;
    public static String VERIFY_RULE;
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";


    //Test
    public static final String MAYING_TEST1 = "MaYing/test1";
    public static final String MAYING_TEST2 = "MaYing/test2";

}
