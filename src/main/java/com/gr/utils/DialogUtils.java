/*
 * Shows AlertDialogs with fixed 确认/取消 buttons and gates navigation on the stored doctor profile.
 * ifGoWriteData restores the UserDoctor through CookieUtil. If the base profile is unfilled or the
 * doctor is unverified, it shows one of the dialogs and returns false. The dialogs run
 * asynchronously, so the returned result never waits for the user's click.
 */
package com.gr.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.gr.jiujiudoctor.DoctorBaseInfoActivity;
import com.gr.model.bean.UserDoctor;

public class DialogUtils {

    private GoWriteDataInterface goWriteDataInterface;

    public DialogUtils() {
    }
    public DialogUtils(GoWriteDataInterface goWriteDataInterface) {
        this.goWriteDataInterface = goWriteDataInterface;
    }

    /**
     * The negative button is added only when isCancle is true, so without it the dialog has just
     * 确认; show() builds and displays it in one step.
     */
    public static void showDialog(Context context, String title, DialogInterface.OnClickListener PositiveListener, DialogInterface.OnClickListener NegativeListener, boolean isCancle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setPositiveButton("确认", PositiveListener);
        if (isCancle)
            builder.setNegativeButton("取消", NegativeListener);
        builder.show();
    }

    /**
     * 自定义dialog
     *
     * @param context         上下文
     * @param title           标题
     * @param msg             正文
     * @param onClickListener 点击监听
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String msg,
                                                DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // An empty or null title is skipped, so the dialog has no title bar. The 取消 button has a
        // null listener and only dismisses.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.setMessage(msg).setPositiveButton("确认", onClickListener)
                .setNegativeButton("取消", null).show();
        return dialog;
    }


    /**
     * 自定义dialog
     *
     * @param context         上下文
     * @param title           标题
     * @param msg             正文
     * @param onClickListener 点击监听
     */
    public static AlertDialog withoutConfirmDialog(Context context, String title, String msg,
                                                   DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // There is only a 確认-style 确认 button, so the user cannot decline, though back or an
        // outside touch may still cancel the dialog.
        AlertDialog dialog = builder.setMessage(msg).setPositiveButton("确认", onClickListener)
                .show();
        return dialog;
    }

    /**
     * 用来判断是否进入下一页的弹框传递结果的回调interface
     */
    public interface GoWriteDataInterface {
        void haveWrote();

        void notHaveWrote();
    }

    public static boolean ifGoWriteData(final Context context) {
        // Expects a stored profile with non-null is_base_full and is_auth; a null bean or a null
        // field throws NullPointerException.
        UserDoctor doctorBean = CookieUtil.deSerialization(context);
        boolean isCanGo;
        // The checks run in order: an unfilled profile ("0") is reported first even if is_auth is
        // also "0". Navigation is allowed only when both differ from "0".
        if (doctorBean.getIs_base_full().equals("0")) {//没填基本资料
            isCanGo = false;
            DialogUtils.showConfirmDialog(context, "提醒", "您尚未填写资料，部分功能不可用，是否填写？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(context, DoctorBaseInfoActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (doctorBean.getIs_auth().equals("0")) {

            isCanGo = false;
            DialogUtils.withoutConfirmDialog(context, "提醒", "您的医生身份尚未认证完成，请耐心等候", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        } else {
            isCanGo = true;

        }
        LogUtils.e("能否进入下一页？？？" + isCanGo);
        return isCanGo;
    }
}
