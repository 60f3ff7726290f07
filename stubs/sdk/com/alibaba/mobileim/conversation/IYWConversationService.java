package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Stand-in for the IM kit: the conversations of one user, kept in memory and shared by every kit
 * of the process (a message sent by A to B shows in B's conversation with A).
 */
public interface IYWConversationService {

	/** The user's conversations that have messages, latest first. */
	java.util.List<YWConversation> getConversationList();

	/** The sum of the unread counts of the user's conversations. */
	int getAllUnreadCount();

	void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

	/** The user's P2P conversation with userId, made when there is none yet. */
	YWConversation getConversationByUserId(String userId, String appKey);

	/**
	 * Sends a message in a conversation of this user: it is added to this conversation and to the
	 * other user's conversation with this user, whose unread count rises. The callback (may be
	 * null) gets onSuccess(message) on the main thread.
	 */
	void sendMessage(YWConversation conversation, YWMessage message, IWxCallback callback);

	/** Sets the unread count of the conversation to 0. */
	void markReaded(YWConversation conversation);
}
