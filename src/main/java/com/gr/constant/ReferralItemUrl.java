/*
 * Relative paths for ReferralItem actions, held in non-final static fields that code can reassign.
 */
package com.gr.constant;

public class ReferralItemUrl {
    /*根据项目ID获取项目数据*/
    public static String REFERRALITEM_DOREFERRALITEM = "ReferralItem/doReferralItem";
    /**
     * Paths for the addReferralItem and getAllReferralItem actions.
     */
    public static String REFERRALITEM_ADDREFERRALITEM = "ReferralItem/addReferralItem";
    public static String REFERRALITEM_GETALLREFERRALITEM = "ReferralItem/getAllReferralItem";
    /*未读报告列表*/
    public static String REFERRALITEM_GETUNDONEGRAVIDELIST = "ReferralItem/getUndoneGravideList";
    /*已读报告列表*/
    public static String REFERRALITEM_GETREADGRAVIDELIST = "ReferralItem/getReadGravideList";

}
