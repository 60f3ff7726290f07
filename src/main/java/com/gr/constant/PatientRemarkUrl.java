/*
 * Relative paths for setting remarks, reading a patient's remarks and listing or adding remark
 * tags, in non-final fields.
 */
package com.gr.constant;

public class PatientRemarkUrl {
    /*
    * 设置备注信息
    * */
    public static String PATIENTREMARK_SETREMARKINFO = "PatientRemark/setRemarkInfo";
    public static String GET_GRAVIDE_REMARK = "PatientRemark/getGravideRemark";
    /*获取所有标签*/
    public static String PATIENTREMARK_GETALLREMARKTAG = "PatientRemark/getAllRemarkTag";
    /*添加标签*/
    public static String PATIENTREMARK_ADDREMARKTAG = "PatientRemark/addRemarkTag";
}
