/*
 * Static wrappers for the reservation and scheduling endpoints. Each method copies its arguments
 * into a HashMap under the server's field names, or passes null when there are none, and hands
 * that map to VolleyRequest.RequestPost. With it go a relative path such as
 * "Reservation/addSchedule", a tag string and the caller's vif for the reply. No state is shared
 * between calls, so they can run in any order. Only addSchedule checks its input before posting.
 */
package com.gr.model.api;

import android.content.Context;
import android.text.TextUtils;

import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

/**
 * Holds no fields, and every method is static and returns void, so callers learn the outcome only
 * through the VolleyInterface they pass in.
 */
public class ReservationAPI {
    /**
     * 获取医院医生列表
     *
     * @param context
     * @param hospital_id
     * @param page
     * @param vif
     */
    public static void getDoctorList(Context context, String hospital_id, String page, VolleyInterface vif) {
        // page is sent as a string and is never parsed here. A null hospital_id or page is stored
        // as a null value, which HashMap permits.
        HashMap<String, String> map = new HashMap<>();
        map.put("hospital_id", hospital_id);
        map.put("page", page);
        VolleyRequest.RequestPost(context, "Reservation/getDoctorList", "getDoctorList", map, vif);
    }

    /**
     * 获取医生按月的预约日期
     *
     * @param context
     * @param vif
     */
    public static void getMonthDay(Context context, VolleyInterface vif) {
        // Passes null instead of an empty map, so RequestPost receives no parameter map at all for
        // this path.
        VolleyRequest.RequestPost(context, "Reservation/getDoctorMonthDay", "getMonthDay", null, vif);
    }

    /**
     * 用于孕妇端点击单个接诊
     *
     * @param context
     * @param doctor_id
     * @param schedule_id
     * @param time
     * @param vif
     */
    public static void setAppointment(Context context, String doctor_id, String schedule_id, String time, VolleyInterface vif) {
        // All three values go out unchecked, and time is sent as whatever string the caller
        // formatted.
        HashMap<String, String> map = new HashMap<>();
        map.put("doctor_id", doctor_id);
        map.put("schedule_id", schedule_id);
        map.put("time", time);
        VolleyRequest.RequestPost(context, "Reservation/setAppointment", "setAppointment", map, vif);
    }

    /**
     * 预约成功后调用
     * @param context
     * @param reservation_id
     * @param vif
     */
    public static void appointmentSuccess(Context context, String reservation_id,  VolleyInterface vif) {
        HashMap<String, String> map = new HashMap<>();
        map.put("reservation_id", reservation_id);
        VolleyRequest.RequestPost(context, "Reservation/appointmentSuccess", "appointmentSuccess", map, vif);
    }

    /**
     * 获取医生预约列表
     * @param context
     * @param schedule_id
     * @param user_id
     * @param vif
     */
    public static void getAppointment(Context context,String schedule_id, String user_id, VolleyInterface vif) {
        // The method is named getAppointment but posts to the Reservation/getDoctorAppointment
        // path with the tag "getAppointment". When tracing server calls, search by path, not by
        // method name.
        HashMap<String, String> map = new HashMap<>();
        map.put("schedule_id", schedule_id);
        map.put("user_id", user_id);
        VolleyRequest.RequestPost(context, "Reservation/getDoctorAppointment", "getAppointment", map, vif);
    }

    /**
     * 获取我的预约列表
     * @param context
     * @param keyword
     * @param page
     * @param vif
     */
    public static void getmyAppointment(Context context,String keyword, String page, VolleyInterface vif) {
        // keyword and page go out as given, and an empty keyword is sent as an empty string rather
        // than dropped from the map.
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("page", page);
        VolleyRequest.RequestPost(context, "Reservation/myAppointment", "getmyAppointment", map, vif);
    }

    /**
     * 发送提醒信息
     * @param context
     * @param reservation_id
     * @param notice
     * @param vif
     */
    public static void sendNotice(Context context, String reservation_id, String notice, VolleyInterface vif) {
        HashMap<String, String> map = new HashMap<>();
        map.put("reservation_id", reservation_id);
        map.put("notice", notice);
        VolleyRequest.RequestPost(context, "Reservation/sendNotice", "sendNotice", map, vif);
    }

    /**
     * 医生预约孕妇
     *
     * @param context
     * @param schedule_id 排班id
     * @param user_id     用户id
     * @param time        时间
     * @param notice
     * @param vif
     */
    public static void setDoctorAppointment(Context context, String schedule_id, String user_id, String time, String notice, VolleyInterface vif) {
        // Unlike setAppointment, which sends doctor_id, this call names the patient through
        // user_id and adds notice alongside schedule_id and time.
        HashMap<String, String> map = new HashMap<>();
        map.put("schedule_id", schedule_id);
        map.put("user_id", user_id);
        map.put("time", time);
        map.put("notice", notice);
        VolleyRequest.RequestPost(context, "Reservation/setDoctorAppointment", "setDoctorAppointment", map, vif);
    }

    /**
     * 编辑接诊
     *
     * @param context
     * @param schedule_id 排班id
     * @param vif
     */
    public static void editSchedule(Context context, String schedule_id, VolleyInterface vif) {
        HashMap<String, String> map = new HashMap<>();
        map.put("schedule_id", schedule_id);

        VolleyRequest.RequestPost(context, "Reservation/editSchedule", "editSchedule", map, vif);
    }

    /**
     * 查看更多排班列表
     *
     * @param context
     * @param vif
     */
    public static void doctorSchedule(Context context, VolleyInterface vif) {
        VolleyRequest.RequestPost(context, "Reservation/doctorSchedule", "doctorSchedule", null, vif);
    }

    /**
     * 医生设置排班表
     *
     * @param context
     * @param vif
     */
    public static void addSchedule(Context context, String start_time, String end_time,
                                   String start_reception_time, String stop_reception_time, String week, String number,
                                   VolleyInterface vif) {
        // Checks run in field order and stop at the first failure. TextUtils.isEmpty treats null
        // and "" alike, so a set start_time with a null end_time shows the end-date toast and
        // returns without posting. In every failing case vif is never called, so a caller waiting
        // on it gets no reply.
        if (TextUtils.isEmpty(start_time)) {
            ToastUtils.showShort(context, "请选择开始日期！");
        } else if (TextUtils.isEmpty(end_time)) {
            ToastUtils.showShort(context, "请选择结束日期！");
        } else if (TextUtils.isEmpty(start_reception_time)) {
            ToastUtils.showShort(context, "请选择接诊开始时间！");
        } else if (TextUtils.isEmpty(stop_reception_time)) {
            ToastUtils.showShort(context, "请选择接诊结束时间！");
        } else if (TextUtils.isEmpty(week)) {
            ToastUtils.showShort(context, "请选择星期！");
        } else if (TextUtils.isEmpty(number)) {
            ToastUtils.showShort(context, "请选择接诊人数！");
        } else {
            // Reached only when all six values are non-empty. The format of week and number is not
            // checked here; they are forwarded as plain strings.
            HashMap<String, String> map = new HashMap<>();
            map.put("start_time", start_time);
            map.put("end_time", end_time);
            map.put("start_reception_time", start_reception_time);
            map.put("stop_reception_time", stop_reception_time);
            map.put("week", week);
            map.put("number", number);
            VolleyRequest.RequestPost(context, "Reservation/addSchedule", "addSchedule", map, vif);
        }
    }
    /**
     * 编辑接诊人数
     *
     * @param context
     * @param schedule_id 设置排班id
     * @param rule        更新类型
     * @param number      人数
     * @param vif
     */
    public static void updateSchedule(Context context, String schedule_id, String rule, String number, VolleyInterface vif) {
        // rule is forwarded unchanged next to number, and this method does not interpret or
        // validate either value.
        HashMap<String, String> map = new HashMap<>();
        map.put("schedule_id", schedule_id);
        map.put("rule", rule);
        map.put("number", number);
        VolleyRequest.RequestPost(context, "Reservation/updateSchedule", "updateSchedule", map, vif);
    }

    /**
     * 查询医生已经设置的接诊
     *
     * @param context
     * @param vif
     */
    public static void workingList(Context context, VolleyInterface vif) {
        VolleyRequest.RequestPost(context, "Reservation/workingList", "workingList", null, vif);
    }

    /**
     * 获取下次检查时间的消息
     *
     * @param context
     * @param user_id
     * @param vif
     */
    public static void getNextPregnancy(Context context, String user_id, VolleyInterface vif) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        // The tag "NextPregnancyTest" matches the path suffix, not the method name
        // getNextPregnancy.
        VolleyRequest.RequestPost(context, "Reservation/NextPregnancyTest", "NextPregnancyTest", map, vif);
    }

    /**
     * 编辑接诊信息
     *
     * @param context
     * @param schedule_id
     * @param vif
     */
    public static void editReception(Context context, String schedule_id, VolleyInterface vif) {
        HashMap<String, String> map = new HashMap<>();
        map.put("schedule_id", schedule_id);
        VolleyRequest.RequestPost(context, "Reservation/editReception", "editReception", map, vif);
    }

    /**
     * 停止预约
     * @param reservation_id 预约id
     * @param user_id 用户id
     * @param vif
     */
    public static void stopReservation(Context context, String reservation_id, String user_id, VolleyInterface vif) {
        // Both reservation_id and user_id are sent, and neither is checked before posting.
        HashMap<String, String> map = new HashMap<>();
        map.put("reservation_id", reservation_id);
        map.put("user_id", user_id);
        VolleyRequest.RequestPost(context, "Reservation/stopReservation", "stopReservation", map, vif);
    }
}
