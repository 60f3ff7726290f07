/*
 * Conversations and messages are held in static maps in this process and never leave it, unlike
 * the real kit, which delivers them through its server to other devices. Only kits in the same
 * process see each other's messages, and everything is lost when the process ends or YWAPI.reset
 * runs.
 */
package com.alibaba.mobileim.conversation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.YWContactImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IM kit: the conversation service of one user (one per YWIMKit). The
 * conversations, messages and unread counts of all users live in the static maps below, so every
 * kit of the process sees the same state. Listeners are called on the main thread.
 */
public class YWConversationServiceImpl implements IYWConversationService {

	static final Object LOCK = new Object();

	/** user id -> (other user's id -> conversation) */
	private static final Map<String, Map<String, YWConversation>> conversations = new HashMap<String, Map<String, YWConversation>>();

	/** user id -> that user's unread listeners */
	private static final Map<String, List<IYWConversationUnreadChangeListener>> unreadListeners = new HashMap<String, List<IYWConversationUnreadChangeListener>>();

	private static final List<IYWConversationListener> conversationListeners = new ArrayList<IYWConversationListener>();

	private String userId;

	private String appKey;

	public YWConversationServiceImpl(String userId, String appKey) {
		this.userId = userId;
		this.appKey = appKey;
	}

	@Override
	public List<YWConversation> getConversationList() {
		List<YWConversation> list = new ArrayList<YWConversation>();
		synchronized (LOCK) {
			Map<String, YWConversation> map = conversations.get(userId);
			if (map != null) {
				for (YWConversation conversation : map.values()) {
					if (conversation.getLatestMessage() != null) {
						list.add(conversation);
					}
				}
			}
		}
		Collections.sort(list, new Comparator<YWConversation>() {

			@Override
			public int compare(YWConversation lhs, YWConversation rhs) {
				long l = lhs.getLatestMessage().getMsgId();
				long r = rhs.getLatestMessage().getMsgId();
				return l == r ? 0 : (l > r ? -1 : 1);
			}
		});
		return list;
	}

	@Override
	public int getAllUnreadCount() {
		synchronized (LOCK) {
			return unreadCountOf(userId);
		}
	}

	@Override
	public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
		synchronized (LOCK) {
			List<IYWConversationUnreadChangeListener> list = unreadListeners.get(userId);
			if (list == null) {
				list = new ArrayList<IYWConversationUnreadChangeListener>();
				unreadListeners.put(userId, list);
			}
			list.add(listener);
		}
	}

	@Override
	public YWConversation getConversationByUserId(String userId, String appKey) {
		synchronized (LOCK) {
			return conversationOf(this.userId, userId, appKey);
		}
	}

	@Override
	public void sendMessage(YWConversation conversation, YWMessage message, final IWxCallback callback) {
		String targetId = conversation.getConversationId();
		String targetAppKey = ((YWP2PConversationBody) conversation.getConversationBody()).getContact().getAppKey();
		boolean targetUnreadChanged = false;
		synchronized (LOCK) {
			message.setSent(userId, appKey);
			conversationOf(userId, targetId, targetAppKey).addMessage(message, false);
			// 发给自己的消息只记一次
			if (!TextUtils.equals(userId, targetId)) {
				conversationOf(targetId, userId, appKey).addMessage(message, true);
				targetUnreadChanged = true;
			}
		}
		if (targetUnreadChanged) {
			notifyUnreadChange(targetId);
		}
		notifyConversationChange();
		// In this stub a send never fails: the callback always gets onSuccess and never onError or
		// onProgress, while the real kit reports failed sends through onError.
		if (callback != null) {
			final YWMessage sent = message;
			post(new Runnable() {

				@Override
				public void run() {
					callback.onSuccess(sent);
				}
			});
		}
	}

	@Override
	public void markReaded(YWConversation conversation) {
		boolean changed = false;
		synchronized (LOCK) {
			YWConversation mine = conversationOf(userId, conversation.getConversationId(), null);
			if (mine.getUnreadCount() > 0) {
				mine.setUnreadCount(0);
				changed = true;
			}
		}
		// 未读数没有变化时不通知，页面刷新时再标记已读不会循环
		if (changed) {
			notifyUnreadChange(userId);
			notifyConversationChange();
		}
	}

	/** Adds a listener told of every change of any user's conversations and of logins. */
	public static void addConversationListener(IYWConversationListener listener) {
		synchronized (LOCK) {
			conversationListeners.add(listener);
		}
	}

	public static void removeConversationListener(IYWConversationListener listener) {
		synchronized (LOCK) {
			conversationListeners.remove(listener);
		}
	}

	/**
	 * Called by the login service when the user logs in or out: the user's unread listeners and
	 * all conversation listeners are told.
	 */
	public static void notifyLoginChange(String userId) {
		notifyUnreadChange(userId);
		notifyConversationChange();
	}

	/** Forgets every conversation and listener (a fresh process). */
	public static void clearAll() {
		synchronized (LOCK) {
			conversations.clear();
			unreadListeners.clear();
			conversationListeners.clear();
		}
	}

	/** Must hold LOCK. */
	private static YWConversation conversationOf(String userId, String targetId, String targetAppKey) {
		Map<String, YWConversation> map = conversations.get(userId);
		if (map == null) {
			map = new LinkedHashMap<String, YWConversation>();
			conversations.put(userId, map);
		}
		YWConversation conversation = map.get(targetId);
		if (conversation == null) {
			conversation = new YWConversation(new YWContactImpl(targetId, targetAppKey, null));
			map.put(targetId, conversation);
		}
		return conversation;
	}

	/** Must hold LOCK. */
	private static int unreadCountOf(String userId) {
		int count = 0;
		Map<String, YWConversation> map = conversations.get(userId);
		if (map != null) {
			for (YWConversation conversation : map.values()) {
				count += conversation.getUnreadCount();
			}
		}
		return count;
	}

	private static void notifyUnreadChange(String userId) {
		List<IYWConversationUnreadChangeListener> list;
		synchronized (LOCK) {
			List<IYWConversationUnreadChangeListener> listeners = unreadListeners.get(userId);
			if (listeners == null) {
				return;
			}
			list = new ArrayList<IYWConversationUnreadChangeListener>(listeners);
		}
		for (final IYWConversationUnreadChangeListener listener : list) {
			post(new Runnable() {

				@Override
				public void run() {
					listener.onUnreadChange();
				}
			});
		}
	}

	private static void notifyConversationChange() {
		List<IYWConversationListener> list;
		synchronized (LOCK) {
			list = new ArrayList<IYWConversationListener>(conversationListeners);
		}
		for (final IYWConversationListener listener : list) {
			post(new Runnable() {

				@Override
				public void run() {
					listener.onItemUpdated();
				}
			});
		}
	}

	/** Runs the task on the main thread, as an asynchronous service answers. */
	static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
