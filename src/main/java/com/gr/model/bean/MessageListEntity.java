package com.gr.model.bean;

import java.util.List;

/**
 * 私信会话列表。Parsed from the whole response with Gson: data holds the conversations in list.
 */
public class MessageListEntity {

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {

		private List<ListEntity> list;

		public List<ListEntity> getList() {
			return list;
		}

		/**
		 * One conversation: its letter id, the other user and the last letter's text.
		 */
		public static class ListEntity {

			private String id;
			private String target_user_id;
			private String nickname;
			private String avatar;
			private String content;

			public String getId() {
				return id;
			}

			public String getTarget_user_id() {
				return target_user_id;
			}

			public String getNickname() {
				return nickname;
			}

			public String getAvatar() {
				return avatar;
			}

			public String getContent() {
				return content;
			}
		}
	}
}
