/*
 * Generic wrapper for server replies made of status, info and one data object. fromJson builds the
 * parameterized type at run time so that Gson parses data as the given class.
 */
package com.gr.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Gson + 泛型解析：{"status": "1", "info": "...", "data": {...}}，data 为一个 T 对象
 */
public class CommonJson<T> {

	private String status;
	private String info;
	private T data;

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

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	/**
	 * 把返回的json解析成CommonJson，data 按 clazz 解析
	 */
	public static <T> CommonJson<T> fromJson(String json, Class<T> clazz) {
		Gson gson = new Gson();
		// Without this type, erasure would leave T unknown and Gson would turn data into a map
		// instead of a clazz instance.
		Type objectType = TypeToken.getParameterized(CommonJson.class, clazz).getType();
		return gson.fromJson(json, objectType);
	}

}
