/*
 * Relative paths for the hospital list and transfer actions, in non-final fields.
 */
package com.gr.constant;

public class HospitalUrl {
    /*
    * 获取机构列表
    * */
    public static String HOSPITAL_GETHOSPITALLIST="Hospital/getHospitalList";
    public static String HOSPITAL_TRANSFER = "Hospital/transfer";
}
