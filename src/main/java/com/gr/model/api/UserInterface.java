/*
 * Declares one login operation taking a context, mobile, code and untyped callback.
 */
package com.gr.model.api;

import android.content.Context;

public interface UserInterface {
    void userLogin(Context context, String mobile, String code, Object callback);
}
