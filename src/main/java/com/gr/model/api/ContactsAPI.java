package com.gr.model.api;

import android.content.Context;

import com.gr.constant.ContactsUrl;
import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

/**
 * 功能 ----- 通讯录接口
 */
public class ContactsAPI {

    /**
     * doctorGetContactsInfo
     * @param context       上下文
     * @param user_id      用户id
     * @param vif           接口
     */
    public static void doctorGetContactsInfo(final Context context, String user_id, VolleyInterface vif){
        // Paths come from ContactsUrl constants rather than literals, so changing an endpoint
        // means editing that class.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", user_id);
        VolleyRequest.RequestPost(context, ContactsUrl.CONTACTS_DOCTORGETCONTACTSINFO, "doctorGetContactsInfo", hashMap, vif);
    }

    /**
     * doctorGetTranslateInfo
     * @param context       上下文
     * @param user_id      用户id
     * @param vif           接口
     */
    public static void doctorGetTranslateInfo(final Context context, String user_id, VolleyInterface vif){
        // Uses the same user_id key as the contacts call, but a different ContactsUrl constant and
        // its own tag.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", user_id);
        VolleyRequest.RequestPost(context, ContactsUrl.TRANSLATE_DOCTORGETTRANSLATEINFO, "doctorGetTranslateInfo", hashMap, vif);
    }
}
