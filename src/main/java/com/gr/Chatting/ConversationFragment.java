/*
 * Shows the IM conversation list. On creation it logs the current user into the IM service with
 * the mobile and IM password stored by CookieUtil. After a successful login it requests the
 * conversation list and registers a head-click callback that opens ClientHomeActivity for other
 * users. Tapping a one-to-one conversation hands the contact's id, app key and name to
 * ChattingHelper. Group and custom conversations return false. mIMKit is set only when a mobile is
 * stored, and onItemClick reads it when a contact has no show name.
 */
package com.gr.Chatting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWAccountType;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.ui.WxConversationFragment;
import com.gr.jiujiudoctor.ClientHomeActivity;
import com.gr.utils.CookieUtil;
import com.gr.utils.LogUtils;

/**
 * 消息列表
 */
public class ConversationFragment extends WxConversationFragment {

	private Context context;
	
	private String target_id,target_name,target_appKey;
	
	private YWIMKit mIMKit;
	
	@Override
	public YWAccountType getAccountType() {
		return null;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		final String userid = CookieUtil.deSerialization(context).getMobile();
		String password = CookieUtil.deSerialization(context).getIm_psd();
		// If no mobile is stored, login is skipped and mIMKit stays null.
		if (userid==null||"".equals(userid)) {
			return ;
		}
		// This uses the same user id and app key as ChattingHelper's getIMKitInstance call, so
		// both work with the kit for the same account.
		mIMKit = YWAPI.getIMKitInstance(userid, "YOUR_APP_KEY");
		IYWLoginService loginService = mIMKit.getLoginService();
		YWLoginParam loginParam = YWLoginParam.createLoginParam(userid, password);
		loginService.login(loginParam, new IWxCallback() {
			
			@Override
			public void onSuccess(Object... result) {
				LogUtils.e("聊天登录成功");
				YWIMCore imCore = mIMKit.getIMCore();
				IYWConversationService conversationService = imCore.getConversationService();
				conversationService.getConversationList();
				IYWContactService contactService = mIMKit.getContactService();
				contactService.setContactHeadClickCallback(new IYWContactHeadClickCallback() {
					
					@Override
					public Intent onDisposeProfileHeadClick(Context clickContext,String userId, String appKey) {
						return null;
					}
					
					@Override
					public Intent onShowProfileActivity(String userId, String appKey) {
						Intent intent = null;
						// 点击他人头像时打开其主页
						if (!userId.contains("1111111111")&&!userId.equals(userid)) {
							intent = new Intent(context,ClientHomeActivity.class);
							intent.putExtra("mobile", userId);
							LogUtils.e("点击头像"+userId+"aaaa"+appKey);
						}
						return intent;
					}
				});
			}

			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onError(int errCode, String description) {
				LogUtils.e("chatError:"+errCode+description);
			}
		});
	}
	
	
	@Override
	public boolean onItemClick(final Fragment fragment, final YWConversation conversation) {
		boolean isItemClickConsumed = false;
		YWConversationType type = conversation.getConversationType();
		LogUtils.e("appkey:--"+conversation.getLatestMessageAuthorAppKey()+"name:"+ conversation.getConversationId()+conversation);
		LogUtils.e("name:::"+getCustomConversationName(conversation)+"head:----"+conversation.getConversationId()+"");
		if (type == YWConversationType.P2P) {
			YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
			IYWContact contact = conversationBody.getContact();
			target_id = contact.getUserId();
			target_appKey =contact.getAppKey();
			target_name = contact.getShowName();
			ChattingHelper helper = new ChattingHelper();
			// When the contact has no show name, the name from the contact service's profile info
			// is used instead. This lookup needs the mIMKit that onCreate set.
			if (target_name==null) {
				IYWContactService contactService = mIMKit.getContactService();
				IYWContact contactProfileInfo = contactService.getContactProfileInfo( conversationBody.getContact().getUserId(), conversationBody.getContact().getAppKey());
				target_name = contactProfileInfo.getShowName();
			}
			helper.setTarget_name(target_name);
			helper.setTarget_id(target_id);
			helper.setTarget_appkey(target_appKey);
			helper.setContext(context);
			helper.setIm();
			// Only P2P conversations are marked consumed. The Tribe and Custom branches leave the
			// flag false.
			isItemClickConsumed = true;
			
		} else if (type == YWConversationType.Tribe) {
			
		} else if (type == YWConversationType.Custom) {

		}
		return isItemClickConsumed;
	}

}
