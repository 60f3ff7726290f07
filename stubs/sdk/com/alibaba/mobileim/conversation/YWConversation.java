package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM kit: one user's P2P conversation with another user, kept in memory by
 * YWConversationServiceImpl: its messages and unread count.
 */
public class YWConversation {

	private YWP2PConversationBody conversationBody;

	private List<YWMessage> messages = new ArrayList<YWMessage>();

	private int unreadCount;

	YWConversation(IYWContact contact) {
		this.conversationBody = new YWP2PConversationBody(contact);
	}

	public YWConversationType getConversationType() {
		return YWConversationType.P2P;
	}

	/** The other user's id. */
	public String getConversationId() {
		return conversationBody.getContact().getUserId();
	}

	public YWConversationBody getConversationBody() {
		return conversationBody;
	}

	public int getUnreadCount() {
		synchronized (YWConversationServiceImpl.LOCK) {
			return unreadCount;
		}
	}

	/** The latest message, or null when there is none. */
	public YWMessage getLatestMessage() {
		synchronized (YWConversationServiceImpl.LOCK) {
			return messages.isEmpty() ? null : messages.get(messages.size() - 1);
		}
	}

	/** The app key of the latest message's author, or null when there is no message. */
	public String getLatestMessageAuthorAppKey() {
		YWMessage message = getLatestMessage();
		return message == null ? null : message.getAuthorAppKey();
	}

	/** The messages, oldest first (a copy). */
	public List<YWMessage> getMessageList() {
		synchronized (YWConversationServiceImpl.LOCK) {
			return new ArrayList<YWMessage>(messages);
		}
	}

	void addMessage(YWMessage message, boolean unread) {
		messages.add(message);
		if (unread) {
			unreadCount++;
		}
	}

	void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}
