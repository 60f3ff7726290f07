package com.gr.model.api;

import android.content.Context;

import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

/**
 * 功能 ----- 云呼叫相关~
 */
public class CloudCallAPI {

    /**
     * 云呼叫回电
     * @param context       上下文
     * @param li      		联系人id
     * @param vif           接口
     */
    public static void callBack(final Context context, String li, VolleyInterface vif){
        // The only parameter goes out under the key "li". Renaming the key changes what the
        // endpoint receives.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("li", li);
        VolleyRequest.RequestPost(context,"CloudCall/callBack", "callBack", hashMap, vif);
    }
}
