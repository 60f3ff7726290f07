/*
 * Shows a patient's header (name, birthday, days and avatar) from the serialized "user" extra,
 * above a grid of that patient's prenatal check records. The grid is refetched and given a new
 * adapter on every onResume, so changes made in EmrIndexActivity, opened from the first grid cell,
 * appear on return. onResume relies on user having already been read in initData through
 * getUserTitle().
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.adapter.RecordAddGVAdapter;
import com.gr.model.api.EmrAPI;
import com.gr.model.bean.RecordListEntity;
import com.gr.model.bean.SortModel;
import com.gr.utils.ImageOptHelper;
import com.gr.volley.VolleyInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

/**
 * 功能： 添加新建产检记录，和产检记录列表
 */
public class RecordAddActivity extends BaseActivity {
	private GridView gv_record;
	private List<RecordListEntity> list_record;
	private RecordAddGVAdapter adapter;
	private ImageView iv_back,iv_title_head;
	private Context context;
	private TextView tv_title_name,tv_title_birthday,tv_title_week;
	/**
	 * The patient whose id keys both the record-list request and the "userid" extra passed to
	 * EmrIndexActivity.
	 */
	private SortModel user;
	private ImageLoader imageLoader;
	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_record_add);
		context = RecordAddActivity.this;
	}

	@Override
	public void initViews() {
		super.initViews();
		iv_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
		gv_record = (GridView) findViewById(R.id.gv_record_add);
		tv_title_name = (TextView) findViewById(R.id.tv_include_client_name);
		tv_title_birthday = (TextView)findViewById(R.id.tv_include_client_birth);
		tv_title_week = (TextView)findViewById(R.id.tv_include_client_week);
		iv_title_head = (ImageView)findViewById(R.id.iv_include_client_head);
	}

	@Override
	public void initData() {
		super.initData();
		imageLoader = ImageLoader.getInstance();
		setTile("产检数据");
		iv_back.setVisibility(View.VISIBLE);
		getUserTitle();
	}

	/**
	 * 从intent中获取用户
	 */
	private void getUserTitle() {
		Intent intent = getIntent();
		// Cast to SortModel; the header fields below are read directly from it.
		user = (SortModel) intent.getSerializableExtra("user");
		tv_title_name.setText(user.getName());
		tv_title_birthday.setText(user.getBirthday());
		tv_title_week.setText(user.getDays());
		// The avatar is loaded asynchronously by Universal Image Loader with the shared avatar
		// display options.
		imageLoader.displayImage(user.getAvatar(),new ImageViewAware(iv_title_head),ImageOptHelper.getAvatarOptions());
	}

	@Override
	public void initListeners() {
		super.initListeners();
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		gv_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Only position 0 starts an action here. It opens EmrIndexActivity with "userid"
				// but no "id" extra, unlike the edit button in RecordSingleActivity.
				if (position == 0) {
					Intent intent = new Intent(context,
							EmrIndexActivity.class);
					intent.putExtra("userid", user.getId());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		EmrAPI.get_list(context, user.getId(), new VolleyInterface(context,
				VolleyInterface.mlistener,
				VolleyInterface.mErrorlistener) {
			@Override
			public void onSuccess(String result) {
				list_record = RecordListEntity.getRecordEntity(result);
				// The user id is passed to the adapter alongside the fetched records.
				adapter = new RecordAddGVAdapter(context, list_record,
						user.getId());
				gv_record.setAdapter(adapter);
			}

		});
	}

}
