/*
 * Holds one live-room refresh response, read from the common wrapper's data object by getChatGift.
 * The counts and the two last_* ids are kept as the strings the server sends. The two nested types
 * are the entries of content_list and gift_list.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson;

import java.util.List;

/**
 * 直播间刷新的返回：在线人数、礼物数，以及 last_comment_id / last_gift_id 之后新来的评论和礼物。
 */
public class LiveChatGiftBean {

	/**
	 * Counts arrive as strings; parse them before doing any arithmetic.
	 */
	private String user_count;
	private String gift_count;
	private String last_comment_id;
	private String last_gift_id;
	private List<ContentListBean> content_list;
	private List<GiftListBean> gift_list;

	public String getUser_count() {
		return user_count;
	}

	public String getGift_count() {
		return gift_count;
	}

	public String getLast_comment_id() {
		return last_comment_id;
	}

	public String getLast_gift_id() {
		return last_gift_id;
	}

	public List<ContentListBean> getContent_list() {
		return content_list;
	}

	public List<GiftListBean> getGift_list() {
		return gift_list;
	}

	/**
	 * One comment; the screen also builds one for its own message.
	 */
	public static class ContentListBean {

		private String username;
		private String content;

		public String getUsername() {
			return username;
		}

		/**
		 * Only comment entries have setters; gift entries can only be read.
		 */
		public void setUsername(String username) {
			this.username = username;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}

	/**
	 * One gift: who sent how many of which gift.
	 */
	public static class GiftListBean {

		private String username;
		private String num;
		private String gift_name;

		public String getUsername() {
			return username;
		}

		public String getNum() {
			return num;
		}

		public String getGift_name() {
			return gift_name;
		}
	}

	/**
	 * Parses the common wrapper with this class as the data type and returns data, which is null
	 * when the response has no data object.
	 */
	public static LiveChatGiftBean getChatGift(String str_json) {
		CommonJson<LiveChatGiftBean> json = CommonJson.fromJson(str_json, LiveChatGiftBean.class);
		return json.getData();
	}
}
