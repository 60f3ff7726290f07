/*
 * Static wrappers that fetch three kinds of paged doctor messages. Each method puts page into a
 * fresh map and posts it to its own SystemMessage path with its own tag, passing vif through for
 * the reply.
 */
package com.gr.model.api;

import android.content.Context;

import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

public class SystemAPI {
    /**
     * 获取系统消息
     *
     * @param context
     * @param page
     * @param vif
     */
    public static void getSystemInforms(Context context, String page, VolleyInterface vif) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page);
        VolleyRequest.RequestPost(context, "SystemMessage/getDoctorSystemMessage", "getSystemInforms", map, vif);
    }


    /**
     * 门诊消息
     *
     * @param context
     * @param page
     * @param vif
     */
    public static void getClinicMessage(Context context, String page, VolleyInterface vif) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page);
        // The tag here is "getClinic", shorter than the method name, so code matching on tags must
        // use that exact string.
        VolleyRequest.RequestPost(context, "SystemMessage/getDoctorClinicMessage", "getClinic", map, vif);
    }

    /**
     * 预约消息
     *
     * @param context
     * @param page
     * @param vif
     */
    public static void getReservationMessage(Context context, String page, VolleyInterface vif) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page);
        // The tag is "getReservation", not the full method name.
        VolleyRequest.RequestPost(context, "SystemMessage/getDoctorReservationMessage", "getReservation", map, vif);
    }

}
