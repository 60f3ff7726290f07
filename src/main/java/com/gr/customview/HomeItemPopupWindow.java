package com.gr.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;

/**
 * 首页条目的"更多"菜单（不感兴趣 / 去看看）
 * Shown under the item's more icon, right-aligned to it, as soon as it is made, and dims the
 * activity's window while open. The caller restores the window in its OnDismissListener. "不感兴趣"
 * calls ClickIgnore.ignore(), which is left to dismiss the popup; "去看看" calls ClickGo.go() and
 * then dismisses it.
 */
public class HomeItemPopupWindow extends PopupWindow {

	/**
	 * 不感兴趣
	 */
	public interface ClickIgnore {
		void ignore();
	}

	/**
	 * 去看看
	 */
	public interface ClickGo {
		void go();
	}

	/**
	 * @param context 上下文
	 * @param activity whose window is dimmed while the popup shows
	 * @param parent  the more icon the popup hangs under
	 * @param ignore  run by "不感兴趣"
	 * @param go      run by "去看看"
	 */
	public HomeItemPopupWindow(Context context, Activity activity, View parent,
			final ClickIgnore ignore, final ClickGo go) {
		super(context);
		View view = View.inflate(context, R.layout.popup_home_item, null);
		TextView tv_ignore = (TextView) view.findViewById(R.id.tv_popup_homeitem_ignore);
		TextView tv_go = (TextView) view.findViewById(R.id.tv_popup_homeitem_go);

		tv_ignore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ignore.ignore();
			}
		});
		tv_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go.go();
				dismiss();
			}
		});

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// 背景变暗
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.7f;
		activity.getWindow().setAttributes(lp);

		// 右边和图标对齐
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		showAsDropDown(parent, parent.getWidth() - view.getMeasuredWidth(), 0);
	}
}
