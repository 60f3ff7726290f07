/*
 * Relative endpoint paths for the clinic-letter reception lists, session details, proposals and
 * call handling, all under the ClinicLetter controller.
 */
package com.gr.constant;

public class ClinicLetterUrl {
    public final static String CLINICLETTER_GETENDRECEPTIONLIST="ClinicLetter/getEndReceptionList";//已完成列表
    public final static String CLINICLETTER_GETWAITRECEPTIONLIST="ClinicLetter/getWaitReceptionList";//待接待列表
    public final static String CLINICLETTER_GETISRECEPTIONLIST="ClinicLetter/getIsReceptionList";//接待中列表
    public final static String CLINICLETTER_GETLETTERCDRINFO="ClinicLetter/getLetterCdrInfo";//会话详情
    public final static String CLINICLETTER_GORECEPTIONLOG="ClinicLetter/goReceptionLog";//接待记录
    public final static String CLINICLETTER_SETPROPOSAL="ClinicLetter/setProposal";//添加建议
    public final static String CLINICLETTER_NOLONGERRECEIVE="ClinicLetter/noLongerReceive";
    /**
     * GET_HX_STATIC maps to the callWay action and PUT_CALL_OVER to callInfo, so these constant
     * names do not match their path segments.
     */
    public static final String GET_HX_STATIC ="ClinicLetter/callWay" ;
    public static final String PUT_CALL_OVER ="ClinicLetter/callInfo" ;
}
