package com.gr.jiujiudoctor;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.gr.adapter.PrivateLetterListViewAdapter;
import com.gr.model.api.PrivateLetterAPI;
import com.gr.model.bean.PrivateLetterGetAllListBean;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能： 私信对话页面
 * The dialogue with one user, opened with the extras "target_user_id", "name" and "letter_id".
 * The whole dialogue is loaded once; after that only the letters after the last one shown are
 * fetched (getNewDialogue), every REFRESH_TIME while the screen is in front and after each send.
 * Without a letter_id the letter is looked up by the target user (getLetter).
 */
public class PrivateLetterActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private ImageView iv_back;
	private ListView lv_letter;
	private EditText edt_content;
	private Button btn_send;
	private PrivateLetterListViewAdapter adapter;
	/**
	 * The adapter keeps this same list, so letters are added to it and the adapter notified.
	 */
	private List<PrivateLetterGetAllListBean.DataEntity.ListEntity> lists;

	private String target_user_id;//对方用户id
	private String name;//对方昵称
	private String letter_id;//私信id

	/**
	 * 刷新间隔（毫秒）
	 */
	private static final int REFRESH_TIME = 10000;
	private Handler handler = new Handler();
	private Runnable refresh = new Runnable() {
		@Override
		public void run() {
			getNewDialogue();
			handler.postDelayed(this, REFRESH_TIME);
		}
	};

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_private_letter);
		context = PrivateLetterActivity.this;
	}

	@Override
	public void initViews() {
		super.initViews();
		iv_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
		lv_letter = (ListView) findViewById(R.id.lv_private_letter_list);
		edt_content = (EditText) findViewById(R.id.edt_private_letter_content);
		btn_send = (Button) findViewById(R.id.btn_private_letter_send);
	}

	@Override
	public void initData() {
		super.initData();
		iv_back.setVisibility(View.VISIBLE);
		target_user_id = getIntent().getStringExtra("target_user_id");
		name = getIntent().getStringExtra("name");
		letter_id = getIntent().getStringExtra("letter_id");
		setTile(name);

		lists = new ArrayList<>();
		adapter = new PrivateLetterListViewAdapter(context, lists);
		lv_letter.setAdapter(adapter);

		if (TextUtils.isEmpty(letter_id)) {
			getLetter();
		} else {
			getDialogue();
		}
	}

	@Override
	public void initListeners() {
		super.initListeners();
		iv_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.postDelayed(refresh, REFRESH_TIME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(refresh);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_tabbar_goback:
				finish();
				break;
			case R.id.btn_private_letter_send:
				sendDialogue();
				break;
		}
	}

	/**
	 * 获取对话记录：替换整个列表
	 */
	private void getDialogue() {
		MyApplication.iscache = false;
		PrivateLetterAPI.getDialogue(context, letter_id, new VolleyInterface(context,
				VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
			@Override
			public void onSuccess(String result) {
				PrivateLetterGetAllListBean bean = new Gson().fromJson(result, PrivateLetterGetAllListBean.class);
				showAll(bean.getData().getList());
			}
		});
	}

	/**
	 * 按对方用户查找私信：取得私信id和对话记录
	 */
	private void getLetter() {
		MyApplication.iscache = false;
		PrivateLetterAPI.getLetter(context, target_user_id, new VolleyInterface(context,
				VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
			@Override
			public void onSuccess(String result) {
				PrivateLetterGetAllListBean bean = new Gson().fromJson(result, PrivateLetterGetAllListBean.class);
				letter_id = bean.getData().getLetter_id();
				showAll(bean.getData().getList());
			}
		});
	}

	/**
	 * 获取最新对话记录：最后一条之后的私信追加到列表末尾。With nothing shown yet the whole dialogue is
	 * loaded instead, and without a letter there is nothing to fetch.
	 */
	private void getNewDialogue() {
		if (TextUtils.isEmpty(letter_id)) {
			return;
		}
		if (lists.size() == 0) {
			getDialogue();
			return;
		}
		MyApplication.iscache = false;
		MyApplication.isloading = false;
		String re_dia_id = lists.get(lists.size() - 1).getId();
		PrivateLetterAPI.getNewDialogue(context, letter_id, re_dia_id, new VolleyInterface(context,
				VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
			@Override
			public void onSuccess(String result) {
				PrivateLetterGetAllListBean bean = new Gson().fromJson(result, PrivateLetterGetAllListBean.class);
				List<PrivateLetterGetAllListBean.DataEntity.ListEntity> news = bean.getData().getList();
				if (news.size() > 0) {
					lists.addAll(news);
					adapter.notifyDataSetChanged();
					lv_letter.setSelection(lists.size() - 1);
				}
			}
		});
	}

	/**
	 * 发送文字私信，成功后清空输入框并取回新私信
	 */
	private void sendDialogue() {
		String content = edt_content.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showShort(context, "请输入私信内容");
			return;
		}
		PrivateLetterAPI.sendDialogue(context, letter_id, target_user_id, content, "", "", "", "", "",
				new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
					@Override
					public void onSuccess(String result) {
						edt_content.setText("");
						// The first letter to a user starts the letter, whose id getLetter then finds.
						if (TextUtils.isEmpty(letter_id)) {
							getLetter();
						} else {
							getNewDialogue();
						}
					}
				});
	}

	private void showAll(List<PrivateLetterGetAllListBean.DataEntity.ListEntity> all) {
		lists.clear();
		lists.addAll(all);
		adapter.notifyDataSetChanged();
		if (lists.size() > 0) {
			lv_letter.setSelection(lists.size() - 1);
		}
	}
}
