package com.gr.model.api;

import android.content.Context;

import com.gr.jiujiudoctor.MyApplication;
import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

/**
 * 功能 ----- 私信API
 */
public class PrivateLetterAPI {
    /**
     * 发送私信
     *
     * @param content
     * @param image
     * @param video
     * @param voice
     * @param vif
     */
    public static void sendDialogue(final Context context, String letter_id, String target_user_id, String content, String image, String video, String location, String voice, String voice_time, VolleyInterface vif) {
        //改变图片加载逻辑
        MyApplication.iscache = false;
        // This is set together with iscache just above. Both static flags change before the
        // request is built, so they stay changed even if sending fails.
        MyApplication.isloading = false;

        // Every media key is put whether or not it has a value, so unused attachment kinds hold
        // null.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("content", content);
        hashMap.put("target_user_id", target_user_id);
        hashMap.put("letter_id", letter_id);
        hashMap.put("image", image);
        hashMap.put("video", video);
        hashMap.put("location", location);
        hashMap.put("voice", voice);
        hashMap.put("voice_time", voice_time);

        // All letter calls in this class use the WeiboPrivateLetter path group, except
        // getDoctorPrompt.
        VolleyRequest.RequestPost(context, "WeiboPrivateLetter/sendLetter", "sendDialogue", hashMap, vif);
    }

    /**
     * 获取私信列表
     *
     * @param context 上下文
     * @param vif     接口
     */
    public static void getAllList(final Context context, VolleyInterface vif) {
        VolleyRequest.RequestPost(context, "WeiboPrivateLetter/getAllList", "getAllList", null, vif);
    }

    /**
     * 获取对话记录
     *
     * @param context   上下文
     * @param letter_id 私信id
     * @param vif       接口
     */
    public static void getDialogue(final Context context, String letter_id, VolleyInterface vif) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("letter_id", letter_id);
        VolleyRequest.RequestPost(context, "WeiboPrivateLetter/getDialogue", "getDialogue", hashMap, vif);
    }

    /**
     * 获取最新对话记录
     *
     * @param context   上下文
     * @param letter_id 私信id
     * @param vif       接口
     */
    public static void getNewDialogue(final Context context, String letter_id, String re_dia_id, VolleyInterface vif) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("letter_id", letter_id);
        // re_dia_id is the only difference from the map that getDialogue sends.
        hashMap.put("re_dia_id", re_dia_id);
        VolleyRequest.RequestPost(context, "WeiboPrivateLetter/getNewDialogue", "getNewDialogue", hashMap, vif);
    }

    /**
     * 获取私信列表
     *
     * @param context        上下文
     * @param target_user_id 目标用户id
     * @param vif            接口
     */
    public static void getLetter(final Context context, String target_user_id, VolleyInterface vif) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("target_user_id", target_user_id);
        // Looks up a letter by target user rather than by letter_id.
        VolleyRequest.RequestPost(context, "WeiboPrivateLetter/goLetter", "getLetter", hashMap, vif);
    }


    /**
     * 获取系统消息
     *
     * @param context 上下文
     * @param vif     接口
     */
    public static void getDoctorPrompt(final Context context, VolleyInterface vif) {
        // Although it is in this class, this call uses the UserExtend path and sends no
        // parameters.
        VolleyRequest.RequestPost(context, "UserExtend/getDoctorPrompt", "getDoctorPrompt", null, vif);
    }
}
