/*
 * refresh fetches the login kit on every call and takes its conversation service's list, or an
 * empty list when no user is logged in. It does nothing before onCreateView has made the adapter.
 * onResume registers the conversation listener and refreshes, and onPause unregisters it, so
 * changes reach the list only while the page is resumed. Rows are built in code and reused through
 * the ViewHolder tag. Each row shows getCustomConversationName, the summary of the latest message
 * ("[消息]" for custom ones, empty when there is none) and a red unread badge that is hidden at
 * zero.
 */
package com.alibaba.mobileim.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWAccountType;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationServiceImpl;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM kit: the conversation list of the logged-in user (YWAPI.getLoginKit): name,
 * latest message and unread count of each conversation, under the title of the registered
 * IMConversationListUI. It refreshes when conversations change and on a row click calls
 * onItemClick; a P2P click it is not told was handled opens the chat page.
 */
public class WxConversationFragment extends Fragment {

	private ListView lv_conversation;

	private ConversationAdapter adapter;

	private List<YWConversation> conversations = new ArrayList<YWConversation>();

	private YWIMKit kit;

	private IYWConversationListener conversationListener = new IYWConversationListener() {

		@Override
		public void onItemUpdated() {
			refresh();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		LinearLayout ll_main = new LinearLayout(context);
		ll_main.setOrientation(LinearLayout.VERTICAL);
		ll_main.setBackgroundColor(Color.WHITE);

		View title = null;
		IMConversationListUI conversationListUI = YWAPI.getAdvice(IMConversationListUI.class);
		if (conversationListUI != null) {
			title = conversationListUI.getCustomConversationListTitle(this, context, inflater);
		}
		if (title == null) {
			TextView tv_title = new TextView(context);
			tv_title.setText("消息");
			tv_title.setGravity(Gravity.CENTER);
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv_title.setPadding(0, dp(12), 0, dp(12));
			title = tv_title;
		}
		if (title.getParent() != null) {
			((ViewGroup) title.getParent()).removeView(title);
		}
		ll_main.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		lv_conversation = new ListView(context);
		adapter = new ConversationAdapter();
		lv_conversation.setAdapter(adapter);
		lv_conversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				YWConversation conversation = conversations.get(position);
				boolean consumed = WxConversationFragment.this.onItemClick(WxConversationFragment.this, conversation);
				if (!consumed && kit != null && conversation.getConversationType() == YWConversationType.P2P) {
					IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
					startActivity(kit.getChattingActivityIntent(contact.getUserId(), contact.getAppKey()));
				}
			}
		});
		ll_main.addView(lv_conversation, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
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

	/**
	 * Called on a row click; returns true when the click was handled.
	 */
	public boolean onItemClick(Fragment fragment, YWConversation conversation) {
		return false;
	}

	/**
	 * The kind of account the list is for.
	 */
	public YWAccountType getAccountType() {
		return YWAccountType.APP;
	}

	/**
	 * The name a row shows: the contact's show name, else its profile's.
	 */
	public String getCustomConversationName(YWConversation conversation) {
		IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
		if (contact.getShowName() != null) {
			return contact.getShowName();
		}
		if (kit != null) {
			return kit.getContactService().getContactProfileInfo(contact.getUserId(), contact.getAppKey()).getShowName();
		}
		return contact.getUserId();
	}

	private void refresh() {
		if (adapter == null) {
			return;
		}
		kit = YWAPI.getLoginKit();
		conversations = kit == null ? new ArrayList<YWConversation>() : kit.getIMCore().getConversationService().getConversationList();
		adapter.notifyDataSetChanged();
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The text a row shows for the latest message. */
	static String getMessageSummary(YWMessage message) {
		if (message == null) {
			return "";
		}
		if (message.isCustom()) {
			return "[消息]";
		}
		return message.getMessageBody().getContent();
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public Object getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				Context context = parent.getContext();
				holder = new ViewHolder();
				LinearLayout ll_item = new LinearLayout(context);
				ll_item.setOrientation(LinearLayout.HORIZONTAL);
				ll_item.setGravity(Gravity.CENTER_VERTICAL);
				ll_item.setPadding(dp(15), dp(10), dp(15), dp(10));
				LinearLayout ll_text = new LinearLayout(context);
				ll_text.setOrientation(LinearLayout.VERTICAL);
				holder.tv_name = new TextView(context);
				holder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				holder.tv_name.setTextColor(Color.BLACK);
				holder.tv_name.setSingleLine(true);
				holder.tv_content = new TextView(context);
				holder.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				holder.tv_content.setTextColor(Color.GRAY);
				holder.tv_content.setSingleLine(true);
				ll_text.addView(holder.tv_name);
				ll_text.addView(holder.tv_content);
				ll_item.addView(ll_text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				holder.tv_unread = new TextView(context);
				holder.tv_unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				holder.tv_unread.setTextColor(Color.WHITE);
				holder.tv_unread.setTypeface(Typeface.DEFAULT_BOLD);
				holder.tv_unread.setGravity(Gravity.CENTER);
				holder.tv_unread.setMinWidth(dp(20));
				holder.tv_unread.setPadding(dp(5), 0, dp(5), 0);
				GradientDrawable badge = new GradientDrawable();
				badge.setColor(Color.RED);
				badge.setCornerRadius(dp(10));
				holder.tv_unread.setBackgroundDrawable(badge);
				ll_item.addView(holder.tv_unread);
				convertView = ll_item;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			YWConversation conversation = conversations.get(position);
			holder.tv_name.setText(getCustomConversationName(conversation));
			holder.tv_content.setText(getMessageSummary(conversation.getLatestMessage()));
			int unread = conversation.getUnreadCount();
			if (unread > 0) {
				holder.tv_unread.setText(String.valueOf(unread));
				holder.tv_unread.setVisibility(View.VISIBLE);
			} else {
				holder.tv_unread.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_content;
		TextView tv_unread;
	}
}
