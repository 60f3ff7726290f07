package com.gr.model.api;

import android.content.Context;

import com.gr.constant.ReferralItemUrl;
import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

/**
 * 功能 ----- 转诊接口
 */
public class ReferralItemAPI {
    /**
     * 转诊
     *
     * @param context       上下文
     * @param gravide_id    转诊的用户id
     * @param hospital_id   要转去的hospital_id
     * @param content       自定义转诊理由
     * @param referral_item 要转诊的项目列表，选中的item_id，例如1，2，3
     * @param vif           接口
     */
    public static void doReferralItem(final Context context, String gravide_id, String hospital_id, String content, String referral_item, VolleyInterface vif) {
        // referral_item is one comma-separated string of selected item ids, such as "1,2,3", not a
        // list.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("gravide_id", gravide_id);
        hashMap.put("hospital_id", hospital_id);
        hashMap.put("content", content);
        hashMap.put("referral_item", referral_item);
        VolleyRequest.RequestPost(context, ReferralItemUrl.REFERRALITEM_DOREFERRALITEM, "doReferralItem", hashMap, vif);
    }

    /**
     * 添加项目
     *
     * @param context 上下文
     * @param item    转诊项目
     * @param vif     接口
     */
    public static void addReferralItem(final Context context, String item, VolleyInterface vif) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("item", item);
        // Sends one value under the key "item", unchanged.
        VolleyRequest.RequestPost(context, ReferralItemUrl.REFERRALITEM_ADDREFERRALITEM, "addReferralItem", hashMap, vif);
    }

    /**
     * 获取所有转诊项目
     *
     * @param context 上下文
     * @param vif      接口
     */
    public static void getAllReferralItem(final Context context, VolleyInterface vif) {
        // Passes null because fetching all referral items takes no parameters.
        VolleyRequest.RequestPost(context, ReferralItemUrl.REFERRALITEM_GETALLREFERRALITEM, "getAllReferralItem", null, vif);
    }

    /**
     * 获取已读孕妈列表
     *
     * @param context 上下文
     * @param page    页码
     * @param vif     接口
     */
    public static void getReadGravideList(final Context context, String page, VolleyInterface vif) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The paging key here is "page", while several other list calls in this package use "p".
        hashMap.put("page", page);
        VolleyRequest.RequestPost(context, ReferralItemUrl.REFERRALITEM_GETREADGRAVIDELIST, "getReadGravideList", hashMap, vif);
    }

    /**
     * 获取未读孕妈列表
     *
     * @param context 上下文
     * @param page    页码
     * @param vif     接口
     */
    public static void getUndoneGravideList(final Context context, String page, VolleyInterface vif) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("page", page);
        // Pages the same way as getReadGravideList; only the endpoint constant and tag differ.
        VolleyRequest.RequestPost(context, ReferralItemUrl.REFERRALITEM_GETUNDONEGRAVIDELIST, "getUndoneGravideList", hashMap, vif);
    }
}
