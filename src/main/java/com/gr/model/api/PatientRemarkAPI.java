package com.gr.model.api;

import android.content.Context;
import android.text.TextUtils;

import com.gr.constant.PatientRemarkUrl;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

/**
 * 功能 ----- 患者备注接口
 */

public class PatientRemarkAPI {

    /**
     * 设置用户备注信息
     * @param context 上下文
     * @param user_id  要设置的患者的user_id
     * @param remark_name  备注名称
     * @param phone   电话号码
     * @param introduce    备注信息
     * @param vif     接口
     */
    public static void setRemarkInfo(final Context context,String user_id ,String remark_name,String phone,String introduce,String tags, VolleyInterface vif) {
        // Checks run in this order and only the first missing field is reported. When one fails,
        // nothing is posted and vif is never called.
        if(TextUtils.isEmpty(remark_name)){
            ToastUtils.showShort(context, "请填写备注名称");
        }
        else if (TextUtils.isEmpty(phone)){
            ToastUtils.showShort(context, "请填写电话号码");
        }else if (TextUtils.isEmpty(introduce)){
            ToastUtils.showShort(context, "请填写备注信息");
        }
        else {
            HashMap<String, String> hashMap=new HashMap<>();
            // user_id and tags are not checked, so either may be null or empty and still be sent.
            hashMap.put("user_id",user_id);
            hashMap.put("remark_name",remark_name);
            hashMap.put("phone",phone);
            hashMap.put("introduce",introduce);
            hashMap.put("tags",tags);
            VolleyRequest.RequestPost(context,PatientRemarkUrl.PATIENTREMARK_SETREMARKINFO,"setRemarkInfo",hashMap,vif);
        }
    }

    /**
     * 获取孕妈备注
     *
     * @param context    上下文
     * @param gravide_id 孕妈id
     * @param vif        接口
     */
    public static void getGravideRemark(final Context context, String gravide_id, VolleyInterface vif) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("gravide_id", gravide_id);
        // Unlike setRemarkInfo, this call has no input check before posting.
        VolleyRequest.RequestPost(context, PatientRemarkUrl.GET_GRAVIDE_REMARK, "getGravideRemark", hashMap, vif);
    }

    /**
     * 获取用户所有的标签
     * @param context      上下文
     * @param now_identity  当前身份
     * @param vif          接口
     */
    public static void getAllRemarkTag(final Context context,String now_identity, VolleyInterface vif){
        HashMap<String, String> hashMap = new HashMap<>();
        // Tags are fetched for the current identity, which is sent under the key now_identity.
        hashMap.put("now_identity",now_identity);
        VolleyRequest.RequestPost(context,PatientRemarkUrl.PATIENTREMARK_GETALLREMARKTAG,"getAllRemarkTag",hashMap,vif);
    }

    /**
     * 用户自定义标签
     * @param context       上下文
     * @param tag           标签id
     * @param gravide_id       孕妈id
     * @param vif           接口
     */
    public static void addRemarkTag(final Context context,String tag,String gravide_id, VolleyInterface vif){
        HashMap<String, String> hashMap = new HashMap<>();
        // The tag and gravide_id are sent together, with no check for empty values.
        hashMap.put("tag",tag);
        hashMap.put("gravide_id",gravide_id);
        VolleyRequest.RequestPost(context,PatientRemarkUrl.PATIENTREMARK_ADDREMARKTAG,"addRemarkTag",hashMap,vif);
    }
}
