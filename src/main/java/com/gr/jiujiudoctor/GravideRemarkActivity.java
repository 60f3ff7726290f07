/*
 * Lets the user save a remark name, phone, introduction and a set of tags for the user whose
 * user_id and user_state arrive in the starting intent. The tag choices come from the server on
 * every onResume, so tags created in TagAddActivity show up on return. Each selection change
 * rebuilds the shared tags field, which setRemark sends with the three text fields. On success the
 * text values go back to the caller under ClientHomeActivity.REMARK_RESULT. initViews must run
 * before initListeners, because the listeners are attached to the views it looks up.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.customview.flowlayout.FlowLayout;
import com.gr.customview.flowlayout.TagAdapter;
import com.gr.customview.flowlayout.TagFlowLayout;
import com.gr.model.api.PatientRemarkAPI;
import com.gr.model.bean.Tag;
import com.gr.utils.StringUtil;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 添加备注及标签
 */
public class GravideRemarkActivity extends BaseActivity {
	/**
	 * Captured at field initialisation so the anonymous listeners and callbacks below can use the
	 * activity, since their own this is the inner class.
	 */
	private Context context = this;
	private EditText edt_name;
	private EditText edt_mobile;
	private EditText edt_introduce;
	private TextView tv_ok;
	private ImageView iv_goback;
	private TagFlowLayout flow;
	private TextView tv_addtag;
	private List<Tag> taglist;
	/**
	 * Starts empty, so saving without touching any tag sends an empty tag string.
	 */
	private String tags = "";
	private String user_id;
	private String user_state;
	/**
	 * Recreated on every selection event, so it holds only the current selection and never
	 * collects old ones.
	 */
	private List<String> tagslist;
	private String remark_name;
	private String phone;
	private String introduce;

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_gravide_remark);
	}

	@Override
	public void initViews() {
		super.initViews();
		edt_name = (EditText) findViewById(R.id.edt_remark_name);
		edt_mobile = (EditText) findViewById(R.id.edt_remark_mobile);
		edt_introduce = (EditText) findViewById(R.id.edt_remark_introduce);

		tv_ok = (TextView) findViewById(R.id.tv_tabbar_ok);
		iv_goback = (ImageView) findViewById(R.id.iv_tabbar_goback);

		flow = (TagFlowLayout) findViewById(R.id.flow_remark_tag);
		tv_addtag = (TextView) findViewById(R.id.tv_remark_addtag);

		tv_ok.setVisibility(View.VISIBLE);
		iv_goback.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		super.initData();
		setTile("用户备注");
		// getExtras() is dereferenced directly, so the activity must be started with an intent
		// carrying both user_id and user_state.
		user_id = getIntent().getExtras().getString("user_id");
		user_state = getIntent().getExtras().getString("user_state");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than once in initData refreshes the tag list after returning from
		// TagAddActivity.
		getTags();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setRemark();
			}
		});
		iv_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		flow.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				Iterator<Integer> iter = selectPosSet.iterator();
				// 收集选中的标签
				tagslist = new ArrayList<>();
				while (iter.hasNext()) {
					int pos = iter.next();
					// Selected positions index into taglist, the same list the adapter was built
					// from. The contains check drops repeated ids, so two selected tags sharing id
					// 5 add "5" once.
					if (!tagslist.contains(taglist.get(pos).getId())) {
						tagslist.add(taglist.get(pos).getId());
					}
				}
				// 转字串
				tags = StringUtil.combine(tagslist, ",");
			}
		});
		tv_addtag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TagAddActivity.class);
				// Only user_id is passed on; user_state stays in this screen for the tag query.
				intent.putExtra("user_id", user_id);
				startActivity(intent);
			}
		});
	}

	// 保存备注
	private void setRemark() {
		remark_name = edt_name.getText().toString();
		phone = edt_mobile.getText().toString();
		introduce = edt_introduce.getText().toString();
		// Both global flags are cleared just before the request, as the search screen also does
		// before its request.
		MyApplication.iscache = false;
		MyApplication.isloading = false;
		// tags is whatever the last selection event produced, or empty if none happened.
		PatientRemarkAPI.setRemarkInfo(context, user_id, remark_name, phone,
				introduce, tags, new VolleyInterface(context,
						VolleyInterface.mlistener,
						VolleyInterface.mErrorlistener) {

					@Override
					public void onSuccess(String response) {
						ToastUtils.showShort(context, "备注添加成功");
						Intent intent = new Intent();
						// The values read at click time are returned, so the caller can show them
						// without asking the server again.
						intent.putExtra("name", remark_name);
						intent.putExtra("phone", phone);
						intent.putExtra("introduce", introduce);
						setResult(ClientHomeActivity.REMARK_RESULT, intent);
						finish();
					}
				});
	}

	// 获取标签列表
	private void getTags() {
		PatientRemarkAPI.getAllRemarkTag(context, user_state,
				new VolleyInterface(context, VolleyInterface.mlistener,
						VolleyInterface.mErrorlistener) {

					@Override
					public void onSuccess(String response) {
						// taglist is replaced before the new adapter is set, so later selection
						// positions line up with the views shown.
						taglist = Tag.getTagList(response);
						flow.setAdapter(new TagAdapter<Tag>(taglist) {
							@Override
							public View getView(FlowLayout parent, int position,
									Tag t) {
								TextView tv = (TextView) View.inflate(context,
										R.layout.item_flow, null);
								tv.setText(t.getName());
								return tv;
							}
						});
					}
				});
	}

}
