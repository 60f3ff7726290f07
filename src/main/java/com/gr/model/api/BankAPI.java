package com.gr.model.api;

import android.content.Context;

import com.gr.volley.VolleyInterface;
import com.gr.volley.VolleyRequest;

import java.util.HashMap;

/**
 * Static wrappers for withdrawal, money log and bank card calls. Each builds its own form map and
 * posts once.
 */
public class BankAPI {
	/**
	 * 提交提现请求
	 * @param context			上下文
	 * @param user_bank_id		选择的银行卡id
	 * @param money				提现金额(元)
	 * @param vif
	 */
	public static void submit(final Context context, String user_bank_id, String money, VolleyInterface vif){
		// The amount is the caller's string in yuan. It is not parsed or range-checked here, so
		// "12.50" goes out unchanged.
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("user_bank_id", user_bank_id);
		hashMap.put("money", money);
		VolleyRequest.RequestPost(context, "UserDoctorCash/submitCash", "submit", hashMap, vif);
	}



	/**
	 * 获取明细列表
	 * @param context	上下文
	 * @param p			页码
	 * @param vif
	 */
	public static void getList(final Context context, String p, VolleyInterface vif){
		// The page number is passed as a string under the key "p".
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("p", p);
		VolleyRequest.RequestPost(context, "UserDoctorMoney/getList", "getLog", hashMap, vif);
	}


	/*------------------------ 银行卡相关 ----------------------*/
	/**
	 * 获取银行类型列表
	 * @param context	上下文
	 * @param vif
	 */
	public static void getBankItems(final Context context, VolleyInterface vif){
		// The bank type list and "my banks" both take no parameters, so null is passed for the
		// map.
		VolleyRequest.RequestPost(context, "UserBank/getBankItems", "getBankItems", null, vif);
	}

	/**
	 * 获取我的银行卡
	 * @param context	上下文
	 * @param vif
	 */
	public static void getMyBanks(final Context context, VolleyInterface vif){
		VolleyRequest.RequestPost(context, "UserBank/getMyBanks", "getMyBanks", null, vif);
	}

	/**
	 * 添加银行卡
	 * @param context	上下文
	 * @param bank_id	银行id
	 * @param name		开户名
	 * @param no		银行卡号
	 * @param vif
	 */
	public static void addBankCard(final Context context, String bank_id, String name, String no, VolleyInterface vif){
		// The holder name and card number are sent exactly as given, with no trimming or format
		// check.
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("bank_id", bank_id);
		hashMap.put("name", name);
		hashMap.put("no", no);
		VolleyRequest.RequestPost(context, "UserBank/addBankCard", "addBankCard", hashMap, vif);
	}

	/**
	 * 删除银行卡
	 * @param context
	 * @param user_bank_id
	 * @param vif
	 */
	public static void delBankCard(Context context, String user_bank_id, VolleyInterface vif){
		// Uses the same user_bank_id key as submit. It names a user's card, not the bank_id type
		// used in addBankCard.
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("user_bank_id", user_bank_id);
		VolleyRequest.RequestPost(context, "UserBank/delBankCard", "delBankCard", hashMap, vif);
	}

}
