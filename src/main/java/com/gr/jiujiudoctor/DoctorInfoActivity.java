/*
 * Shows a doctor's profile and lets the doctor edit it and send it back to the server. initData
 * fires two requests: one fills the screen through setInfo and the static doctor, the other fills
 * the option arrays used by the wheel pickers. Row taps either edit doctor in place (date, wheel
 * dialogs) or open other screens, whose answers onActivityResult writes into doctor. Certificate
 * slots take a photo or gallery picture, which setPicToView shows and uploads; uploadok then
 * stores the returned key on doctor. The OK button sends doctor through modify, after a
 * confirmation when the profile is already reviewed.
 */
package com.gr.jiujiudoctor;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.aliyun.Default;
import com.gr.aliyun.ImageService;
import com.gr.aliyun.OssService;
import com.gr.aliyun.UIDisplayer;
import com.gr.customview.ImagesPopupWindow;
import com.gr.customview.WheelView;
import com.gr.customview.WheelView.OnWheelViewListener;
import com.gr.fragment.UserLoginFragment;
import com.gr.model.api.PublicAPI;
import com.gr.model.api.UserDoctorAPI;
import com.gr.model.bean.Public;
import com.gr.model.bean.PublicAll;
import com.gr.model.bean.UserDoctor;
import com.gr.utils.CookieUtil;
import com.gr.utils.ImageUtils;
import com.gr.utils.ObjectUtil;
import com.gr.utils.SPUtils;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows use the activity itself as click listener, while the four certificate images and the
 * title-bar buttons get their own anonymous listeners.
 */
@SuppressWarnings("deprecation")
public class DoctorInfoActivity extends BaseActivity implements
		OnClickListener {
	private TextView tv_ok;
	private ImageView iv_goback;
	private LinearLayout ll_name;
	private TextView tv_name;
	private LinearLayout ll_mobile;
	private TextView tv_mobile;
	private LinearLayout ll_idcard;
	private TextView tv_idcard;
	private LinearLayout ll_birthday;
	private TextView tv_birthday;
	private LinearLayout ll_level;
	private TextView tv_level;
	private LinearLayout ll_area;
	private TextView tv_area;
	private LinearLayout ll_department;
	private TextView tv_department;
	private LinearLayout ll_title;
	private TextView tv_title;
	private LinearLayout ll_hospital;
	private TextView tv_hospital;
	private ImageView iv_cardup;
	private ImageView iv_carddown;
	private ImageView iv_seniority;
	private ImageView iv_practice;
	private LinearLayout ll_main;
	/**
	 * Built again on each birthday tap, starting from the year, month and day fields.
	 */
	private DatePickerDialog dpd;
	private Calendar mycalendar;

	/**
	 * Start values for the date picker, taken from today in initData; month is zero-based, as
	 * Calendar gives it.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Last chosen birthday as "year-month-day", with month one-based and no zero padding.
	 */
	private String brithday;
	private Context context = this;
	/**
	 * Province, city and area entries returned by the area screen, in that order.
	 */
	private List<Public> area;
	/**
	 * Option lists from getPublicList; the pickers read an entry's id from here at the same index
	 * as its name in the matching items_ array.
	 */
	private PublicAll publicall;
	private String[] items_department;
	private String[] items_level;
	private String[] items_title;

	/**
	 * Zero-based indexes into the items_ arrays, set as the wheel turns and read when the dialog's
	 * done button is pressed.
	 */
	private int departmentselect = 0;
	private int titleselect = 0;
	private int levelselect = 0;

	/**
	 * Static, so other code can reach it as DoctorInfoActivity.doctor. It stays null until
	 * getDoctorInfo answers, which is why most click paths check it before use.
	 */
	public static UserDoctor doctor;

	private ImageLoader loader;

	private ImageService imageService;

	private static final String imgEndpoint = "http://img-cn-hangzhou.aliyuncs.com";

	// 拍照
	private String pic_name;
	/**
	 * File the camera writes into; onActivityResult reads the camera result back from it, so each
	 * slot tap sets it before opening the popup.
	 */
	File photoFile;
	private ImageView iv_carduprepeat;
	private ImageView iv_carddownrepeat;
	private ImageView iv_seniorityrepeat;
	private ImageView iv_practicerepeat;

	// 1 身份证 front；2 身份证 reverse；3 资格证 seniority ；4 执业证 practice
	private int type;
	private UIDisplayer UIDisplayer;
	private OssService ossService;

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_doctor_info);

	}

	@Override
	public void initViews() {
		super.initViews();
		tv_ok = (TextView) findViewById(R.id.tv_tabbar_ok);
		tv_ok.setVisibility(View.VISIBLE);
		iv_goback = (ImageView) findViewById(R.id.iv_tabbar_goback);
		iv_goback.setVisibility(View.VISIBLE);
		ll_name = (LinearLayout) findViewById(R.id.ll_doctorinfo_name);
		tv_name = (TextView) findViewById(R.id.tv_doctorinfo_name);

		ll_mobile = (LinearLayout) findViewById(R.id.ll_doctorinfo_mobile);
		tv_mobile = (TextView) findViewById(R.id.tv_doctorinfo_mobile);

		ll_idcard = (LinearLayout) findViewById(R.id.ll_doctorinfo_idcard);
		tv_idcard = (TextView) findViewById(R.id.tv_doctorinfo_idcard);

		ll_birthday = (LinearLayout) findViewById(R.id.ll_doctorinfo_birthday);
		tv_birthday = (TextView) findViewById(R.id.tv_doctorinfo_birthday);

		ll_level = (LinearLayout) findViewById(R.id.ll_doctorinfo_level);
		tv_level = (TextView) findViewById(R.id.tv_doctorinfo_level);

		ll_area = (LinearLayout) findViewById(R.id.ll_doctorinfo_area);
		tv_area = (TextView) findViewById(R.id.tv_doctorinfo_area);

		ll_hospital = (LinearLayout) findViewById(R.id.ll_doctorinfo_hospital);
		tv_hospital = (TextView) findViewById(R.id.tv_doctorinfo_hospital);

		ll_department = (LinearLayout) findViewById(R.id.ll_doctorinfo_department);
		tv_department = (TextView) findViewById(R.id.tv_doctorinfo_department);

		ll_title = (LinearLayout) findViewById(R.id.ll_doctorinfo_title);
		tv_title = (TextView) findViewById(R.id.tv_doctorinfo_title);

		iv_cardup = (ImageView) findViewById(R.id.iv_doctorinfo_cardup);
		iv_carddown = (ImageView) findViewById(R.id.iv_doctorinfo_carddown);
		iv_seniority = (ImageView) findViewById(R.id.iv_doctorinfo_seniority);
		iv_practice = (ImageView) findViewById(R.id.iv_doctorinfo_practice);
		iv_carduprepeat = (ImageView) findViewById(R.id.iv_doctorinfo_carduprepeat);
		iv_carddownrepeat = (ImageView) findViewById(R.id.iv_doctorinfo_carddownrepeat);
		iv_seniorityrepeat = (ImageView) findViewById(R.id.iv_doctorinfo_seniorityrepeat);
		iv_practicerepeat = (ImageView) findViewById(R.id.iv_doctorinfo_practicerepeat);

		ll_main = (LinearLayout) findViewById(R.id.ll_doctorinfo_main);
	}

	@Override
	public void initData() {
		super.initData();
		setTile("我的资料");
		loader = ImageLoader.getInstance();
		// Only the year, month and day read from this calendar are used, as the date picker's
		// first position.
		mycalendar = Calendar.getInstance(Locale.CHINA);
		Default.initSTS(context);
		Date mydate = new Date(); // 获取当前日期Date对象
		mycalendar.setTime(mydate);// 为Calendar对象设置时间为当前日期
		mycalendar.set(Calendar.DATE, mycalendar.get(Calendar.DATE));// 设置Calendar对象的日期为当前日期
		year = mycalendar.get(Calendar.YEAR);
		month = mycalendar.get(Calendar.MONTH);
		day = mycalendar.get(Calendar.DAY_OF_MONTH);

		// This request and getPublicList below run independently and may answer in either order,
		// so each picker checks both doctor and its items_ array.
		UserDoctorAPI.getDoctorInfo(context, new VolleyInterface(context,
				VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
			@Override
			public void onSuccess(String response) {
				doctor = UserDoctor.getUserDoctor(response);
				setInfo(doctor);
			}
		});

		PublicAPI.getPublicList(context, new VolleyInterface(context,
				VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {

			@Override
			public void onSuccess(String response) {
				publicall = PublicAll.getPublicAll(response);
				getDepartment();
				getTitles();
				getLevel();
			}

		});

		// initOSS gets this displayer, so upload callbacks arrive through the listener set just
		// below; only uploadok acts.
		UIDisplayer = new UIDisplayer(null, null, this);
		ossService = Default.initOSS(UIDisplayer, context);

		UIDisplayer.setOnImageListener(new UIDisplayer.OnImageListener() {

			@Override
			public void settingok() {

			}

			@Override
			public void downloadok() {

			}

			@Override
			public void downloadfail() {

			}

			@Override
			public void uploadok(String info) {
				// The finished upload's key tells its slot; type and pic_name describe the slot
				// tapped most recently, which may be another one by now. Each case hides that
				// slot's re-upload marker and stores the key on doctor, which modify() sends with
				// the rest of the profile.
				switch (info.contains("cardfront") ? 1 : info.contains("cardreverse") ? 2
						: info.contains("seniority") ? 3 : 4) {
				case 1:
					iv_carduprepeat.setVisibility(View.GONE);
					doctor.setId_card_front(info);
					break;
				case 2:
					iv_carddownrepeat.setVisibility(View.GONE);
					doctor.setId_card_reverse(info);
					break;
				case 3:
					iv_seniorityrepeat.setVisibility(View.GONE);
					doctor.setDoctor_seniority_cert(info);
					break;
				case 4:
					iv_practicerepeat.setVisibility(View.GONE);
					doctor.setDoctor_practice_cert(info);
					break;
				default:
					break;
				}
				ToastUtils.showShort(context, "上传成功！");
			}

			@Override
			public void uploadfail() {

			}

			@Override
			public void updateprogress(int progress) {

			}

		});
	}

	/**
	 * Fills every field from the server's copy, then sets pca from the three region ids. For
	 * example, ids 11, 1101 and 110101 give "11,1101,110101", the same form onActivityResult
	 * writes after an area pick. Unreviewed doctors get the re-upload markers and image tap
	 * handlers; reviewed ones get handlers that do nothing, so their certificate images cannot be
	 * replaced.
	 */
	private void setInfo(UserDoctor doctor) {
		tv_name.setText(doctor.getName());
		tv_mobile.setText(doctor.getMobile());
		tv_idcard.setText(doctor.getSid());
		tv_birthday.setText(doctor.getBirthday());
		tv_level.setText(doctor.getEdu());
		tv_area.setText(doctor.getProvince() + " " + doctor.getCity() + " "
				+ doctor.getArea());
		tv_hospital.setText(doctor.getHospital());
		tv_department.setText(doctor.getDepartment());
		tv_title.setText(doctor.getTitle());

		loader.displayImage(doctor.getId_card_front(),
				new ImageViewAware(iv_cardup));
		loader.displayImage(doctor.getId_card_reverse(), new ImageViewAware(
				iv_carddown));
		loader.displayImage(doctor.getDoctor_seniority_cert(),
				new ImageViewAware(iv_seniority));
		loader.displayImage(doctor.getDoctor_practice_cert(),
				new ImageViewAware(iv_practice));
		doctor.setPca(doctor.getProvince_id() + "," + doctor.getCity_id()
				+ "," + doctor.getArea_id());
		if (!doctor.isAuth()) {
			iv_carduprepeat.setVisibility(View.VISIBLE);
			iv_carddownrepeat.setVisibility(View.VISIBLE);
			iv_seniorityrepeat.setVisibility(View.VISIBLE);
			iv_practicerepeat.setVisibility(View.VISIBLE);

			// type picks the image view in setPicToView, and pic_name is both the local file path
			// and the upload key. For example, random 37 and millis 1234 give
			// "DocotorIDCard/cardfront371234.jpg", and uploadok finds the slot again through
			// "cardfront".
			iv_cardup.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					type = 1;
					pic_name = "DocotorIDCard/cardfront"
							+ (int) Math.floor(Math.random() * 10000)
							+ System.currentTimeMillis() + ".jpg";
					photoFile = new File(
							Environment.getExternalStorageDirectory() + "/"
									+ pic_name);
					// The folder under external storage may not exist yet, and the camera needs it
					// to write the file.
					if (!photoFile.getParentFile().exists()) {
						photoFile.getParentFile().mkdirs();
					}
					@SuppressWarnings("unused")
					ImagesPopupWindow imges = new ImagesPopupWindow(context,
							DoctorInfoActivity.this, null, ll_main, photoFile);
				}
			});

			// Same steps as the front slot, with type 2 and a "cardreverse" name that uploadok
			// maps back to this slot.
			iv_carddown.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					type = 2;
					pic_name = "DocotorIDCard/cardreverse"
							+ (int) Math.floor(Math.random() * 10000)
							+ System.currentTimeMillis() + ".jpg";
					photoFile = new File(
							Environment.getExternalStorageDirectory() + "/"
									+ pic_name);
					if (!photoFile.getParentFile().exists()) {
						photoFile.getParentFile().mkdirs();
					}
					@SuppressWarnings("unused")
					ImagesPopupWindow imges = new ImagesPopupWindow(context,
							DoctorInfoActivity.this, null, ll_main, photoFile);
				}
			});

			// Type 3; the "seniority" part of the name is what uploadok matches.
			iv_seniority.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					type = 3;
					pic_name = "DocotorSeniority/seniority"
							+ (int) Math.floor(Math.random() * 10000)
							+ System.currentTimeMillis() + ".jpg";
					photoFile = new File(
							Environment.getExternalStorageDirectory() + "/"
									+ pic_name);
					if (!photoFile.getParentFile().exists()) {
						photoFile.getParentFile().mkdirs();
					}
					@SuppressWarnings("unused")
					ImagesPopupWindow imges = new ImagesPopupWindow(context,
							DoctorInfoActivity.this, null, ll_main, photoFile);
				}
			});

			// Type 4; uploadok treats any key without the other three words as this slot.
			iv_practice.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					type = 4;
					pic_name = "DocotorPractice/practice"
							+ (int) Math.floor(Math.random() * 10000)
							+ System.currentTimeMillis() + ".jpg";
					photoFile = new File(
							Environment.getExternalStorageDirectory() + "/"
									+ pic_name);
					if (!photoFile.getParentFile().exists()) {
						photoFile.getParentFile().mkdirs();
					}
					ImagesPopupWindow imges = new ImagesPopupWindow(context,
							DoctorInfoActivity.this, null, ll_main, photoFile);
				}
			});
		} else {
			// Empty handlers replace any earlier ones, so a reviewed profile's images do nothing
			// on tap.
			iv_cardup.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			iv_carddown.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			iv_seniority.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			iv_practice.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}

	}

	/***
	 * 初始化学历
	 */
	private void getLevel() {
		// Builds names in list order, so items_level[i] and publicall.getEdu().get(i) are the same
		// entry. A null or empty list leaves the array unset, and the level row then ignores taps.
		if (publicall.getEdu() != null && publicall.getEdu().size() != 0) {
			items_level = new String[publicall.getEdu().size()];
			for (int i = 0; i < publicall.getEdu().size(); i++) {
				items_level[i] = publicall.getEdu().get(i).getName();
			}
		}
	}

	/***
	 * 初始化科室
	 */
	private void getDepartment() {
		// Same parallel build as getLevel, for departments.
		if (publicall.getDepartment() != null
				&& publicall.getDepartment().size() != 0) {
			items_department = new String[publicall.getDepartment().size()];
			for (int i = 0; i < publicall.getDepartment().size(); i++) {
				items_department[i] = publicall.getDepartment().get(i).getName();
			}
		}

	}

	/***
	 * 初始化职称
	 */
	private void getTitles() {
		// Same parallel build, for titles.
		if (publicall.getTitle() != null && publicall.getTitle().size() != 0) {
			items_title = new String[publicall.getTitle().size()];
			for (int i = 0; i < publicall.getTitle().size(); i++) {
				items_title[i] = publicall.getTitle().get(i).getName();
			}
		}

	}

	@Override
	public void initListeners() {
		super.initListeners();
		ll_name.setOnClickListener(this);
		ll_mobile.setOnClickListener(this);
		ll_idcard.setOnClickListener(this);
		ll_birthday.setOnClickListener(this);
		ll_level.setOnClickListener(this);
		ll_area.setOnClickListener(this);
		ll_hospital.setOnClickListener(this);
		ll_department.setOnClickListener(this);
		ll_title.setOnClickListener(this);

		iv_goback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DoctorInfoActivity.this.finish();
			}
		});
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A reviewed doctor must confirm first, since the dialog warns that changed data
				// is reviewed again. An unreviewed one is saved directly. Before getDoctorInfo
				// has answered there is nothing to save.
				if (doctor == null) {
					return;
				}
				if (doctor.isAuth()) {
					modifyDialog();
				} else {
					modify();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The intent and a fresh wheel are made on every tap. A new inflate is needed because each
		// dialog takes the view as its content.
		Intent intent = new Intent(context, DoctorInfoEdtActivity.class);
		View outerView = LayoutInflater.from(context).inflate(
				R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		// The wheel pads its list by this offset, which is why the listeners below subtract 2 from
		// the selected index.
		wv.setOffset(2);
		switch (v.getId()) {
		case R.id.ll_doctorinfo_name:

			if (doctor != null) {
				intent.putExtra("name", doctor.getName());
				startActivityForResult(intent, 101);
			}
			break;
		case R.id.ll_doctorinfo_mobile:

			// Shows the login fragment as a fading dialog instead of an edit screen.
			if (doctor != null) {
				UserLoginFragment ddf = UserLoginFragment
						.newInstance();
				FragmentTransaction ft2 = getSupportFragmentManager()
						.beginTransaction();
				ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ddf.show(ft2, "ddf");
			}
			break;
		case R.id.ll_doctorinfo_idcard:
			if (doctor != null) {
				intent.putExtra("idcard", doctor.getSid());
				startActivityForResult(intent, 102);
			}

			break;
		case R.id.ll_doctorinfo_birthday:
			if (doctor == null) {
				break;
			}
			// The callback's year parameter shadows the field, so only month and day are kept for
			// the next opening. For example, picking the 5th of March gives monthOfYear 2 and the
			// text "year-3-5".
			dpd = new DatePickerDialog(context,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							month = monthOfYear;
							day = dayOfMonth;
							brithday = year + "-" + (month + 1) + "-" + day;
							tv_birthday.setText(brithday);
							doctor.setBirthday(brithday);
						}
					}, year, month, day);
			dpd.show();
			break;
		case R.id.ll_doctorinfo_level:
			if (items_level != null && doctor != null) {
				wv.setItems(Arrays.asList(items_level));
				wv.setOnWheelViewListener(new OnWheelViewListener() {
					public void onSelected(int selectedIndex, String item) {
						// Selected index 2 becomes 0, the first level; the same index then picks
						// the name and the id.
						levelselect = selectedIndex - 2;
					}
				});
				Builder dialog = new AlertDialog.Builder(context).setView(
						outerView).setPositiveButton("完成",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								tv_level.setText(items_level[levelselect]);
								doctor.setEdu_id(publicall.getEdu()
										.get(levelselect).getId());
							}
						});
				dialog.show();
			}
			break;
		case R.id.ll_doctorinfo_area:
			if (doctor != null) {
				// Replaces the edit-screen intent; the area screen's answer is read in
				// onActivityResult under result code 0.
				intent = new Intent(context, UserSetAreaActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.ll_doctorinfo_hospital:
			if (doctor != null) {
				intent = new Intent(context, HospitalListActivity.class);
				// Opened with state 1; its answer comes back as hospital_name and hospital_id
				// under result code 1001.
				intent.putExtra("state", 1);
				startActivityForResult(intent, 1001);
			}
			break;
		case R.id.ll_doctorinfo_department:
			if (items_department != null && doctor != null) {
				wv.setItems(Arrays.asList(items_department));
				wv.setOnWheelViewListener(new OnWheelViewListener() {
					public void onSelected(int selectedIndex, String item) {
						// Same offset rule as the level wheel; the done button then stores both
						// the department name and its id.
						departmentselect = selectedIndex - 2;
					}
				});
				Builder dialog = new AlertDialog.Builder(context).setView(
						outerView).setPositiveButton("完成",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								tv_department
										.setText(items_department[departmentselect]);
								doctor.setDepartment(items_department[departmentselect]);
								doctor.setDepartment_id(publicall
										.getDepartment()
										.get(departmentselect).getId());
							}
						});
				dialog.show();
			}
			break;
		case R.id.ll_doctorinfo_title:
			if (items_title != null && doctor != null) {
				wv.setItems(Arrays.asList(items_title));
				wv.setOnWheelViewListener(new OnWheelViewListener() {
					public void onSelected(int selectedIndex, String item) {
						// Same offset rule; the title name and id are both stored on done.
						titleselect = selectedIndex - 2;
					}
				});
				Builder dialog = new AlertDialog.Builder(context).setView(
						outerView).setPositiveButton("完成",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								tv_title.setText(items_title[titleselect]);
								doctor.setTitle(items_title[titleselect]);
								doctor.setTitle_id(publicall.getTitle()
										.get(titleselect).getId());
							}
						});
				dialog.show();
			}

			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This switch keys on the result code, so the area, name, ID-card and hospital answers are
		// recognised by the code the child screen returns, not by the request code. The photo
		// switch below runs only for RESULT_OK.
		switch (resultCode) {
		case 0:
			if (data != null) {
				area = (List<Public>) data.getSerializableExtra("area");
				// Three entries are read, as province, city and area. Names are joined with spaces
				// for display, and ids with commas into pca.
				if (area.size() != 0) {
					tv_area.setText(area.get(0).getName() + " "
							+ area.get(1).getName() + " "
							+ area.get(2).getName());
					doctor.setPca(area.get(0).getId() + ","
							+ area.get(1).getId()
							+ "," + area.get(2).getId());
				}

			}
			break;
		case 101:
			if (data != null) {
				doctor.setRealname(data.getStringExtra("name"));
				// The new text is stored as both realname and name.
				doctor.setName(doctor.getRealname());
				tv_name.setText(doctor.getName());
			}
			break;
		case 102:
			if (data != null) {
				doctor.setSid(data.getStringExtra("idcard"));
				tv_idcard.setText(doctor.getSid());
			}
			break;
		case 1001:
			if (data != null) {
				tv_hospital.setText(data.getStringExtra("hospital_name"));
				doctor.setHospital(data.getStringExtra("hospital_name"));
				doctor.setHospital_id(data.getStringExtra("hospital_id"));
			}

			break;

		default:
			break;
		}
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// photo taken with the camera
		case ImagesPopupWindow.REQUEST_CAMERA:
			// The camera wrote into photoFile, so it is read from that file's Uri. Any failure in
			// reading or compressing is printed and the slot stays as it was.
			try {
				setPicToView(ImageUtils.comp(Images.Media.getBitmap(
						context.getContentResolver(),
						Uri.fromFile(photoFile))));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// picture picked from the gallery
		case ImagesPopupWindow.REQUEST_ALBUM:
			try {
				// Gallery picks come back as a content Uri in data.
				setPicToView(ImageUtils.comp(Images.Media.getBitmap(
						context.getContentResolver(), data.getData())));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	private void setPicToView(Bitmap bitmap) {
		// type is whatever the last slot tap set, so the picture lands in that slot; any other
		// value shows nothing but still uploads.
		switch (type) {
		case 1:
			iv_cardup.setImageBitmap(bitmap);
			break;
		case 2:
			iv_carddown.setImageBitmap(bitmap);
			break;
		case 3:
			iv_seniority.setImageBitmap(bitmap);
			break;
		case 4:
			iv_practice.setImageBitmap(bitmap);
			break;
		default:
			break;
		}

		// 上传点击回调
		// A media store that takes no picture (no room, no right) gives no path, and the upload
		// then reports its failure.
		String path = MediaStore.Images.Media.insertImage(
				context.getContentResolver(), bitmap, null, null);
		// The upload key is pic_name from the same tap, and the local path is resolved from the
		// media-store copy just inserted.
		ossService.asyncPutFile(pic_name, ImageUtils.getImageAbsolutePath(
				DoctorInfoActivity.this,
				path == null ? null : Uri.parse(path)));
	}

	protected void modifyDialog() {
		Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("您的资料已经审核通过，修改资料后，将再一次由管理人员进行审核。");

		builder.setTitle("注意");
		// The positive button only closes the dialog and the negative one saves; labels, not
		// button roles, match the actions.
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						modify();
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Sends the whole doctor object, including the edits and upload keys gathered since the screen
	 * opened.
	 */
	private void modify() {
		UserDoctorAPI.setBaseInfo(context, doctor, new VolleyInterface(context,
				VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
			@Override
			public void onSuccess(String response) {
				// This local doctor shadows the static field, so only the stored copy gets the
				// server's answer.
				UserDoctor doctor = UserDoctor.getUserDoctor(response);
				// Saved preferences and the cookie are cleared first, then the returned doctor is
				// serialized and saved through the app context before the screen closes.
				SPUtils.clear(context);
				CookieUtil.removeCookie(context);
				try {
					SPUtils.saveObject(BaseActivity.getAppContext(),
							ObjectUtil.serialize(doctor));
				} catch (IOException e) {
					e.printStackTrace();
				}
				DoctorInfoActivity.this.finish();
			}
		});
	}

}
