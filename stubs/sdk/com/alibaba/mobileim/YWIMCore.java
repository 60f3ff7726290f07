package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversationServiceImpl;

/**
 * Stand-in for the IM kit: the messaging core of one kit's user, giving its conversation service.
 */
public class YWIMCore {

	private IYWConversationService conversationService;

	YWIMCore(String userId, String appKey) {
		conversationService = new YWConversationServiceImpl(userId, appKey);
	}

	public IYWConversationService getConversationService() {
		return conversationService;
	}
}
