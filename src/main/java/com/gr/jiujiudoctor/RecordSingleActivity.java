/*
 * Shows one prenatal check record, identified by the "record_id" and "user_id" extras. onResume
 * fetches the record on every resume, rebuilds the list adapter and fills the time, doctor and
 * hospital header from the first returned item. The edit button opens EmrIndexActivity with both
 * ids, and the refetch in onResume shows any edits once the user comes back.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.adapter.RecordSingleOutLvAdapter;
import com.gr.customview.NoScrollListView;
import com.gr.model.api.EmrAPI;
import com.gr.model.bean.RecordSingleBean;
import com.gr.utils.LogUtils;
import com.gr.volley.VolleyInterface;

import java.util.List;

/**
 * 功能： 产检记录详情页面
 */
public class RecordSingleActivity extends BaseActivity {
	private NoScrollListView listView;
	private ImageView iv_back;
	private RecordSingleOutLvAdapter adapter;//外部lv的adapter
	private List<RecordSingleBean> lists;
	private Context context;
	private String record_id;//产检记录id
	private String user_id;//用户id
	private TextView tv_time, tv_doctor, tv_hospital;
	private TextView tv_edit;

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_record_single);
		context = RecordSingleActivity.this;
	}

	@Override
	public void initViews() {
		super.initViews();
		listView = (NoScrollListView) findViewById(R.id.lv_record_single_out);
		iv_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
		tv_time = (TextView) findViewById(R.id.tv_record_single_time);
		tv_doctor = (TextView) findViewById(R.id.tv_record_single_doctor);
		tv_hospital = (TextView) findViewById(R.id.tv_record_single_hospital);
		// The title bar's right-hand text view serves as the edit button; initData relabels it and
		// makes it visible.
		tv_edit = (TextView) findViewById(R.id.tv_tabbar_rightcancel);
	}

	@Override
	public void initData() {
		super.initData();
		setTile("产检记录");
		iv_back.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		record_id = intent.getStringExtra("record_id");
		user_id = intent.getStringExtra("user_id");
		tv_edit.setText("编辑");
		tv_edit.setVisibility(View.VISIBLE);
		LogUtils.i("record_id" + record_id + "user_id" + user_id);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// 点击返回
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EmrIndexActivity.class);
				// The keys differ from the ones this activity reads: "id" and "userid".
				intent.putExtra("id", record_id);
				intent.putExtra("userid", user_id);
				context.startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		EmrAPI.get_single(context, user_id, record_id,
				new VolleyInterface(context, VolleyInterface.mlistener,
						VolleyInterface.mErrorlistener) {
					@Override
					public void onSuccess(String result) {
						lists = RecordSingleBean.getRecordSingle(result);
						adapter = new RecordSingleOutLvAdapter(context, lists);
						listView.setAdapter(adapter);
						// The header reads element 0 only, so the response must contain at least
						// one item; with an empty list, get(0) throws IndexOutOfBoundsException.
						tv_time.setText("产检时间:" + lists.get(0).getTime());
						tv_doctor.setText(lists.get(0).getNickname());
						// The doctor and hospital fields take getNickname() and getHospital_id()
						// from that same first item.
						tv_hospital.setText(lists.get(0).getHospital_id());
					}

				});
	}
}
