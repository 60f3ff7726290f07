package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the IM kit: what a conversation is with (YWConversation.getConversationBody);
 * cast it to the body of the conversation's type.
 */
public interface YWConversationBody {
}
