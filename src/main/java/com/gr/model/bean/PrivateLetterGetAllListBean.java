package com.gr.model.bean;

import java.util.List;

/**
 * 一个私信会话里的消息。Parsed from the whole response with Gson: data holds the messages in list,
 * oldest first, each with its id (getNewDialogue's re_dia_id); goLetter also gives letter_id.
 */
public class PrivateLetterGetAllListBean {

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {

		private String letter_id;
		private List<ListEntity> list;

		public String getLetter_id() {
			return letter_id;
		}

		public List<ListEntity> getList() {
			return list;
		}

		/**
		 * One message. lr "1" is a received message; exactly one of voice, content and image is
		 * non-empty. add_time is in seconds.
		 */
		public static class ListEntity {

			private String id;
			private String lr;
			private String avatar;
			private String add_time;
			private String voice;
			private String voice_time;
			private String content;
			private String image;

			public String getId() {
				return id;
			}

			public String getLr() {
				return lr;
			}

			public String getAvatar() {
				return avatar;
			}

			public String getAdd_time() {
				return add_time;
			}

			public String getVoice() {
				return voice;
			}

			public String getVoice_time() {
				return voice_time;
			}

			public String getContent() {
				return content;
			}

			public String getImage() {
				return image;
			}
		}
	}
}
