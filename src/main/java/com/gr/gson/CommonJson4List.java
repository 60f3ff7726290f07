/*
 * Same wrapper as CommonJson, but data is a JSON array whose elements are each parsed as the given
 * class; AdData.getAdData reads ad lists through it.
 */
package com.gr.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson + 泛型解析：{"status": "1", "info": "...", "data": [...]}，data 为 T 的数组
 */
public class CommonJson4List<T> {

	private String status;
	private String info;
	private List<T> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	/**
	 * 把返回的json解析成CommonJson4List，data 的每一项按 clazz 解析
	 */
	public static <T> CommonJson4List<T> fromJson(String json, Class<T> clazz) {
		Gson gson = new Gson();
		// With the type CommonJson4List<clazz>, the List<T> field resolves to List<clazz>, so each
		// array element becomes a clazz instance; malformed JSON makes Gson throw
		// JsonSyntaxException.
		Type objectType = TypeToken.getParameterized(CommonJson4List.class, clazz).getType();
		return gson.fromJson(json, objectType);
	}

}
