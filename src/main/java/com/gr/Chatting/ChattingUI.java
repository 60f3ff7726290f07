/*
 * Customizes the look of the IM SDK's chat page. It hides the SDK title, picks bubble backgrounds
 * and text colours by message type, sets the image save folder, restyles the record button and
 * supplies the default avatar. Subtypes 0 to 3 and 8 get the app's left bubble for incoming
 * messages and its right bubble for the user's own. Subtypes 66 and 17 get -1. Any other subtype
 * takes the SDK's default background from super.
 */
package com.gr.Chatting;

import android.graphics.Canvas;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.gr.jiujiudoctor.R;
import com.gr.utils.FileUtils;

public class ChattingUI extends IMChattingPageUI {

	public ChattingUI(Pointcut pointcut) {
		super(pointcut);
	}

	@Override
	public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
		// The SDK title is always hidden. ChattingHelper registers its own tab-bar title through
		// showCustomView instead.
		return true;
	}
	
	 @Override
	    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean isSelf) {
	        //自定义以消息subtype判断，根据不同的消息类型返回不同的背景
	        //调用super才会使用默认的背景
	        int result = 0;
	        switch (message.getSubType()) {
	            case 0:
	            case 2:
	                if (!isSelf) {
	                    result = R.drawable.private_left;
	                }else {
	                    result = R.drawable.private_right;
	                }
	                break;
	            case 1:
	                if (!isSelf) {
	                    result = R.drawable.private_left;
	                }else {
	                    result = R.drawable.private_right;
	                }
	                break;
	            case 3:
	                if (!isSelf) {
	                    result = R.drawable.private_left;
	                }else {
	                    result = R.drawable.private_right;
	                }
	                break;
	            case 8:
	                if (!isSelf) {
	                    result = R.drawable.private_left;
	                }else {
	                    result = R.drawable.private_right;
	                }
	                break;
	                case 66:
	                case 17:
	                // Both branches give -1, so the sender does not matter for these subtypes.
	                // ChattingOperation draws these subtypes itself in getCustomMessageView.
	                result = isSelf ? -1 : -1;
	                break;
	            default:
	                //使用默认的消息背景
	                result = super.getMsgBackgroundResId(conversation, message, isSelf);
	                break;
	        }
	        return result;
	    }
	

	@Override
	public String getImageSavePath(Fragment fragment, YWMessage custom_message) {
		// Saved images always go under SDPATH plus /jiujiu/images, whatever the fragment or
		// message.
		return FileUtils.SDPATH + "/jiujiu/images";
	}

	@Override
	public int getCustomTextColor(YWConversation conversation,boolean isSelf, int msgType) {
		// This initial blue is overwritten in every branch. Type 1 gets black, types 2 and 3 get
		// blue, and any other type gets the SDK's colour.
		int resId = R.color.txt_blue;
		switch (msgType) {
		case 1:
			resId = R.color.txt_black;
			break;
		case 2:
		case 3:
			resId = R.color.txt_blue;
			break;
		default:
			resId = super.getCustomTextColor(conversation, isSelf, msgType);
			break;
		}
		return resId;
	}

	@Override
	public void onCustomDrawRecordButton(Canvas canvas, RecordButton recordButton) {
		// The canvas is not used. The background, label and text colour are applied to the button
		// itself each time this callback runs.
		recordButton.setBackgroundResource(R.drawable.private_letter_btn_red);
		recordButton.setText("按住录音");
		recordButton.setTextColor(recordButton.getResources().getColor(R.color.txt_blue));
	}

	@Override
	public int getDefaultHeadImageResId() {
		return R.drawable.avatar_default;
	}

	@Override
	public boolean needHideFaceView() {
		return false;
	}
	
}
