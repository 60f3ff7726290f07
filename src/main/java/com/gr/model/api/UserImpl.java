/*
 * Implements UserInterface's single login method for a mobile and code.
 */
package com.gr.model.api;

import android.content.Context;

public class UserImpl implements UserInterface {

    @Override
    public void userLogin(Context context, String mobile, String code, Object callback) {
        // 未实现
    }
}
