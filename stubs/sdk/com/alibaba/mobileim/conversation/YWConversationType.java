package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the IM kit: the kinds of conversation. The stand-in keeps P2P conversations only.
 */
public enum YWConversationType {
	P2P, Tribe, Custom
}
