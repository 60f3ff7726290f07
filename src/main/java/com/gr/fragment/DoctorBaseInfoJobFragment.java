/*
 * Collects a doctor's workplace details (city, hospital, department and title) and writes the
 * chosen names into this screen and the chosen ids into the shared static
 * DoctorBaseInfoDetailFragment.doctor. initData fetches the shared option lists from the server
 * and, on success, turns them into name arrays. City and hospital are picked in separate
 * activities whose results return through onActivityResult; department and title are picked on a
 * WheelView inside a dialog, which opens only once the lists have arrived. isNull is the check to
 * call before moving on: it reports the first of the four fields still missing.
 */
package com.gr.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.customview.WheelView;
import com.gr.jiujiudoctor.HospitalListActivity;
import com.gr.jiujiudoctor.R;
import com.gr.jiujiudoctor.UserSetAreaActivity;
import com.gr.model.api.PublicAPI;
import com.gr.model.bean.Public;
import com.gr.model.bean.PublicAll;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;

import java.util.Arrays;
import java.util.List;

public class DoctorBaseInfoJobFragment extends BaseFragment implements
		View.OnClickListener {

	private LinearLayout ll_city;
	private LinearLayout ll_hospital;
	private LinearLayout ll_department;
	private LinearLayout ll_titles;
	private TextView tv_city;
	private TextView tv_titles;
	private TextView tv_hospital;
	private TextView tv_department;
	/**
	 * Name arrays built from the server response; each stays null until a non-empty list arrives,
	 * and the department and title rows do nothing while theirs is null.
	 */
	private String[] items_hospital;
	private String[] items_department;
	private String[] items_title;
	/**
	 * City, district and area entries returned by UserSetAreaActivity, read in order at indices 0,
	 * 1 and 2.
	 */
	private List<Public> area;
	private int hospitalselect = 0;
	private int departmentselect = 0;
	private int titleselect = 0;
	/**
	 * Whole server response; the dialogs read ids from it by the same index as the name arrays.
	 */
	private PublicAll publicall;
	private TextView tv_title;

	@Override
	public View initView(LayoutInflater inflater) {

		View v = inflater.inflate(R.layout.fragment_userbaseinfo_job, null);
		tv_title = (TextView) v.findViewById(R.id.tv_tabbar_title);

		ll_city = (LinearLayout) v.findViewById(R.id.ll_userbaseinfo_city);
		tv_city = (TextView) v.findViewById(R.id.tv_userbaseinfo_city);
		ll_hospital = (LinearLayout) v
				.findViewById(R.id.ll_userbaseinfo_hospital);
		tv_hospital = (TextView) v.findViewById(R.id.tv_userbaseinfo_hospital);
		ll_department = (LinearLayout) v
				.findViewById(R.id.ll_userbaseinfo_department);
		tv_department = (TextView) v
				.findViewById(R.id.tv_userbaseinfo_department);
		ll_titles = (LinearLayout) v.findViewById(R.id.ll_userbaseinfo_title);
		tv_titles = (TextView) v.findViewById(R.id.tv_userbaseinfo_title);
		ll_city.setOnClickListener(this);
		ll_hospital.setOnClickListener(this);
		ll_department.setOnClickListener(this);
		ll_titles.setOnClickListener(this);
		return v;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		tv_title.setText("您的单位信息");
		PublicAPI.getPublicList(context, new VolleyInterface(context,
				VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {

			@Override
			public void onSuccess(String response) {
				// The three arrays are rebuilt only here, after the response is parsed.
				publicall = PublicAll.getPublicAll(response);
				getHospital();
				getDepartment();
				getTitles();
			}
		});
	}

	/**
	 * 由服务器返回的数据生成医院名称列表
	 */
	private void getHospital() {
		if (publicall.getHospital().size() == 0
				|| publicall.getHospital() == null) {
		} else {
			// Names are copied in list order, so index i in the array and index i in publicall's
			// list name the same entry, which the dialogs rely on to turn a wheel position back
			// into an id.
			items_hospital = new String[publicall.getHospital().size()];

			for (int i = 0; i < publicall.getHospital().size(); i++) {
				items_hospital[i] = (publicall.getHospital().get(i).getName());
			}
		}
	}

	/**
	 * 由服务器返回的数据生成科室名称列表
	 */
	private void getDepartment() {
		if (publicall.getDepartment().size() == 0
				|| publicall.getDepartment() == null) {
		} else {
			items_department = new String[publicall.getDepartment().size()];

			for (int i = 0; i < publicall.getDepartment().size(); i++) {
				items_department[i] = (publicall.getDepartment().get(i)
						.getName());
			}
		}
	}

	/**
	 * 由服务器返回的数据生成职称名称列表
	 */
	private void getTitles() {
		if (publicall.getTitle().size() == 0 || publicall.getTitle() == null) {
		} else {
			items_title = new String[publicall.getTitle().size()];

			for (int i = 0; i < publicall.getTitle().size(); i++) {
				items_title[i] = (publicall.getTitle().get(i).getName());
			}
		}
	}

	/**
	 * Returns true when a field is missing, checking city, hospital, department, then title; only
	 * the first missing one is toasted. For example, with a city set and no hospital, it shows the
	 * hospital message and stops.
	 */
	public boolean isNull() {
		boolean isnull = false;
		if (TextUtils.isEmpty(DoctorBaseInfoDetailFragment.doctor.getPca())) {
			isnull = true;
			ToastUtils.showShort(context, "请填写您的城市");
		} else if (TextUtils.isEmpty(DoctorBaseInfoDetailFragment.doctor
				.getHospital_id())) {
			isnull = true;
			ToastUtils.showShort(context, "请填写您的就职医院");
		} else if (TextUtils.isEmpty(DoctorBaseInfoDetailFragment.doctor
				.getDepartment_id())) {
			isnull = true;
			ToastUtils.showShort(context, "请填写您的所在科室");
		} else if (TextUtils.isEmpty(DoctorBaseInfoDetailFragment.doctor
				.getTitle_id())) {
			isnull = true;
			ToastUtils.showShort(context, "请填写您的职称");
		}
		return isnull;
	}

	@Override
	public void onClick(View view) {
		// A fresh wheel view is inflated on every click, so items and listeners from an earlier
		// dialog never carry over.
		View outerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		// Offset 2 means two padding rows sit above the first real item, so the wheel's reported
		// index 2 is list index 0.
		wv.setOffset(2);
		switch (view.getId()) {
		case R.id.ll_userbaseinfo_city:
			// Result is delivered to onActivityResult under result code 0.
			startActivityForResult(new Intent(context,
					UserSetAreaActivity.class), 0);
			break;

		case R.id.ll_userbaseinfo_hospital:
			Intent hospital_intent = new Intent(context,
					HospitalListActivity.class);
			hospital_intent.putExtra("state", 1);
			// State 1 is passed to HospitalListActivity; the chosen hospital comes back under
			// result code 1001.
			startActivityForResult(hospital_intent, 1001);
			break;
		case R.id.ll_userbaseinfo_department:
			if (items_department != null) {

				wv.setItems(Arrays.asList(items_department));
				wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						// 减去滚轮的偏移量
						departmentselect = selectedIndex - 2;
					}
				});
				new AlertDialog.Builder(getActivity()).setView(outerView)
						.setPositiveButton("完成", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Uses the last index reported by the wheel; if none was reported
								// since the fragment was created, departmentselect is still 0 and
								// the first department is used.
								tv_department.setText(publicall.getDepartment()
										.get(departmentselect).getName());
								DoctorBaseInfoDetailFragment.doctor
										.setDepartment_id(publicall
												.getDepartment()
												.get(departmentselect).getId());
							}

						}).show();
			}
			break;
		case R.id.ll_userbaseinfo_title:
			if (items_title != null) {

				wv.setItems(Arrays.asList(items_title));
				wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						// 减去滚轮的偏移量
						titleselect = selectedIndex - 2;
					}
				});
				new AlertDialog.Builder(getActivity()).setView(outerView)
						.setPositiveButton("完成", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Same mapping as for departments: a wheel index of 4 becomes
								// titleselect 2, the third title in publicall.
								tv_titles.setText(publicall.getTitle()
										.get(titleselect).getName());
								DoctorBaseInfoDetailFragment.doctor
										.setTitle_id(publicall.getTitle()
												.get(titleselect).getId());
							}

						}).show();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode, so each picker activity must return 0 (area) or
		// 1001 (hospital) as its result code.
		switch (resultCode) {
		case 0:
			if (data != null) {
				area = (List<Public>) data.getSerializableExtra("area");
				if (area.size() == 0) {
				} else {
					// Display joins the three names with spaces, while pca joins the ids with
					// commas. For example, ids 11, 1101 and 110105 are stored as "11,1101,110105".
					tv_city.setText(area.get(0).getName() + " "
							+ area.get(1).getName() + " "
							+ area.get(2).getName());
					DoctorBaseInfoDetailFragment.doctor.setPca(area.get(0)
							.getId()
							+ ","
							+ area.get(1).getId()
							+ ","
							+ area.get(2).getId());
				}
			}
			break;
		case 1001:
			if (data != null) {
				// Both the name and the id come straight from the extras of the returned intent.
				tv_hospital.setText(data.getStringExtra("hospital_name"));
				DoctorBaseInfoDetailFragment.doctor.setHospital_id(data
						.getStringExtra("hospital_id"));
			}
			break;

		default:
			break;
		}
	}
}
