package com.gr.model.api;

import android.content.Context;

import com.gr.constant.HospitalUrl;
import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

/**
 * 功能 ----- 转院相关接口
 */
public class HospitalAPI {

    /**
     * 获取医院/机构列表
     * @param context       上下文
     * @param vif           接口
     */
    public static void getHospitalList(final Context context, VolleyInterface vif){
        // Takes no filter, so null is passed for the parameter map.
        VolleyRequest.RequestPost(context, HospitalUrl.HOSPITAL_GETHOSPITALLIST, "getHospitalList", null, vif);
    }

    /**
     * 转院
     * @param context       上下文
     * @param user_id       转院的user_id
     * @param hospital_id    医院id
     * @param vif           接口
     */
    public static void transfer(final Context context, String user_id, String hospital_id, VolleyInterface vif){
        // Both ids are required by this call's signature. Neither is checked for emptiness before
        // posting.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", user_id);
        hashMap.put("hospital_id", hospital_id);
        VolleyRequest.RequestPost(context, HospitalUrl.HOSPITAL_TRANSFER, "transfer", hashMap, vif);
    }
}
