/*
 * One relative path under the CloudCall controller, kept as a final constant.
 */
package com.gr.constant;

public class CloudCallUrl {
    /*
    * 拨打完成后回调
    * */
    public final static String CLOUDCALL_CALLBACK="CloudCall/callBack";
}
