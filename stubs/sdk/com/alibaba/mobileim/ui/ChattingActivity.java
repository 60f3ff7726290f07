package com.alibaba.mobileim.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the IM kit: the chat page (YWIMKit.getChattingActivityIntent). It hosts the
 * ChattingFragment, which shows and sends the messages of the P2P conversation of the extras'
 * user with the target and calls the app's customizations with itself as the fragment.
 */
public class ChattingActivity extends FragmentActivity {

	/** The kit's user id. */
	public static final String EXTRA_USER_ID = "extra_user_id";

	/** The other user's id. */
	public static final String EXTRA_TARGET_ID = "extra_target_id";

	/** The other user's app key. */
	public static final String EXTRA_TARGET_APP_KEY = "extra_target_app_key";

	private static final String TAG_CHATTING = "chatting";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 重建时由FragmentManager恢复聊天Fragment
		if (savedInstanceState == null) {
			ChattingFragment fragment = new ChattingFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, TAG_CHATTING).commit();
		}
	}
}
