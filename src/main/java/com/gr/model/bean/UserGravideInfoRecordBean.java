/*
 * Describes a record for one user: a header of avatar, age, birthday and nickname plus a tree of
 * form data, made of groups of items where each item is a list of fields. Each field carries its
 * current value together with rules for entering it, such as required and shown flags, a default,
 * a regex, a unit and a min/max range, all as text. getRecord builds one instance from a response
 * string through CommonJson and returns its getData result.
 */
package com.gr.model.bean;

import com.gr.gson.CommonJson;

import java.util.List;

public class UserGravideInfoRecordBean {

	private String avatar;
	private String age;
	private String birthday;
	private String nickname;

	/**
	 * Top of the tree items, then item, then field; each level is a list held by reference and
	 * null when absent.
	 */
	private List<ItemsEntity> items;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setItems(List<ItemsEntity> items) {
		this.items = items;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAge() {
		return age;
	}

	public String getBirthday() {
		return birthday;
	}

	public List<ItemsEntity> getItems() {
		return items;
	}

	public static class ItemsEntity {
		private String id;
		private String title;
		/**
		 * Named item in the singular although it holds a list of ItemEntity; the getter and setter
		 * keep that name.
		 */
		private List<ItemEntity> item;

		public void setId(String id) {
			this.id = id;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setItem(List<ItemEntity> item) {
			this.item = item;
		}

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public List<ItemEntity> getItem() {
			return item;
		}

		public static class ItemEntity {
			private String item_name;
			private List<FieldEntity> field;

			public void setItem_name(String item_name) {
				this.item_name = item_name;
			}

			public void setField(List<FieldEntity> field) {
				this.field = field;
			}

			public String getItem_name() {
				return item_name;
			}

			public List<FieldEntity> getField() {
				return field;
			}

			/**
			 * Leaf of the tree. Every rule value is text: is_required and is_show are flags stored
			 * as strings, and min_value and max_value must be parsed before any numeric check,
			 * since as strings "10" orders before "5".
			 */
			public static class FieldEntity {
				private String field_id;
				private String field_name;
				private String form_name;
				private String form_value;
				private String info;
				private String details;
				private String is_show;
				private String is_required;
				private String default_value;
				private String unit;
				/**
				 * Only stored; nothing here compiles it or tests form_value against it, so any
				 * validation is left to the code that reads the field.
				 */
				private String regex;
				private String range_type;
				private String ranger;
				private String min_value;
				private String max_value;

				public void setUnit(String unit) {
					this.unit = unit;
				}

				public void setRange_type(String range_type) {
					this.range_type = range_type;
				}

				public void setRanger(String ranger) {
					this.ranger = ranger;
				}

				public void setMin_value(String min_value) {
					this.min_value = min_value;
				}

				public void setMax_value(String max_value) {
					this.max_value = max_value;
				}

				public void setField_id(String field_id) {
					this.field_id = field_id;
				}

				public void setIs_required(String is_required) {
					this.is_required = is_required;
				}

				public void setIs_show(String is_show) {
					this.is_show = is_show;
				}

				public void setDefault_value(String default_value) {
					this.default_value = default_value;
				}

				public void setRegex(String regex) {
					this.regex = regex;
				}

				public void setField_name(String field_name) {
					this.field_name = field_name;
				}

				public void setForm_name(String form_name) {
					this.form_name = form_name;
				}

				public void setForm_value(String form_value) {
					this.form_value = form_value;
				}

				public void setInfo(String info) {
					this.info = info;
				}

				public void setDetails(String details) {
					this.details = details;
				}

				public String getUnit() {
					return unit;
				}

				public String getRange_type() {
					return range_type;
				}

				public String getRanger() {
					return ranger;
				}

				public String getMin_value() {
					return min_value;
				}

				public String getMax_value() {
					return max_value;
				}

				public String getField_id() {
					return field_id;
				}

				public String getIs_required() {
					return is_required;
				}

				public String getIs_show() {
					return is_show;
				}

				public String getDefault_value() {
					return default_value;
				}

				public String getRegex() {
					return regex;
				}

				public String getField_name() {
					return field_name;
				}

				public String getForm_name() {
					return form_name;
				}

				public String getForm_value() {
					return form_value;
				}

				public String getInfo() {
					return info;
				}

				public String getDetails() {
					return details;
				}
			}
		}
	}

	/***
	 * Gson + 泛型解析
	 */
	public static UserGravideInfoRecordBean getRecord(String response) {
		// Single-object counterpart of the list parsers in the other beans: CommonJson wraps one
		// instance rather than a list. A null result from fromJson throws NullPointerException
		// here, because nothing checks it.
		return CommonJson.fromJson(response, UserGravideInfoRecordBean.class).getData();
	}
}
