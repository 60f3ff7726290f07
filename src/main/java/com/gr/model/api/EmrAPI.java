package com.gr.model.api;

import android.content.Context;

import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

/**
 * Medical record calls. The tags are lowercase labels that differ from the method names.
 */
public class EmrAPI {
	/**
	 * 电子病历首页
	 * @param context	上下文
	 * @param id		病历id
	 * @param user_id	用户id
	 * @param vif		接口
	 */
	public static void EmrIndex(final Context context, String id, String user_id, VolleyInterface vif){
		// Sends the record id and the user id together.
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("id", id);
		hashMap.put("user_id", user_id);
		VolleyRequest.RequestPost(context, "Emr/doctor_index", "emrindex", hashMap, vif);
	}

	/**
	 * 添加&修改档案
	 * @param context	上下文
	 * @param data		要提交的数据
	 * @param vif
	 */
	public static void Add(Context context, HashMap<String , String > data, VolleyInterface vif){
		// The caller's map is posted as is, and this method adds no keys. The same call serves
		// both add and edit.
		VolleyRequest.RequestPost(context, "Emr/doctorAdd", "emradd", data, vif);
	}


	/**
	 * 获取单个档案
	 * @param context	上下文
	 * @param user_id	用户id
	 * @param id		档案id
	 * @param vif
	 */
	public static void get_single(Context context, String user_id, String id, VolleyInterface vif){
		HashMap<String, String> data = new HashMap<>();
		data.put("user_id", user_id);
		data.put("id", id);
		// Unlike delete, fetching a single record sends the user id as well as the record id.
		VolleyRequest.RequestPost(context, "Emr/getSinglePregnancyRecord", "singleRecord", data, vif);
	}

	/**
	 * 获取档案列表
	 * @param context	上下文
	 * @param user_id	用户id
	 * @param vif
	 */
	public static void get_list(Context context, String user_id, VolleyInterface vif){
		HashMap<String, String> data = new HashMap<>();
		data.put("user_id", user_id);
		VolleyRequest.RequestPost(context, "Emr/getPregnancyRecordAll", "emrList", data, vif);
	}

	/**
	 * 删除档案
	 * @param context
	 * @param id
	 * @param vif
	 */
	public static void delete(Context context, String id, VolleyInterface vif){
		HashMap<String, String> data = new HashMap<>();
		data.put("id", id);
		// Deletion sends only the record id, with no user id.
		VolleyRequest.RequestPost(context, "Emr/deleteEmr", "delete", data, vif);
	}



}
