/*
 * Relative paths for the UserDoctor controller: base info, wallet, home page, statistics,
 * refreshing and fetching the doctor's info, avatar or introduction, and approval status.
 */
package com.gr.constant;

public class UserDoctorUrl {

    /**
     * All fields are non-final statics, so code can reassign them.
     */
    public static String USERDOCTOR_SETBASEINFO="UserDoctor/setBaseInfo";
    public static String USERDOCTOR_GETWALLET="UserDoctor/getWallet";
    public static String USERDOCTOR_HOME="UserDoctor/doctorHome";
    public static String USERDOCTOR_STATICS="UserDoctor/statistics";
    public static String REFRESH_INFO = "UserDoctor/refreshUserInfo";
    /*获取个人信息*/
    public static String USERDOCTOR_GETDOCTORINFO="UserDoctor/getDoctorInfo";
    public static String USERDOCTOR_SETAVATARORINTR="UserDoctor/setAvatarOrIntr";
    public static String USERDOCTOR_GETAPPROVALSTATUS="UserDoctor/getApprovalStatus";
}
