package com.alibaba.mobileim.contact;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the IM kit: asked when a head on the chat page is clicked. The chat page first
 * asks onDisposeProfileHeadClick, then onShowProfileActivity, and starts the first Intent that is
 * not null.
 */
public interface IYWContactHeadClickCallback {

	Intent onDisposeProfileHeadClick(Context context, String userId, String appKey);

	Intent onShowProfileActivity(String userId, String appKey);
}
