package com.alibaba.mobileim;

import android.app.ActivityThread;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactImpl;
import com.alibaba.mobileim.conversation.YWConversationServiceImpl;
import com.alibaba.mobileim.ui.ChattingActivity;

/**
 * Stand-in for the IM kit: the kit of one user (YWAPI.getIMKitInstance): its login service
 * (checked against YWAPI's in-memory accounts), its messaging core, its contacts, the chat page's
 * Intent and the custom title view the chat page shows.
 */
public class YWIMKit {

	private String userId;

	private String appKey;

	private volatile boolean loggedIn;

	private View customView;

	private YWIMCore imCore;

	private IYWContactHeadClickCallback contactHeadClickCallback;

	private IYWLoginService loginService = new IYWLoginService() {

		@Override
		public void login(YWLoginParam loginParam, final IWxCallback callback) {
			final String account = loginParam.getUserId();
			final String password = loginParam.getPassword();
			final int errCode;
			final String description;
			if (TextUtils.isEmpty(account) || !account.equals(userId)) {
				errCode = ERROR_WRONG_ACCOUNT;
				description = "账号错误";
			} else if (TextUtils.isEmpty(password)) {
				errCode = ERROR_EMPTY_PASSWORD;
				description = "密码为空";
			} else if (!YWAPI.checkAccount(account, password)) {
				errCode = ERROR_WRONG_PASSWORD;
				description = "密码错误";
			} else {
				errCode = 0;
				description = null;
				loggedIn = true;
				YWAPI.setLoginKit(YWIMKit.this);
			}
			YWAPI.post(new Runnable() {

				@Override
				public void run() {
					if (errCode == 0) {
						callback.onSuccess();
					} else {
						callback.onError(errCode, description);
					}
				}
			});
			if (errCode == 0) {
				YWConversationServiceImpl.notifyLoginChange(userId);
			}
		}

		@Override
		public void logout(final IWxCallback callback) {
			loggedIn = false;
			YWAPI.clearLoginKit(YWIMKit.this);
			YWAPI.post(new Runnable() {

				@Override
				public void run() {
					callback.onSuccess();
				}
			});
			YWConversationServiceImpl.notifyLoginChange(userId);
		}
	};

	private IYWContactService contactService = new IYWContactService() {

		@Override
		public IYWContact getContactProfileInfo(String userId, String appKey) {
			return new YWContactImpl(userId, appKey, userId);
		}

		@Override
		public void setContactHeadClickCallback(IYWContactHeadClickCallback callback) {
			contactHeadClickCallback = callback;
		}

		@Override
		public IYWContactHeadClickCallback getContactHeadClickCallback() {
			return contactHeadClickCallback;
		}
	};

	YWIMKit(String userId, String appKey) {
		this.userId = userId;
		this.appKey = appKey;
		this.imCore = new YWIMCore(userId, appKey);
	}

	public String getUserId() {
		return userId;
	}

	public String getAppKey() {
		return appKey;
	}

	/** True between a successful login and a logout. */
	public boolean isLoggedIn() {
		return loggedIn;
	}

	public IYWLoginService getLoginService() {
		return loginService;
	}

	public YWIMCore getIMCore() {
		return imCore;
	}

	public IYWContactService getContactService() {
		return contactService;
	}

	/**
	 * The Intent of the chat page (ChattingActivity) of this kit's user with targetId.
	 */
	public Intent getChattingActivityIntent(String targetId, String appKey) {
		Intent intent = new Intent();
		// 聊天页在应用自己的包里（清单中声明）
		intent.setClassName(ActivityThread.currentApplication().getPackageName(), ChattingActivity.class.getName());
		intent.putExtra(ChattingActivity.EXTRA_USER_ID, userId);
		intent.putExtra(ChattingActivity.EXTRA_TARGET_ID, targetId);
		intent.putExtra(ChattingActivity.EXTRA_TARGET_APP_KEY, appKey);
		return intent;
	}

	/**
	 * The title view the next chat page shows at its top.
	 */
	public void showCustomView(View view) {
		customView = view;
	}

	/** The view given to showCustomView last, or null. */
	public View getCustomView() {
		return customView;
	}
}
