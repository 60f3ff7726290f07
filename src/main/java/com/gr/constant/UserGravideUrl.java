/*
 * Relative paths for the UserGravide controller: searching a hospital's patients, fetching full or
 * partial info, removing a patient from the registration list, and lookup by mobile number.
 */
package com.gr.constant;

public class UserGravideUrl {
    public static String USERGRAVIDE_SEARCHHOSPITALALLGRAVIDE = "UserGravide/searchHospitalAllGravide";
    public static String USERGRAVIDE_GETGRAVIDEINFO="UserGravide/getGravideInfo";
    /*获取部分基本信息*/
    public static String USERGRAVIDE_GETGRAVIDEBASEINFO="UserGravide/getGravideBaseInfo";
    //从登记列表删除患者
    public static String USERGRAVIDE_DELHOSPITALLISTGRAVIDE="UserGravide/delHospitalListGravide";
    //根据手机号获取待孕信息
    public static String USER_GRAVIDE_BY_MOBILE="UserGravide/getGravideInfoByMobile";
}
