package com.gr.model.bean;

import com.gr.gson.CommonJson4List;

import java.util.List;

/**
 * 一条产检记录：时间、医生、医院，以及按项目列出的内容。
 */
public class RecordSingleBean {

	private String time;
	private String nickname;
	private String hospital_id;
	private List<ItemEntity> item;

	public String getTime() {
		return time;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHospital_id() {
		return hospital_id;
	}

	public List<ItemEntity> getItem() {
		return item;
	}

	/**
	 * One item of the record with its fields.
	 */
	public static class ItemEntity {

		private String item_name;
		private List<FieldEntity> field;

		public String getItem_name() {
			return item_name;
		}

		public List<FieldEntity> getField() {
			return field;
		}

		/**
		 * One field: field_id is the control type as in Field, field_value the saved value, info
		 * the text shown for it.
		 */
		public static class FieldEntity {

			private String field_id;
			private String field_value;
			private String info;

			public String getField_id() {
				return field_id;
			}

			public String getField_value() {
				return field_value;
			}

			public String getInfo() {
				return info;
			}
		}
	}

	/**
	 * Expects data to be an array; the screen reads its header from the first entry.
	 */
	public static List<RecordSingleBean> getRecordSingle(String str_json) {
		CommonJson4List<RecordSingleBean> json = CommonJson4List.fromJson(str_json, RecordSingleBean.class);
		return json.getData();
	}
}
