package com.gr.customview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.gr.Chatting.ChattingHelper;
import com.gr.jiujiudoctor.GravideRemarkActivity;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.SortModel;

/**
 * 孕妇详情的"更多"菜单
 * Shown at the bottom of the screen as soon as it is made. "发消息" opens the chat with the client
 * (her mobile number is her chat id, name is the chat title); "设置备注" opens GravideRemarkActivity
 * with user_id and her user_state. The chat needs bean for the mobile number, so the message item
 * is hidden when the page was opened without one (from a push).
 */
public class UserGravidePop extends PopupWindow implements View.OnClickListener {

	private Context context;
	private String user_id;
	private String name;
	private SortModel bean;

	/**
	 * @param context 上下文
	 * @param parent  any view of the page, the popup is shown at the bottom of its window
	 * @param user_id the client's id
	 * @param name    the client's name as shown in the page head
	 * @param bean    the client's list entry, may be null
	 */
	public UserGravidePop(Context context, View parent, String user_id, String name, SortModel bean) {
		super(context);
		this.context = context;
		this.user_id = user_id;
		this.name = name;
		this.bean = bean;

		View view = View.inflate(context, R.layout.popup_user_gravide, null);
		View tv_message = view.findViewById(R.id.tv_popup_usergravide_message);
		tv_message.setOnClickListener(this);
		if (bean == null) {
			tv_message.setVisibility(View.GONE);
		}
		view.findViewById(R.id.tv_popup_usergravide_remark).setOnClickListener(this);
		view.findViewById(R.id.tv_popup_usergravide_cancel).setOnClickListener(this);

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_popup_usergravide_message:// 发消息
			ChattingHelper helper = new ChattingHelper();
			helper.setTarget_name(name);
			helper.setTarget_id(bean.getMobile());
			helper.setContext(context);
			helper.setIm();
			break;
		case R.id.tv_popup_usergravide_remark:// 设置备注
			Intent intent = new Intent(context, GravideRemarkActivity.class);
			intent.putExtra("user_id", user_id);
			// Without bean the state is unknown and is sent empty.
			intent.putExtra("user_state", bean == null ? "" : bean.getUser_state());
			context.startActivity(intent);
			break;
		default:
			break;
		}
		dismiss();
	}
}
