/*
 * onNotification and onNotificationOpened both overwrite the static bean, so it holds whatever the
 * later of the two calls parsed. onNotificationOpened then picks a page from the login state and
 * the bean's type, and starts it in a new task.
 */
package com.gr.aliyun;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.PushMessageReceiver;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gr.jiujiudoctor.BankMyActivity;
import com.gr.jiujiudoctor.DoctorLoginActivity;
import com.gr.jiujiudoctor.GravideInfoActivity;
import com.gr.jiujiudoctor.HomeActivity;
import com.gr.jiujiudoctor.NoticeActivity;
import com.gr.model.bean.PushBean;
import com.gr.utils.CookieUtil;
import com.gr.utils.LogUtils;

import java.util.Map;

/**
 * 推送接收器：最近一条通知的附加字段解析成 PushBean 放在静态的 bean 里，页面打开时读取；
 * 点开通知时按 type 打开页面：
 * "message" 首页（会话页签），"system"、"clinic"、"reservation" 通知列表，
 * "gravide" 用户资料（user_id、name、avatar、birthday、days），"money" 我的钱包（money），
 * 其他打开首页；未登录时打开登录页
 */
public class PushReciever extends PushMessageReceiver {

    /**
     * 最近一条通知带来的数据
     */
    public static PushBean bean;

    /**
     * 收到通知
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        LogUtils.i("收到通知：" + title + "，" + summary + "，" + extraMap);
        Gson gson = new Gson();
        // extraMap is turned back into JSON so Gson can map its keys onto PushBean fields; keys
        // with no matching field are dropped.
        bean = gson.fromJson(gson.toJson(extraMap), PushBean.class);
    }

    /**
     * 点开通知
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LogUtils.i("打开通知：" + title + "，" + summary + "，" + extraMap);
        try {
            // Unlike onNotification, this parse catches bad JSON and clears bean, so type becomes
            // null and the fallback page opens.
            bean = new Gson().fromJson(extraMap, PushBean.class);
        } catch (JsonSyntaxException e) {
            LogUtils.e(e.toString());
            bean = null;
        }
        String type = bean != null ? bean.getType() : null;

        Intent intent;
        // Login is checked first, so a logged-out user goes to the login page whatever the type.
        if (CookieUtil.deSerialization(context) == null) {
            intent = new Intent(context, DoctorLoginActivity.class);
        } else if ("system".equals(type) || "clinic".equals(type) || "reservation".equals(type)) {
            intent = new Intent(context, NoticeActivity.class).putExtra("type", type);
        } else if ("gravide".equals(type)) {
            intent = new Intent(context, GravideInfoActivity.class);
        } else if ("money".equals(type)) {
            intent = new Intent(context, BankMyActivity.class);
        } else {
            // "message" 由首页切到会话页签；已打开的首页之上的页面和它本身关掉，不再叠一个首页
            intent = new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // A receiver's context is not an Activity, so NEW_TASK is required to start an activity
        // from here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
