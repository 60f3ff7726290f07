package com.gr.model.api;

import android.content.Context;

import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

/**
 * 功能: 获取档案
 */

public class HealthyArchivesAPI {

    /**
     * 获取档案详情
     * @param context        上下文
     * @param user_id        被预约者的id
     * @param vif            接口回调
     */

    public static void getRecord(final Context context, String user_id,VolleyInterface vif){
        // Fetches a user's archives through the doctor-side endpoint. Only user_id is sent,
        // without any check.
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("user_id",user_id);
        VolleyRequest.RequestPost(context,"HealthyArchives/doctor_getAll","getRecord",hashMap,vif);

    }
}
