/*
 * Holds relative request paths under the Public segment, each written as segment, slash, action.
 */
package com.gr.constant;

public class PublicUrl {
    public static final String PUBLIC_GETEDUCATIONLIST = "Public/getEducationList";
    public static final String PUBLIC_IOSSOMEAPI = "Public/iosSomeApi";
    public static final String PUBLIC_GETAREA = "Public/getArea";
}
