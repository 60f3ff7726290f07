/*
 * Static wrappers for the doctor account endpoints, whose paths come from UserDoctorUrl constants.
 * setBaseInfo flattens a UserDoctor bean into a map of profile and certificate fields before
 * posting. setAvatarOrIntr sends two strings, and the other calls send a null map. Every method
 * ends in VolleyRequest.RequestPost with a tag and the caller's vif, and none keeps state between
 * calls.
 */
package com.gr.model.api;

import android.content.Context;
import android.text.TextUtils;

import com.gr.constant.UserDoctorUrl;
import com.gr.model.bean.UserDoctor;
import com.gr.utils.LogUtils;
import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

public class UserDoctorAPI {
    /**
     * 完善用户信息
     *
     * @param context
     * @param doctor
     * @param vif
     */
    public static void setBaseInfo(Context context, UserDoctor doctor, VolleyInterface vif) {
        HashMap<String, String> map = new HashMap<>();
        // doctor must be non-null, because toString is called on it here before any field is read;
        // the bean's text goes to LogUtils.
        LogUtils.i(doctor.toString());
        // realname falls back to getName when getRealname is null or empty, so a bean with only
        // name set still sends a realname. When both are empty, getName's value is sent as is.
        if (TextUtils.isEmpty(doctor.getRealname())) {
            map.put("realname", doctor.getName());//真实姓名
        } else {
            map.put("realname", doctor.getRealname());//真实姓名
        }
        map.put("birthday", doctor.getBirthday());//生日
        map.put("avatar", doctor.getAvatar());//头像
        map.put("introduce", doctor.getIntroduce());//介绍
        map.put("sid", doctor.getSid());//身份证
        // The key is edu while the value comes from getEdu_id, so the server field name differs
        // from the bean's getter.
        map.put("edu", doctor.getEdu_id());//学历id
        map.put("pca", doctor.getPca());//省市区地址
        map.put("hospital_id", doctor.getHospital_id());//医院id
        map.put("department_id", doctor.getDepartment_id());//科室id
        map.put("title_id", doctor.getTitle_id());//职称id
        map.put("id_card_front", doctor.getId_card_front());//身份证正面
        map.put("id_card_reverse", doctor.getId_card_reverse());//身份证反面
        map.put("doctor_seniority_cert", doctor.getDoctor_seniority_cert());//资格证
        map.put("doctor_practice_cert", doctor.getDoctor_practice_cert());//执业证
        VolleyRequest.RequestPost(context, UserDoctorUrl.USERDOCTOR_SETBASEINFO, "setBaseInfo", map, vif);
    }

    /**
     * 获取钱包金额
     *
     * @param context
     * @param vif
     */
    public static void getWallet(Context context, VolleyInterface vif) {
        VolleyRequest.RequestPost(context, UserDoctorUrl.USERDOCTOR_GETWALLET, "getWallet", null, vif);
    }


    /**
     * 医生首页的信息接口
     *
     * @param context
     * @param vif
     */
    public static void doctorHome(Context context, VolleyInterface vif) {
        VolleyRequest.RequestPost(context, UserDoctorUrl.USERDOCTOR_HOME, "doctorHome", null, vif);
    }

    /**
     * 医生统计
     *
     * @param context
     * @param vif
     */
    public static void getStatistics(Context context, VolleyInterface vif) {
        // The tag is "statistics", not the method name.
        VolleyRequest.RequestPost(context, UserDoctorUrl.USERDOCTOR_STATICS, "statistics", null, vif);
    }

    /**
     * 刷新用户信息
     *
     * @param context
     * @param vif
     */
    public static void refreshUserInfo(Context context, VolleyInterface vif) {
        // The tag is "refreshInfo", not the method name.
        VolleyRequest.RequestPost(context, UserDoctorUrl.REFRESH_INFO, "refreshInfo", null, vif);
    }

    /**
     * 获取医生基本信息
     *
     * @param context
     * @param vif
     */
    public static void getDoctorInfo(Context context, VolleyInterface vif) {
        VolleyRequest.RequestPost(context, UserDoctorUrl.USERDOCTOR_GETDOCTORINFO, "getDoctorInfo", null, vif);
    }

    /**
     * 设置头像或简介
     *
     * @param context
     * @param avatar
     * @param intr
     * @param vif
     */
    public static void setAvatarOrIntr(Context context, String avatar, String intr, VolleyInterface vif) {
        HashMap<String, String> map = new HashMap<>();
        map.put("avatar", avatar);
        // The introduction goes out under the key intr. Both keys are always put, even when a
        // value is null, so a caller updating only one field still sends the other key.
        map.put("intr", intr);
        VolleyRequest.RequestPost(context, UserDoctorUrl.USERDOCTOR_SETAVATARORINTR, "setAvatarOrIntr", map, vif);
    }

    /**
     * 获取审核状态
     * @param context
     * @param vif
     */
    public static void getApprovalStatus(Context context, VolleyInterface vif) {
        VolleyRequest.RequestPost(context, UserDoctorUrl.USERDOCTOR_GETAPPROVALSTATUS, "getApprovalStatus", null, vif);
    }
}
