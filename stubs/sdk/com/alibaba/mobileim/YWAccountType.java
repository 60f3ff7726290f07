package com.alibaba.mobileim;

/**
 * Stand-in for the IM kit: the kind of account a conversation list is for
 * (WxConversationFragment.getAccountType). The stand-in knows one kind, the app's own accounts,
 * and does not read it further.
 */
public enum YWAccountType {
	APP
}
