/*
 * Lets the doctor choose referral items for the user and hospital passed in by ReferralActivity.
 * Each onResume reloads all items as tags in the flow layout, so an item created in
 * ReferralItemAddActivity shows up on return. Selecting tags rebuilds a comma-joined string of
 * their ids. The OK button sends that string with the free-text note, and on success a dialog
 * closes both this screen and the hospital picker.
 */
package com.gr.jiujiudoctor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.customview.flowlayout.FlowLayout;
import com.gr.customview.flowlayout.TagAdapter;
import com.gr.customview.flowlayout.TagFlowLayout;
import com.gr.model.api.ReferralItemAPI;
import com.gr.model.bean.Tag;
import com.gr.utils.StringUtil;
import com.gr.volley.VolleyInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ReferralItemActivity extends BaseActivity {

	private ImageView iv_back;
	private TextView tv_ok;
	private TagFlowLayout flow;
	private TextView tv_add;
	private EditText edt_more;

	private String user_id;
	private String hospital_id;
	/**
	 * Holds the ids of the selected tags joined by commas. It is null until the first selection
	 * and is sent as it stands.
	 */
	private String referral_item;
	private String content;
	/**
	 * Holds the items from the last load. Selection positions index into it, so it must be loaded
	 * before tags can be picked.
	 */
	private List<Tag> taglist;
	private List<String> tagslist;

	private Context context = this;

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_referralitem);
	}

	@Override
	public void initViews() {
		super.initViews();

		iv_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
		iv_back.setVisibility(View.VISIBLE);

		tv_ok = (TextView) findViewById(R.id.tv_tabbar_ok);
		tv_ok.setVisibility(View.VISIBLE);

		flow = (TagFlowLayout) findViewById(R.id.flow_cure_tag);

		tv_add = (TextView) findViewById(R.id.tv_cure_addtag);

		edt_more = (EditText) findViewById(R.id.edt_cure_more);

	}

	@Override
	public void initData() {
		super.initData();
		setTile("转诊项目");
		user_id = getIntent().getStringExtra("user_id");
		hospital_id = getIntent().getStringExtra("hospital_id");

	}

	@Override
	public void initListeners() {
		super.initListeners();

		flow.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				// The set holds every selected position, so the id list is rebuilt from scratch on
				// each change. For example, positions {0, 2} whose tags have ids "5" and "9" yield
				// "5" and "9", which are passed with a comma to StringUtil.combine.
				Iterator<Integer> positer = selectPosSet.iterator();
				tagslist = new ArrayList<String>();

				while (positer.hasNext()) {
					int pos = positer.next();
					// Skips an id that is already in the list, in case two tags carry the same id.
					if (!tagslist.contains(taglist.get(pos).getId())) {
						tagslist.add(taglist.get(pos).getId());
					}
				}

				referral_item = StringUtil.combine(tagslist, ",");
			}
		});

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				content = edt_more.getText().toString();
				// Sends the current note and the last selection made. Nothing is checked here
				// before the request.
				ReferralItemAPI.doReferralItem(context, user_id, hospital_id,
						content, referral_item, new VolleyInterface(context,
								VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {

							@Override
							public void onSuccess(String result) {
								dialog();

							}
						});

			}
		});

		tv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ReferralItemAddActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in initData picks up items added in ReferralItemAddActivity
		// when that screen finishes and this one resumes.
		getItems();
	}

	private void getItems() {
		ReferralItemAPI.getAllReferralItem(context, new VolleyInterface(
				context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {

			@Override
			public void onSuccess(String result) {
				taglist = Tag.getTagList(result);
				// A new adapter is set on each load, with one inflated item_flow TextView per tag
				// showing its name.
				flow.setAdapter(new TagAdapter<Tag>(taglist) {

					@Override
					public View getView(FlowLayout parent, int position,
							Tag tagItem) {
						TextView tv = (TextView) View.inflate(context,
								R.layout.item_flow, null);
						tv.setText(tagItem.getName());
						return tv;
					}
				});

			}
		});
	}

	/**
	 * Called only from the submit request's success callback.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("设置用户转诊成功！稍后用户将会收到一条转诊通知。");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Closes the hospital picker through its static instance, when one was opened, and
				// then this screen, so the user goes back past both.
				if (ReferralActivity.instance != null) ReferralActivity.instance.finish();
				finish();
			}
		});
		builder.create().show();
	}
}
