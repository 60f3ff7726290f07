/*
 * Static wrappers for gravide search, lookup and removal on the hospital side, posting to
 * UserGravideUrl constants through VolleyRequest.RequestPost with a per-call tag and the caller's
 * vif. Each method builds a fresh map from its arguments. The two search methods share one path
 * and differ only in whether now_identity is sent and in their tag.
 */
package com.gr.model.api;

import android.content.Context;

import com.gr.constant.UserGravideUrl;
import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

public class UserGravideAPI {

    /**
     * 所有医院端拥有的孕妇信息
     *
     * @param context
     */
    public static void searchHospitalAllGravide(Context context, String name, String now_identity, VolleyInterface vif) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("now_identity", now_identity);
        VolleyRequest.RequestPost(context, UserGravideUrl.USERGRAVIDE_SEARCHHOSPITALALLGRAVIDE, "searchHospitalAllGravide", map, vif);
    }

    /**
     * 获取孕妇的基本信息
     *
     * @param context
     * @param user_id
     * @param vif
     */
    public static void getGravideInfo(Context context, String user_id, VolleyInterface vif) {
        // getGravideInfo and getGravideBaseInfo send the same user_id map, but each goes to a
        // different UserGravideUrl constant.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        VolleyRequest.RequestPost(context, UserGravideUrl.USERGRAVIDE_GETGRAVIDEINFO, "getGravideInfo", map, vif);
    }

    /**
     * 获取单个孕妇基本信息
     *
     * @param context
     * @param user_id
     * @param vif
     */
    public static void getGravideBaseInfo(Context context, String user_id, VolleyInterface vif) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        VolleyRequest.RequestPost(context, UserGravideUrl.USERGRAVIDE_GETGRAVIDEBASEINFO, "getGravideBaseInfo", map, vif);
    }

    /**
     * 删除医院列表的孕妇
     *
     * @param context
     * @param user_id 孕妇id
     * @param vif
     */
    public static void delHospitalListGravide(Context context, String user_id, VolleyInterface vif) {
        HashMap<String, String> map = new HashMap<>();
        // The parameter is named user_id but is sent under the key gravide_id.
        map.put("gravide_id", user_id);
        VolleyRequest.RequestPost(context, UserGravideUrl.USERGRAVIDE_DELHOSPITALLISTGRAVIDE, "delHospitalListGravide", map, vif);
    }

    /**
     * Posts to the same path as searchHospitalAllGravide but omits now_identity and uses the tag
     * "searchHospitalAllGravide2", so the two replies carry different tags.
     */
    public static void searchHospitalAllGravide2(Context context, String name,VolleyInterface vif) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        VolleyRequest.RequestPost(context, UserGravideUrl.USERGRAVIDE_SEARCHHOSPITALALLGRAVIDE, "searchHospitalAllGravide2", map, vif);
    }

    /**
     * 通过mobile获取user信息
     * @param context
     * @param mobile
     * @param vif
     */
    public static void getUserByMobile(Context context, String mobile, VolleyInterface vif) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // mobile is forwarded as given, with no format check.
        VolleyRequest.RequestPost(context, UserGravideUrl.USER_GRAVIDE_BY_MOBILE, "getUserByMobile", map, vif);
    }
}
