package com.gr.model.api;

import android.content.Context;

import com.gr.constant.DatumAuditUrl;
import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

/**
 *功能 ----- 资料审核接口
 */
public class DatumAuditAPI {

    /**
     * 获取未审核和未通过用户列表
     * @param context       上下文
     * @param p      要获取的页码
     * @param vif           接口
     */
    public static void getNotAuditList(final Context context, String p, VolleyInterface vif){
        // Lists users both awaiting review and not passed. Paged by the key "p".
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("p", p);
        VolleyRequest.RequestPost(context, DatumAuditUrl.DATUMAUDIT_NOTAUDITLIST, "getNotAuditList", hashMap, vif);
    }

    /**
     * 未通过审核
     * @param context       上下文
     * @param user_id      要修改的user_id
     * @param cause_select   选取的原因id
     * @param cause_text     自定义的原因
     * @param vif           接口
     */
    public static void notPassAudit(final Context context,String user_id,String cause_select,String cause_text, VolleyInterface vif){
        // Both a preset reason id and free text are sent. Either may be null, because HashMap
        // keeps a null value under its key.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", user_id);
        hashMap.put("cause_select",cause_select);
        hashMap.put("cause_text",cause_text);
        VolleyRequest.RequestPost(context,DatumAuditUrl.DATUMAUDIT_NOTPASSAUDIT,"notPassAudit",hashMap,vif);
    }

    /**
     * 通过审核
     * @param context       上下文
     * @param user_id      要通过的userid
     * @param vif           接口
     */
    public static void passAudit(final Context context,String user_id, VolleyInterface vif){
        // Passing needs only the user id; no reason fields are sent.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", user_id);
        VolleyRequest.RequestPost(context,DatumAuditUrl.DATUMAUDIT_PASSAUDIT,"passAudit",hashMap,vif);
    }


}
