package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversationServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IM kit: its entry point. Gives the kit of a user (one per user id), keeps the
 * in-memory account registry the login checks, and keeps the app's registered customizations
 * (advices), which the kit's pages build with their (Pointcut) constructor.
 */
public class YWAPI {

	private static final Map<String, YWIMKit> kits = new HashMap<String, YWIMKit>();

	/** user id -> password */
	private static final Map<String, String> accounts = new HashMap<String, String>();

	private static final List<Class<? extends Pointcut>> adviceClasses = new ArrayList<Class<? extends Pointcut>>();

	private static final Map<Class<?>, Object> advices = new HashMap<Class<?>, Object>();

	private static volatile YWIMKit loginKit;

	/**
	 * The kit of userId; the first call for a user makes it with appKey, later calls return it.
	 */
	public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
		YWIMKit kit = kits.get(userId);
		if (kit == null) {
			kit = new YWIMKit(userId, appKey);
			kits.put(userId, kit);
		}
		return kit;
	}

	/**
	 * Registers (or changes) the password of an account, as the IM server's account registry.
	 */
	public static synchronized void registerAccount(String userId, String password) {
		accounts.put(userId, password);
	}

	/**
	 * Registers a customization of the kit's pages (a subclass of IMConversationListUI,
	 * IMChattingPageUI or IMChattingPageOperateion with a (Pointcut) constructor).
	 */
	public static synchronized void bindAdvice(Class<? extends Pointcut> adviceClass) {
		adviceClasses.remove(adviceClass);
		adviceClasses.add(adviceClass);
		advices.remove(adviceClass);
	}

	/**
	 * The instance of the advice class registered last that is a baseClass, or null when none is.
	 */
	public static synchronized <T> T getAdvice(Class<T> baseClass) {
		for (int i = adviceClasses.size() - 1; i >= 0; i--) {
			Class<? extends Pointcut> adviceClass = adviceClasses.get(i);
			if (baseClass.isAssignableFrom(adviceClass)) {
				Object advice = advices.get(adviceClass);
				if (advice == null) {
					try {
						advice = adviceClass.getConstructor(Pointcut.class).newInstance((Pointcut) null);
					} catch (Exception e) {
						throw new RuntimeException("cannot create advice " + adviceClass.getName(), e);
					}
					advices.put(adviceClass, advice);
				}
				return baseClass.cast(advice);
			}
		}
		return null;
	}

	/**
	 * The kit whose user logged in last (the user the conversation list shows), or null.
	 */
	public static YWIMKit getLoginKit() {
		return loginKit;
	}

	/**
	 * Forgets all kits, accounts, conversations and listeners (a fresh process). The advices stay:
	 * the application registers them when it is created, which under a test runner comes before
	 * the reset.
	 */
	public static synchronized void reset() {
		kits.clear();
		accounts.clear();
		loginKit = null;
		YWConversationServiceImpl.clearAll();
	}

	/**
	 * True when the password is the account's; the first login of an account registers it.
	 */
	static synchronized boolean checkAccount(String userId, String password) {
		String registered = accounts.get(userId);
		if (registered == null) {
			accounts.put(userId, password);
			return true;
		}
		return registered.equals(password);
	}

	static void setLoginKit(YWIMKit kit) {
		loginKit = kit;
	}

	static void clearLoginKit(YWIMKit kit) {
		if (loginKit == kit) {
			loginKit = null;
		}
	}

	/** Runs the task on the main thread, as an asynchronous service answers. */
	static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
