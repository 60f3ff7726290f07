package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the IM kit: told on the main thread when the total unread count of a user's
 * conversations changes (and after the user logs in).
 */
public interface IYWConversationUnreadChangeListener {

	void onUnreadChange();
}
