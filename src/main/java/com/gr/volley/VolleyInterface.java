/*
 * Wraps a caller's success handling in Volley listeners that decode the server's JSON into Result,
 * show its info text, send login-expired replies to the login screen, turn network failures into
 * short messages and dismiss a loading dialog. The constructor shows that dialog when
 * MyApplication.isloading is true. loadingListener and loadingErrorListener then build the
 * listeners a request uses, and either one dismisses the dialog when a reply or an error arrives.
 * Subclasses supply onSuccess, which receives the raw response string rather than the parsed
 * Result.
 */
package com.gr.volley;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.gr.jiujiudoctor.DoctorLoginActivity;
import com.gr.jiujiudoctor.MyApplication;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.Result;
import com.gr.utils.CookieUtil;
import com.gr.utils.LogUtils;
import com.gr.utils.SPUtils;
import com.gr.utils.ToastUtils;

/**
 * 接口类
 */
public abstract class VolleyInterface {
    public Context context;
    /**
     * These two fields are static, so every instance shares one slot for each listener. The
     * constructor and each builder call overwrite them.
     */
    public static Response.Listener<String> mlistener;
    public static Response.ErrorListener mErrorlistener;
    /**
     * The dialog is only created when MyApplication.isloading was true at construction. Otherwise
     * it stays null and both dismiss checks skip it.
     */
    private Dialog loadingDialog;
    private Gson gson;

    public VolleyInterface(Context context, Response.Listener<String> mListener,
                           Response.ErrorListener errorListener) {
        super();
        this.context = context;
        this.mlistener = mListener;
        this.mErrorlistener = errorListener;
        gson = new Gson();
        if (MyApplication.isloading) {
            loadingDialog = new Dialog(context, R.style.TRANSDIALOG);
            loadingDialog.setContentView(R.layout.loading_dialog);
            loadingDialog.getWindow().setBackgroundDrawableResource(
                    io.vov.vitamio.R.color.transparent);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    /**
     * Method to perform action when response is received.
     *
     * @param result Result value of the operation
     */

    public abstract void onSuccess(String result);

    /**
     * Each call returns a new listener. The static field holds whichever listener any instance
     * built last.
     */
    public Response.Listener<String> loadingListener() {
        mlistener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                try {
                    // The reply is tested in order: success, then login, then error. A reply that
                    // is none of these goes straight to the dialog check.
                    Result result = gson.fromJson(response, Result.class);
                    if (result.isSuccess()) {
                        if (!TextUtils.isEmpty(result.getInfo())) {
                            ToastUtils.showShort(context, result.getInfo());
                        }
                        // The flag is set before onSuccess, so after a success the dismissal below
                        // runs even if the flag was false.
                        MyApplication.isloading = true;
                        onSuccess(response);
                    } else if (result.isLogin()) {
                        SPUtils.clear(context);
                        CookieUtil.removeCookie(context);
                        context.startActivity(new Intent(context, DoctorLoginActivity.class));
                    } else {
                        if (result.isError()) {
                            if (!TextUtils.isEmpty(result.getInfo())) {
                                ToastUtils.showShort(context, result.getInfo());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse failures and any exception thrown by onSuccess end up here, so the
                    // dialog check below still runs.
                    e.printStackTrace();
                }
                if (MyApplication.isloading && loadingDialog != null) {
                    LogUtils.i("load");
                    loadingDialog.dismiss();
                }
            }
        };
        return mlistener;
    }

    public Response.ErrorListener loadingErrorListener() {
        mErrorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("response", error.toString());
				// VolleyError.toString starts with the class name, so a
				// com.android.volley.TimeoutError contains "TimeoutError". An error that matches
				// none of the three names shows no message.
				if ((error.toString()).contains("TimeoutError")) {
                    ToastUtils.showShort(context, "网络超时");
                } else if ((error.toString()).contains("NoConnectionError")) {
                    ToastUtils.showLong(context, "网络异常");
                } else if ((error.toString()).contains("ServerError")) {
                    ToastUtils.showShort(context, "服务器维护中");
                }
                // Both flags are forced true. The next RequestGet may then cache its reply, and
                // the dismissal condition reduces to the dialog being non-null.
                MyApplication.isloading = true;
                MyApplication.iscache = true;
                if (MyApplication.isloading && loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };
        return mErrorlistener;
    }

}
