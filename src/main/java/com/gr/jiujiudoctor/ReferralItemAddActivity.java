/*
 * Creates a new referral item from the typed text. OK sends the text through
 * ReferralItemAPI.addReferralItem and closes the screen only when the request succeeds, returning
 * to ReferralItemActivity, which reloads its items in onResume. Back closes the screen without
 * sending.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.model.api.ReferralItemAPI;
import com.gr.volley.VolleyInterface;

public class ReferralItemAddActivity extends BaseActivity {

	private TextView tv_ok;
	private ImageView iv_goback;
	private EditText edt_add;

	private String tag;

	private Context context = this;

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_tag_add);
	}

	@Override
	public void initViews() {
		super.initViews();

		tv_ok = (TextView) findViewById(R.id.tv_tabbar_ok);
		iv_goback = (ImageView) findViewById(R.id.iv_tabbar_goback);
		edt_add = (EditText) findViewById(R.id.edt_tag_add);

		tv_ok.setVisibility(View.VISIBLE);
		iv_goback.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		super.initData();

		setTile("创建项目");
		edt_add.setHint("输入新项目（最多10个字）");
	}

	@Override
	public void initListeners() {
		super.initListeners();

		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text goes out exactly as typed, without trimming.
				tag = edt_add.getText().toString();
				ReferralItemAPI.addReferralItem(context, tag,
						new VolleyInterface(context, VolleyInterface.mlistener,
								VolleyInterface.mErrorlistener) {

							@Override
							public void onSuccess(String result) {
								finish();
							}
						});
			}
		});

		iv_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
