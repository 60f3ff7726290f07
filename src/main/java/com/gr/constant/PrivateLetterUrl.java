/*
 * Relative paths for the private-message screens: the conversation list, a single dialogue,
 * sending, reading, fetching new dialogues and deleting them.
 */
package com.gr.constant;

public class PrivateLetterUrl {

    //微聊页面接口（获取全部信息，列表）
    public final static String PRIVATELETTER_GETALLLIST = "WeiboPrivateLetter/getAllList";
    //单聊页面接口（获取对话详情）
    public final static String PRIVATELETTER_GETDIALOGUE = "WeiboPrivateLetter/getDialogue";
    //发送私信
    public final static String PRIVATELETTER_SENDDIALOGUE = "WeiboPrivateLetter/sendLetter";
    //获取私信详情
    public final static String PRIVATELETTER_GETLETTER = "WeiboPrivateLetter/goLetter";
    //获得新对话
    public final static String PRIVATELETTER_GETNEWDIALOGUE = "WeiboPrivateLetter/getNewDialogue";
    //删除对话
    public final static String PRIVATELETTER_DELETEDIALOGUE = "WeiboPrivateLetter/deleteDialogue";
    /**
     * Points at the UserExtend controller, not WeiboPrivateLetter, though it sits with the
     * messaging paths.
     */
    public final static String GET_PROMPT = "UserExtend/getDoctorPrompt";
}
