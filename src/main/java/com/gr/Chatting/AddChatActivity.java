/*
 * Shows the hospital's expectant users as a list and opens a one-to-one chat with the row the user
 * taps. BaseActivity's hooks set the layout, find the views and set the title and back button.
 * onResume reloads the list each time the screen comes back to the front and builds a new adapter.
 * An empty result shows a dialog whose button closes the screen. A tapped row's nickname and
 * mobile go to ChattingHelper, which opens the chat.
 */
package com.gr.Chatting;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gr.adapter.AddChatListAdapter;
import com.gr.jiujiudoctor.BaseActivity;
import com.gr.jiujiudoctor.MyApplication;
import com.gr.jiujiudoctor.R;
import com.gr.model.api.UserGravideAPI;
import com.gr.model.bean.UserGravide;
import com.gr.utils.DialogUtils;
import com.gr.volley.VolleyInterface;

import java.util.List;

/**
 * 选择聊天对象
 * */
public class AddChatActivity extends BaseActivity {

	private Context context;
	
	private ListView lv_chat;
	
	private ImageView iv_back;
	
	private AddChatListAdapter adapter;
	
	private List<UserGravide> lists;
	
	private String target_name,target_mobile;
	
    @Override
    public void setContentView() {
    	super.setContentView();
    	setContentView(R.layout.activity_add_chat);
    	// Kept so the anonymous request, dialog and click callbacks can use the activity as their
    	// Context.
    	context = this;
    }
    
    @Override
    public void initViews() {
    	super.initViews();
    	lv_chat = (ListView) findViewById(R.id.lv_add_chat_list);
    	iv_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
    }
    
    @Override
    public void initData() {
    	super.initData();
    	setTile("选择聊天对象");
    	iv_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	MyApplication.isloading = true;
    	UserGravideAPI.searchHospitalAllGravide2(context, "", new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {

			@Override
			public void onSuccess(String response) {
				// lists is replaced on every resume. The item click handler reads this same list
				// by position, so a row and its click match because both come from one response.
				lists = UserGravide.getUserGravideList(response);
				adapter = new AddChatListAdapter(context, lists);
				lv_chat.setAdapter(adapter);
				// 没有可选的聊天对象时提示并关闭页面
				if (lists.size() == 0) {
					DialogUtils.showDialog(context, "您现在还没有可以选择的聊天对象。", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					},null,false);
				}
			}
		});
    }
    
    @Override
    public void initListeners() {
    	super.initListeners();
    	iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	lv_chat.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			// The chat target's id is the row's mobile number, the same kind of id
    			// ChattingHelper uses for the logged-in user.
    			target_name = lists.get(position).getNickname();
    			target_mobile = lists.get(position).getMobile();
    			ChattingHelper helper = new ChattingHelper();
    			helper.setTarget_name(target_name);
    			helper.setTarget_id(target_mobile);
    			helper.setContext(context);
    			// Because this key is not empty, ChattingHelper uses it instead of its own app
    			// key.
    			helper.setTarget_appkey("YOUR_TARGET_APP_KEY");
    			helper.setIm();
    		}
    	});
    }
}
