package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the IM kit: told on the main thread when any conversation changes (a message
 * sent or read) or a user logs in or out; the kit's pages refresh on it.
 */
public interface IYWConversationListener {

	void onItemUpdated();
}
