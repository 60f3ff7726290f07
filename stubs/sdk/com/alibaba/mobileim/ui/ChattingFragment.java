/*
 * onCreate reads the user id, target id and target app key from the arguments, then fetches the
 * kit, its conversation service and the P2P conversation. It falls back to empty anonymous
 * subclasses of both advice classes, so later code calls them without null checks. onCreateView
 * builds the page in code: the custom view (detached from any earlier parent), the optional title,
 * a ListView taking the leftover height, and the input bar. onResume registers the listener and
 * refreshes, and onPause unregisters it; refresh returns early unless the fragment is resumed.
 * Each refresh takes the conversation's message list, scrolls to the last row and marks the
 * conversation read. The adapter uses the advice's view for custom messages and otherwise a
 * coloured TextView.
 */
package com.alibaba.mobileim.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationServiceImpl;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.fundamental.widget.RecordButton;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the IM kit: the content of the chat page (ChattingActivity). Shows the custom
 * title view given to YWIMKit.showCustomView, the kit's title unless the registered
 * IMChattingPageUI hides it, the messages of the conversation (text, and custom ones drawn by the
 * registered IMChattingPageOperateion) with the advice's bubbles, text colours and head image,
 * and an input bar that sends text messages. The conversation is marked read while the page is
 * shown. Message clicks go to the operation advice, head clicks to the contact service's
 * IYWContactHeadClickCallback.
 */
public class ChattingFragment extends Fragment {

	/** getCustomTextColor's msgType of plain text, of a link and of a number. */
	private static final int TEXT_PLAIN = 1;
	private static final int TEXT_URL = 2;
	private static final int TEXT_NUMBER = 3;

	private static final Pattern NUMBER = Pattern.compile("\\+?\\d[\\d-]{5,}\\d");

	private YWIMKit kit;

	private IYWConversationService conversationService;

	private YWConversation conversation;

	private IMChattingPageUI chattingPageUI;

	private IMChattingPageOperateion chattingPageOperation;

	private View customView;

	private ListView lv_message;

	private MessageAdapter adapter;

	private List<YWMessage> messages = new ArrayList<YWMessage>();

	private EditText et_message;

	private IYWConversationListener conversationListener = new IYWConversationListener() {

		@Override
		public void onItemUpdated() {
			refresh();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		kit = YWAPI.getIMKitInstance(args.getString(ChattingActivity.EXTRA_USER_ID), null);
		conversationService = kit.getIMCore().getConversationService();
		conversation = conversationService.getConversationByUserId(args.getString(ChattingActivity.EXTRA_TARGET_ID),
				args.getString(ChattingActivity.EXTRA_TARGET_APP_KEY));
		customView = kit.getCustomView();
		chattingPageUI = YWAPI.getAdvice(IMChattingPageUI.class);
		if (chattingPageUI == null) {
			chattingPageUI = new IMChattingPageUI(null) {
			};
		}
		chattingPageOperation = YWAPI.getAdvice(IMChattingPageOperateion.class);
		if (chattingPageOperation == null) {
			chattingPageOperation = new IMChattingPageOperateion(null) {
			};
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		LinearLayout ll_main = new LinearLayout(context);
		ll_main.setOrientation(LinearLayout.VERTICAL);
		ll_main.setBackgroundColor(0xFFF0F0F0);
		ViewGroup.LayoutParams matchWidth = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		if (customView != null) {
			if (customView.getParent() != null) {
				((ViewGroup) customView.getParent()).removeView(customView);
			}
			ll_main.addView(customView, matchWidth);
		}
		if (!chattingPageUI.needHideTitleView(this, conversation)) {
			TextView tv_title = new TextView(context);
			tv_title.setText(getTargetName());
			tv_title.setGravity(Gravity.CENTER);
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv_title.setTextColor(Color.BLACK);
			tv_title.setBackgroundColor(Color.WHITE);
			tv_title.setPadding(0, dp(12), 0, dp(12));
			ll_main.addView(tv_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		lv_message = new ListView(context);
		lv_message.setDivider(null);
		adapter = new MessageAdapter();
		lv_message.setAdapter(adapter);
		ll_main.addView(lv_message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout ll_input = new LinearLayout(context);
		ll_input.setOrientation(LinearLayout.HORIZONTAL);
		ll_input.setGravity(Gravity.CENTER_VERTICAL);
		ll_input.setBackgroundColor(Color.WHITE);
		ll_input.setPadding(dp(5), dp(5), dp(5), dp(5));
		if (!chattingPageUI.needHideFaceView()) {
			Button btn_face = new Button(context);
			btn_face.setText("\u263A");
			btn_face.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					et_message.getText().insert(Math.max(et_message.getSelectionStart(), 0), "\uD83D\uDE0A");
				}
			});
			ll_input.addView(btn_face);
		}
		// 替身不录音，按下只提示
		RecordButton btn_record = new RecordButton(context);
		btn_record.setText("按住说话");
		btn_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "暂不支持语音消息", Toast.LENGTH_SHORT).show();
			}
		});
		ll_input.addView(btn_record);
		et_message = new EditText(context);
		ll_input.addView(et_message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button btn_send = new Button(context);
		btn_send.setText("发送");
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = et_message.getText().toString();
				if (TextUtils.isEmpty(text.trim())) {
					return;
				}
				conversationService.sendMessage(conversation, YWMessage.createTextMessage(text), null);
				et_message.setText("");
			}
		});
		ll_input.addView(btn_send);
		ll_main.addView(ll_input, matchWidth);
		return ll_main;
	}

	@Override
	public void onResume() {
		super.onResume();
		YWConversationServiceImpl.addConversationListener(conversationListener);
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		YWConversationServiceImpl.removeConversationListener(conversationListener);
	}

	/** Shows the messages again and marks the conversation read. */
	private void refresh() {
		if (!isResumed()) {
			return;
		}
		messages = conversation.getMessageList();
		adapter.notifyDataSetChanged();
		lv_message.setSelection(messages.size() - 1);
		conversationService.markReaded(conversation);
	}

	private String getTargetName() {
		IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
		if (contact.getShowName() != null) {
			return contact.getShowName();
		}
		return kit.getContactService().getContactProfileInfo(contact.getUserId(), contact.getAppKey()).getShowName();
	}

	private boolean isSelf(YWMessage message) {
		return TextUtils.equals(message.getAuthorUserId(), kit.getUserId());
	}

	private void onMessageClick(YWMessage message, View view) {
		if (chattingPageOperation.onMessageClick(this, message)) {
			return;
		}
		if (message.getSubType() != YWMessage.SUB_MSG_TEXT) {
			return;
		}
		String content = message.getMessageBody().getContent();
		Matcher url = Patterns.WEB_URL.matcher(content);
		if (url.find()) {
			chattingPageOperation.onUrlClick(this, message, url.group(), conversation);
			return;
		}
		Matcher number = NUMBER.matcher(content);
		if (number.find()) {
			chattingPageOperation.onNumberClick(getActivity(), number.group(), view);
		}
	}

	private void onHeadClick(YWMessage message) {
		IYWContactHeadClickCallback callback = kit.getContactService().getContactHeadClickCallback();
		if (callback == null) {
			return;
		}
		String userId = message.getAuthorUserId();
		String appKey = message.getAuthorAppKey();
		Intent intent = callback.onDisposeProfileHeadClick(getActivity(), userId, appKey);
		if (intent == null) {
			intent = callback.onShowProfileActivity(userId, appKey);
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/** The text of a text message, in the advice's colours for text, links and numbers. */
	private CharSequence getColoredText(YWMessage message, boolean isSelf) {
		String content = message.getMessageBody().getContent();
		SpannableString text = new SpannableString(content == null ? "" : content);
		int urlColor = chattingPageUI.getCustomTextColor(conversation, isSelf, TEXT_URL);
		int numberColor = chattingPageUI.getCustomTextColor(conversation, isSelf, TEXT_NUMBER);
		List<int[]> urls = new ArrayList<int[]>();
		Matcher url = Patterns.WEB_URL.matcher(text);
		while (url.find()) {
			urls.add(new int[] { url.start(), url.end() });
			if (urlColor != 0) {
				text.setSpan(new ForegroundColorSpan(getResources().getColor(urlColor)), url.start(), url.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		Matcher number = NUMBER.matcher(text);
		while (number.find() && numberColor != 0) {
			boolean inUrl = false;
			for (int[] range : urls) {
				inUrl |= number.start() < range[1] && number.end() > range[0];
			}
			if (!inUrl) {
				text.setSpan(new ForegroundColorSpan(getResources().getColor(numberColor)), number.start(), number.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return text;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			Context context = parent.getContext();
			if (convertView == null) {
				holder = new ViewHolder();
				holder.ll_row = new LinearLayout(context);
				holder.ll_row.setOrientation(LinearLayout.HORIZONTAL);
				holder.ll_row.setPadding(dp(10), dp(8), dp(10), dp(8));
				holder.iv_head_left = new ImageView(context);
				holder.fl_bubble = new FrameLayout(context);
				holder.iv_head_right = new ImageView(context);
				LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				bubbleParams.setMargins(dp(8), 0, dp(8), 0);
				holder.ll_row.addView(holder.iv_head_left, new LinearLayout.LayoutParams(dp(40), dp(40)));
				holder.ll_row.addView(holder.fl_bubble, bubbleParams);
				holder.ll_row.addView(holder.iv_head_right, new LinearLayout.LayoutParams(dp(40), dp(40)));
				convertView = holder.ll_row;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final YWMessage message = messages.get(position);
			boolean isSelf = isSelf(message);
			holder.ll_row.setGravity(isSelf ? Gravity.END : Gravity.START);
			holder.iv_head_left.setVisibility(isSelf ? View.GONE : View.VISIBLE);
			holder.iv_head_right.setVisibility(isSelf ? View.VISIBLE : View.GONE);
			ImageView iv_head = isSelf ? holder.iv_head_right : holder.iv_head_left;
			int headResId = chattingPageUI.getDefaultHeadImageResId();
			if (headResId != 0) {
				iv_head.setImageResource(headResId);
			} else {
				iv_head.setImageDrawable(null);
			}
			iv_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onHeadClick(message);
				}
			});

			holder.fl_bubble.removeAllViews();
			View content = null;
			if (message.isCustom()) {
				content = chattingPageOperation.getCustomMessageView(ChattingFragment.this, message);
				if (content != null && content.getParent() != null) {
					((ViewGroup) content.getParent()).removeView(content);
				}
			}
			if (content == null) {
				TextView tv_content = new TextView(context);
				tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv_content.setMaxWidth(dp(240));
				tv_content.setTextColor(Color.BLACK);
				int textColor = chattingPageUI.getCustomTextColor(conversation, isSelf, TEXT_PLAIN);
				if (textColor != 0) {
					tv_content.setTextColor(getResources().getColor(textColor));
				}
				tv_content.setText(getColoredText(message, isSelf));
				content = tv_content;
			}
			holder.fl_bubble.addView(content);
			// 0：套件默认气泡；-1：不要气泡
			int backgroundResId = chattingPageUI.getMsgBackgroundResId(conversation, message, isSelf);
			if (backgroundResId > 0) {
				holder.fl_bubble.setBackgroundResource(backgroundResId);
			} else if (backgroundResId == 0) {
				GradientDrawable bubble = new GradientDrawable();
				bubble.setColor(isSelf ? 0xFFA0E75A : Color.WHITE);
				bubble.setCornerRadius(dp(6));
				holder.fl_bubble.setBackgroundDrawable(bubble);
				holder.fl_bubble.setPadding(dp(10), dp(8), dp(10), dp(8));
			} else {
				holder.fl_bubble.setBackgroundDrawable(null);
				holder.fl_bubble.setPadding(0, 0, 0, 0);
			}
			holder.fl_bubble.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onMessageClick(message, v);
				}
			});
			return convertView;
		}
	}

	static class ViewHolder {
		LinearLayout ll_row;
		ImageView iv_head_left;
		FrameLayout fl_bubble;
		ImageView iv_head_right;
	}
}
