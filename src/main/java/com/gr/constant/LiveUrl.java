/*
 * Relative endpoint paths for live streaming: booking, starting, listing, refreshing and watching
 * streams, plus comments and gifts.
 */
package com.gr.constant;

/**
 * Every field is a static final literal, so each is a compile-time constant.
 */
public class LiveUrl {
    /*接口地址*/
    //预约
    public static final String RESERVATION="Live/appoint";
    //开始直播
    public static final String STARTPLAY="Live/startplay";
    //礼物类型
    public static final String GIFT_LIST="Live/giftlist";
    //直播列表
    public static final String PLAYLIST="Live/playlist";
    //刷新直播
    public static final String LIVE_REFRESH="Live/refresh";
    //观看直播
    public static final String LIVE_WATCH="live/watching";
    //发表评论
    public static final String SEND_COMMON="Live/comment";
    //发送礼物
    public static final String SEND_GIFT="Live/gifting";
}
