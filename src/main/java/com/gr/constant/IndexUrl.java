/*
 * Relative paths for the doctor home-page requests.
 */
package com.gr.constant;

public class IndexUrl {
    public final static String DOCTORINDEX_GETINDEXNOTICE="DoctorIndex/getIndexNotice";//获取首页通知
    public final static String DOCTORINDEX_GETINDEXCONTENT="DoctorIndex/getIndexContent";//获取首页指导数据
    /**
     * Belongs to the Index controller, not DoctorIndex like the two above.
     */
    public final static String INDEX_INDEX="Index/index_doctor";
}
