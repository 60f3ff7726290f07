package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the IM kit: a P2P message kept in memory. Make one with createTextMessage or
 * createMessage and send it with IYWConversationService.sendMessage, which fills in its id,
 * author and time.
 */
public class YWMessage {

	/** A text message. */
	public static final int SUB_MSG_TEXT = 0;

	/** A custom message (the app's own data in the content), drawn by the app's ChattingOperation. */
	public static final int SUB_MSG_CUSTOM = 0x42;

	/** A second custom subtype the app's ChattingOperation reads the same way. */
	public static final int SUB_MSG_CUSTOM_CARD = 0x11;

	private static long lastMsgId = 0;

	private long msgId;

	private int subType;

	private YWMessageBody messageBody;

	private String authorUserId;

	private String authorAppKey;

	private long time;

	private YWMessage(int subType, String content) {
		this.subType = subType;
		this.messageBody = new YWMessageBody(content);
	}

	public static YWMessage createTextMessage(String text) {
		return new YWMessage(SUB_MSG_TEXT, text);
	}

	public static YWMessage createMessage(int subType, String content) {
		return new YWMessage(subType, content);
	}

	/** Called when the message is sent (under YWConversationServiceImpl.LOCK). */
	void setSent(String authorUserId, String authorAppKey) {
		msgId = ++lastMsgId;
		this.authorUserId = authorUserId;
		this.authorAppKey = authorAppKey;
		this.time = System.currentTimeMillis();
	}

	/** True for the subtypes the chat page draws with the app's getCustomMessageView. */
	public boolean isCustom() {
		return subType == SUB_MSG_CUSTOM || subType == SUB_MSG_CUSTOM_CARD;
	}

	public long getMsgId() {
		return msgId;
	}

	public int getSubType() {
		return subType;
	}

	public YWMessageBody getMessageBody() {
		return messageBody;
	}

	public String getAuthorUserId() {
		return authorUserId;
	}

	public String getAuthorAppKey() {
		return authorAppKey;
	}

	/** When it was sent, in ms. */
	public long getTime() {
		return time;
	}
}
