/*
 * Wraps the ClinicLetter server endpoints used to list clinic reception letters and act on them.
 * Each static method packs its String arguments into a new HashMap under fixed keys and passes it,
 * with an endpoint path and a label string, to VolleyRequest.RequestPost. The result reaches the
 * caller through the VolleyInterface callback, since every method returns void. No state is kept
 * between calls: the three list methods page by key p, and the per-letter methods are keyed by
 * letter_id.
 */
package com.gr.model.api;

import android.content.Context;

import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

public class ClinicLetterAPI {
    /**
     * 待接待诊所
     *
     * @param context
     * @param p       页数
     * @param vif
     */
    public static void getWaitReceptionList(final Context context, String p, VolleyInterface vif) {
        // The page number goes in under key p exactly as given; nothing here parses or checks it,
        // so null or empty values are passed to RequestPost unchanged.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("p", p);
        VolleyRequest.RequestPost(context, "ClinicLetter/getWaitReceptionList", "getWaitReceptionList", hashMap, vif);

    }

    /**
     * 不再接待
     *
     * @param context
     * @param gravide_id 孕妈的id
     * @param vif
     */
    public static void noLongerReceive(final Context context, String gravide_id, VolleyInterface vif) {
        // Only gravide_id is sent, so this acts on the mother's record rather than on a single
        // letter_id.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("gravide_id", gravide_id);
        VolleyRequest.RequestPost(context, "ClinicLetter/noLongerReceive", "noLongerReceive", hashMap, vif);

    }

    /**
     * Sends letter_id to ClinicLetter/getLetterCdrInfo; the reply arrives through vif.
     */
    public static void getLetterCdrInfo(final Context context, String letter_id, VolleyInterface vif) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("letter_id", letter_id);
        VolleyRequest.RequestPost(context, "ClinicLetter/getLetterCdrInfo", "getLetterCdrInfo", hashMap, vif);

    }


    /**
     * The content text is neither trimmed nor checked for emptiness before it is posted with
     * letter_id to ClinicLetter/setProposal.
     */
    public static void setProposal(final Context context, String letter_id, String content, VolleyInterface vif) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("letter_id", letter_id);
        hashMap.put("content", content);
        VolleyRequest.RequestPost(context, "ClinicLetter/setProposal", "setProposal", hashMap, vif);

    }


    /**
     * Same single-key letter_id pattern as the other per-letter calls, posted to
     * ClinicLetter/goReceptionLog.
     */
    public static void goReceptionLog(final Context context, String letter_id, VolleyInterface vif) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("letter_id", letter_id);
        VolleyRequest.RequestPost(context, "ClinicLetter/goReceptionLog", "goReceptionLog", hashMap, vif);

    }

    /**
     * 接待中诊所
     *
     * @param context
     * @param p
     * @param vif
     */
    public static void getIsReceptionList(final Context context, String p, VolleyInterface vif) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("p", p);
        VolleyRequest.RequestPost(context, "ClinicLetter/getIsReceptionList", "getIsReceptionList", hashMap, vif);

    }

    /**
     * 接待结束诊所
     *
     * @param context
     * @param p
     * @param vif
     */
    public static void getEndReceptionList(final Context context, String p, VolleyInterface vif) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("p", p);
        VolleyRequest.RequestPost(context, "ClinicLetter/getEndReceptionList", "getEndReceptionList", hashMap, vif);

    }

    /**
     * 呼叫完了之后
     */
    public static void putCallOver(final Context context, String letter_id, String doctor_id, String gravide_id, String duration, VolleyInterface vif) {
        // All four values travel under their own parameter names, so the caller must format
        // duration as a string first. The path ClinicLetter/callInfo differs from the method name,
        // while the label stays putCallOver.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("letter_id", letter_id);
        hashMap.put("doctor_id", doctor_id);
        hashMap.put("gravide_id", gravide_id);
        hashMap.put("duration", duration);
        VolleyRequest.RequestPost(context, "ClinicLetter/callInfo", "putCallOver", hashMap, vif);

    }


    /**
     * The path ClinicLetter/callWay does not match the method name or its getHxStatic label, so
     * trace server behaviour by the path.
     */
    public static void getHxStatic(final Context context, String letter_id, VolleyInterface vif) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("letter_id", letter_id);
        VolleyRequest.RequestPost(context, "ClinicLetter/callWay", "getHxStatic", hashMap, vif);

    }
}
