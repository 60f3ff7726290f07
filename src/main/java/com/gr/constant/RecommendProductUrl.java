/*
 * Holds relative request paths under the RecommendProduct segment, each without a leading slash.
 */
package com.gr.constant;

public class RecommendProductUrl {
    public final static String RECOMMENDPRODUCT_GETDOCTORPRODUCT="RecommendProduct/getDoctorProduct";
    public final static String RECOMMENDPRODUCT_GETPRODUCTDETAIL="RecommendProduct/getProductDetail";
}
