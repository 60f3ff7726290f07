package com.gr.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gr.jiujiudoctor.HospitalListActivity;
import com.gr.jiujiudoctor.R;
import com.gr.jiujiudoctor.ReferralActivity;
import com.gr.model.api.UserGravideAPI;
import com.gr.volley.VolleyInterface;

/**
 * 孕妈详情的"更多"菜单
 * Shown at the bottom of the screen as soon as it is made. "转诊" opens ReferralActivity and "转院"
 * opens HospitalListActivity in its transfer state (2), both with the client's user_id. "删除用户"
 * asks first, then deletes the client from the hospital's list and closes the client's page.
 */
public class ClinicHomePopupWindow extends PopupWindow implements View.OnClickListener {

	private Context context;
	private Activity activity;
	private String user_id;

	/**
	 * @param context  上下文
	 * @param activity the client's page, closed after the client is deleted
	 * @param parent   any view of the page, the popup is shown at the bottom of its window
	 * @param user_id  the client's id
	 */
	public ClinicHomePopupWindow(Context context, Activity activity, View parent, String user_id) {
		super(context);
		this.context = context;
		this.activity = activity;
		this.user_id = user_id;

		View view = View.inflate(context, R.layout.popup_clinic_home, null);
		view.findViewById(R.id.tv_popup_clinic_referral).setOnClickListener(this);
		view.findViewById(R.id.tv_popup_clinic_transfer).setOnClickListener(this);
		view.findViewById(R.id.tv_popup_clinic_delete).setOnClickListener(this);
		view.findViewById(R.id.tv_popup_clinic_cancel).setOnClickListener(this);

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
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_popup_clinic_referral:// 转诊
			intent = new Intent(context, ReferralActivity.class);
			intent.putExtra("user_id", user_id);
			context.startActivity(intent);
			break;
		case R.id.tv_popup_clinic_transfer:// 转院
			intent = new Intent(context, HospitalListActivity.class);
			intent.putExtra("user_id", user_id);
			intent.putExtra("state", 2);
			context.startActivity(intent);
			break;
		case R.id.tv_popup_clinic_delete:// 删除用户
			dialog();
			break;
		default:
			break;
		}
		dismiss();
	}

	/**
	 * Same wording and button order as the delete dialog of the client list: "确认", the negative
	 * button, deletes.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("是否确定删除此用户?");
		builder.setTitle("确认删除");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				UserGravideAPI.delHospitalListGravide(context, user_id, new VolleyInterface(context,
						VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
					@Override
					public void onSuccess(String response) {
						activity.finish();
					}
				});
			}
		});
		builder.create().show();
	}
}
