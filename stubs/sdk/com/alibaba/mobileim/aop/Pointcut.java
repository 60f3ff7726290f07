package com.alibaba.mobileim.aop;

/**
 * Stand-in for the IM kit: the marker type of the kit's customization points. The customization
 * bases (IMConversationListUI, IMChattingPageUI, IMChattingPageOperateion) implement it, so a
 * subclass of any of them can be registered with YWAPI.bindAdvice. The stand-in builds each
 * registered class with its (Pointcut) constructor and passes null: it has no pointcut objects.
 */
public interface Pointcut {
}
