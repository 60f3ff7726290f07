package com.gr.model.api;

import android.content.Context;

import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

/**
 * Live stream calls. Each posts one form map, and results come back through the VolleyInterface.
 */
public class LiveAPI {
	/**
	 * 直播列表
	 * @param context	上下文
	 * @param p			页码
	 * @param vif
	 */
	public static void getPlayList(final Context context, String p, String type, VolleyInterface vif){
		// Type and page are sent together. Insertion order in the HashMap has no effect on which
		// fields are sent.
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("type", type);
		hashMap.put("p", p);
		VolleyRequest.RequestPost(context, "Live/playlist", "getPlayList", hashMap, vif);
	}

	/**
	 * 获取房间信息
	 * @param context		上下文
	 * @param direction		播放方向
	 * @param live_code		直播code
	 * @param position		直播地址
	 * @param definition	
	 * @param vif
	 */
	public static void startLive(final Context context, String direction, String live_code, String position, String definition, VolleyInterface vif){
		// All four stream settings are passed through as strings with no validation; definition is
		// sent the same way.
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("direction", direction);
		hashMap.put("live_code", live_code);
		hashMap.put("position", position);
		hashMap.put("definition", definition);
		VolleyRequest.RequestPost(context, "Live/startplay", "startLive", hashMap, vif);
	}

	/**
	 * 预约直播
	 * @param context	上下文
	 * @param id		直播id
	 * @param vif
	 */
	public static void reservation(final Context context, String id, VolleyInterface vif){
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("id", id);
		VolleyRequest.RequestPost(context, "Live/appoint", "liveReservation", hashMap, vif);
	}

	/**
	 * 发送评论
	 * @param context		上下文
	 * @param id			直播房id
	 * @param content		评论内容
	 * @param comment_id    评论id
	 * @param gift_id		礼物id
	 * @param vif
	 */
	public static void sendComment(final Context context, String id, String content, String comment_id, String gift_id, VolleyInterface vif){
		// comment_id and gift_id are sent with each comment, the same keys that refresh uses.
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("id", id);
		hashMap.put("content", content);
		hashMap.put("comment_id", comment_id);
		hashMap.put("gift_id", gift_id);
		VolleyRequest.RequestPost(context, "Live/comment", "sendComment", hashMap, vif);
	}

	/**
	 * 评论刷新
	 * @param context		上下文
	 * @param id			直播间id
	 * @param comment_id	评论id
	 * @param gift_id		礼物id
	 * @param vif
	 */
	public static void refresh(final Context context, String id, String comment_id, String gift_id, VolleyInterface vif){
		// Takes the same comment_id and gift_id keys as sendComment, plus the room id.
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("id", id);
		hashMap.put("comment_id", comment_id);
		hashMap.put("gift_id", gift_id);
		VolleyRequest.RequestPost(context, "Live/refresh", "refresh", hashMap, vif);
	}

	/**
	 * 礼物列表
	 * @param context	上下文
	 * @param vif
	 */
	public static void giftList(final Context context, VolleyInterface vif){
		VolleyRequest.RequestPost(context, "Live/giftlist", "giftList", null, vif);
	}

	/**
	 * 发送礼物
	 * @param context		上下文
	 * @param id			直播间id
	 * @param gift_id		礼物id
	 * @param vif
	 */
	public static void sendGift(final Context context, String id, String gift_id, VolleyInterface vif){
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("id", id);
		hashMap.put("gift_id", gift_id);
		// Sends only the room id and the gift id; there is no count field.
		VolleyRequest.RequestPost(context, "Live/gifting", "sendGift", hashMap, vif);
	}

	/**
	 * 进入直播上报
	 * @param context	上下文
	 * @param id		直播间id
	 * @param vif
	 */
	public static void enterWatch(final Context context, String id, VolleyInterface vif){
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("id", id);
		// Reports entering a room; only the room id is sent.
		VolleyRequest.RequestPost(context, "live/watching", "enterWatch", hashMap, vif);
	}
}
