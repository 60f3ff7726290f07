/*
 * Lets a doctor define a recurring work schedule (date range, weekdays, daily start and end hour,
 * patients per time slot) and submits it through ReservationAPI.addSchedule. initData fills the
 * defaults: today for both dates, Monday to Friday, 8:00 to 16:00, and 6 people. initWeek shows
 * checkmarks that match those defaults. Each picker or weekday toggle writes straight into the
 * shared fields and then calls show(), so the summary line at the bottom always reflects the
 * current fields. Tapping the confirm button sends exactly those field values, and only a
 * successful response closes the screen.
 */
package com.gr.jiujiudoctor;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.customview.WheelView;
import com.gr.model.api.ReservationAPI;
import com.gr.utils.LogUtils;
import com.gr.utils.StringUtil;
import com.gr.volley.VolleyInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 类描述：增加工作时间界面
 */
public class DoctorAddJobtimeActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context = this;
	private ImageView iv_back, iv_Monday, iv_Tuesday, iv_Wednesday,
			iv_Thursday, iv_Friday, iv_Saturday, iv_Sunday;
	private LinearLayout ll_startday, ll_endday, ll_starttime, ll_endtime,
			ll_Monday, ll_Tuesday, ll_Wednesday, ll_Thursday, ll_Friday,
			ll_Saturday, ll_Sunday, ll_num;
	private TextView tv_ok, tv_startday, tv_endday, tv_starttime, tv_endtime,
			tv_num, tv_show;

	/**
	 * Start and end date parts, kept in Calendar form, where month is 0-based (January is 0); they
	 * also seed the date pickers so each picker reopens on the last chosen date.
	 */
	private int syear, smonth, sday, eyear, emonth, eday;
	private String start_time = "8:00";
	private String end_time = "16:00";
	/**
	 * week is a comma-separated list of weekday codes, from Sunday "0" through Saturday "6";
	 * number is the per-slot patient count as text.
	 */
	private String start_date, end_date, week, number = "6";
	private Calendar mycalendar;
	private DatePickerDialog dpd;

	private static final String[] PERSONNUMBER = { "1", "2", "3", "4", "5", "6" };
	// 建立数据源
	private static final String[] TIME = { "8:00", "9:00", "10:00", "11:00",
			"13:00", "14:00", "15:00", "16:00" };
	/**
	 * Selected indexes into PERSONNUMBER and TIME, kept across dialog openings; the initial values
	 * match the text defaults, since PERSONNUMBER[5] is "6" and TIME[7] is "16:00".
	 */
	private int numselect = 5, stimeselect = 0, etimeselect = 7;

	/**
	 * weeks holds the display names and weeknum the codes, added and removed in pairs so the two
	 * lists stay parallel; their order is the order in which days were switched on.
	 */
	private List<String> weeks = new ArrayList<String>(), weeknum = new ArrayList<String>();

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_doctor_addjobtime);
	}

	/**
	 * 
	 * 方法描述：初始化视图
	 */
	@Override
	public void initViews() {
		super.initViews();

		iv_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
		tv_ok = (TextView) findViewById(R.id.tv_tabbar_ok);
		iv_back.setVisibility(View.VISIBLE);
		tv_ok.setVisibility(View.VISIBLE);

		ll_startday = (LinearLayout) findViewById(R.id.ll_addtime_startday);
		ll_endday = (LinearLayout) findViewById(R.id.ll_addtime_endday);
		ll_starttime = (LinearLayout) findViewById(R.id.ll_addtime_starttime);
		ll_endtime = (LinearLayout) findViewById(R.id.ll_addtime_endtime);
		tv_startday = (TextView) findViewById(R.id.tv_addtime_startday);
		tv_endday = (TextView) findViewById(R.id.tv_addtime_endday);
		tv_starttime = (TextView) findViewById(R.id.tv_addtime_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_addtime_endtime);

		ll_Monday = (LinearLayout) findViewById(R.id.ll_addtime_Monday);
		ll_Tuesday = (LinearLayout) findViewById(R.id.ll_addtime_Tuesday);
		ll_Wednesday = (LinearLayout) findViewById(R.id.ll_addtime_Wednesday);
		ll_Thursday = (LinearLayout) findViewById(R.id.ll_addtime_Thursday);
		ll_Friday = (LinearLayout) findViewById(R.id.ll_addtime_Friday);
		ll_Saturday = (LinearLayout) findViewById(R.id.ll_addtime_Saturday);
		ll_Sunday = (LinearLayout) findViewById(R.id.ll_addtime_Sunday);

		iv_Monday = (ImageView) findViewById(R.id.iv_addtime_Monday);
		iv_Tuesday = (ImageView) findViewById(R.id.iv_addtime_Tuesday);
		iv_Wednesday = (ImageView) findViewById(R.id.iv_addtime_Wednesday);
		iv_Thursday = (ImageView) findViewById(R.id.iv_addtime_Thursday);
		iv_Friday = (ImageView) findViewById(R.id.iv_addtime_Friday);
		iv_Saturday = (ImageView) findViewById(R.id.iv_addtime_Saturday);
		iv_Sunday = (ImageView) findViewById(R.id.iv_addtime_Sunday);

		ll_num = (LinearLayout) findViewById(R.id.ll_addtime_personnum);
		tv_num = (TextView) findViewById(R.id.tv_addtime_personnum);

		tv_show = (TextView) findViewById(R.id.tv_addtime_show);
		// Sets the checkmark icons, whose visibility change() later reads as each weekday's on/off
		// state.
		initWeek();
	}

	/**
	 * 
	 * 方法描述：初始化数据
	 */
	@Override
	public void initData() {
		super.initData();
		setTile("新增工作时间");
		mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date(); // 获取当前日期Date对象
		mycalendar.setTime(mydate);// 为Calendar对象设置时间为当前日期
		mycalendar.set(Calendar.DAY_OF_MONTH,
				mycalendar.get(Calendar.DAY_OF_MONTH) + 0);
		syear = mycalendar.get(Calendar.YEAR);
		eyear = mycalendar.get(Calendar.YEAR); // 获取Calendar对象中的年
		smonth = mycalendar.get(Calendar.MONTH);// 获取Calendar对象中的月
		emonth = mycalendar.get(Calendar.MONTH);
		sday = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取这个月的第几天
		eday = mycalendar.get(Calendar.DAY_OF_MONTH);

		// Month is shifted to 1-based and nothing is zero-padded, so a month index of 2 with day 5
		// produces "...-3-5".
		start_date = syear + "-" + (smonth + 1) + "-" + sday;
		end_date = eyear + "-" + (emonth + 1) + "-" + eday;
		tv_startday.setText(start_date);
		tv_endday.setText(end_date);
		tv_starttime.setText(start_time);
		tv_endtime.setText(end_time);
		tv_num.setText(number);
		// These five entries must agree with initWeek, which shows Monday to Friday as checked;
		// otherwise change() would remove a day that was never added, or add it twice.
		weeks.add("星期一");
		weeknum.add("1");
		weeks.add("星期二");
		weeknum.add("2");
		weeks.add("星期三");
		weeknum.add("3");
		weeks.add("星期四");
		weeknum.add("4");
		weeks.add("星期五");
		weeknum.add("5");
		// Builds the initial codes string "1,2,3,4,5" from the five codes above.
		week = StringUtil.combine(weeknum,",");
		show();
	}

	/**
	 * 
	 * 方法描述：初始化监听器
	 */
	@Override
	public void initListeners() {
		super.initListeners();

		ll_Monday.setOnClickListener(this);
		ll_Tuesday.setOnClickListener(this);
		ll_Wednesday.setOnClickListener(this);
		ll_Thursday.setOnClickListener(this);
		ll_Friday.setOnClickListener(this);
		ll_Saturday.setOnClickListener(this);
		ll_Sunday.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_ok.setOnClickListener(this);

		ll_startday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap, preset to the current start date; only
				// onDateSet changes any state, so cancelling keeps the old date.
				dpd = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						syear = year;
						smonth = monthOfYear;
						sday = dayOfMonth;

						start_date = syear + "-" + (smonth + 1) + "-" + sday;
						tv_startday.setText(start_date);
						show();
					}
				}, syear, smonth, sday);
				dpd.show();
			}
		});

		ll_endday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dpd = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						eyear = year;
						emonth = monthOfYear;
						eday = dayOfMonth;

						end_date = eyear + "-" + (emonth + 1) + "-" + eday;
						tv_endday.setText(end_date);
						show();
					}
				}, eyear, emonth, eday);
				dpd.show();
			}
		});

		ll_starttime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View outerView = LayoutInflater.from(context).inflate(
						R.layout.wheel_view, null);
				WheelView wv = (WheelView) outerView
						.findViewById(R.id.wheel_view_wv);
				// The wheel's reported index includes this offset of 2, so choosing "9:00" (TIME
				// index 1) reports 3, and 3 - 2 stores 1.
				wv.setOffset(2);
				wv.setSeletion(stimeselect);
				wv.setItems(Arrays.asList(TIME));
				wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						// 选中下标包含偏移量，需减去
						stimeselect = selectedIndex - 2;
					}
				});

				// Pressing "完成" reads stimeselect, so a wheel that was never scrolled keeps the
				// previous choice; at first that is index 0, which is "8:00".
				new AlertDialog.Builder(context).setView(outerView)
						.setPositiveButton("完成", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								start_time = TIME[stimeselect];
								tv_starttime.setText(start_time);
								show();
							}
						}).show();
			}
		});

		ll_endtime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View outerView = LayoutInflater.from(context).inflate(
						R.layout.wheel_view, null);
				WheelView wv = (WheelView) outerView
						.findViewById(R.id.wheel_view_wv);
				wv.setOffset(2);
				wv.setSeletion(etimeselect);
				wv.setItems(Arrays.asList(TIME));
				wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						etimeselect = selectedIndex - 2;
					}
				});

				// Same flow as the start-time wheel, but it writes etimeselect and end_time.
				new AlertDialog.Builder(context).setView(outerView)
						.setPositiveButton("完成", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								end_time = TIME[etimeselect];
								tv_endtime.setText(end_time);
								show();
							}
						}).show();
			}
		});

		ll_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View outerView = LayoutInflater.from(context).inflate(
						R.layout.wheel_view, null);
				WheelView wv = (WheelView) outerView
						.findViewById(R.id.wheel_view_wv);
				wv.setOffset(2);
				wv.setSeletion(numselect);
				wv.setItems(Arrays.asList(PERSONNUMBER));
				wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						numselect = selectedIndex - 2;
					}
				});

				// The label adds "人" here, while initData shows the bare number; the value stored
				// in number and sent to the server is always the bare digit.
				new AlertDialog.Builder(context).setView(outerView)
						.setPositiveButton("完成", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								number = PERSONNUMBER[numselect];
								tv_num.setText(number + "人");
								show();
							}
						}).show();
			}
		});
	}

	/**
	 * 
	 * 方法描述：初始化星期操作栏
	 */
	private void initWeek() {
		// Saturday and Sunday start hidden, which means off.
		iv_Monday.setVisibility(View.VISIBLE);
		iv_Tuesday.setVisibility(View.VISIBLE);
		iv_Wednesday.setVisibility(View.VISIBLE);
		iv_Thursday.setVisibility(View.VISIBLE);
		iv_Friday.setVisibility(View.VISIBLE);
		iv_Saturday.setVisibility(View.INVISIBLE);
		iv_Sunday.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_addtime_Monday:
				// change() then rebuilds week from weeknum, so after this case week holds the full
				// list of selected days, not just this one.
				week = "1";
				change(iv_Monday,"星期一","1");
				break;

			case R.id.ll_addtime_Tuesday:
				week = "2";
				change(iv_Tuesday,"星期二","2");
				break;

			case R.id.ll_addtime_Wednesday:
				week = "3";
				change(iv_Wednesday,"星期三","3");
				break;

			case R.id.ll_addtime_Thursday:
				week = "4";
				change(iv_Thursday,"星期四","4");
				break;

			case R.id.ll_addtime_Friday:
				week = "5";
				change(iv_Friday,"星期五","5");
				break;

			case R.id.ll_addtime_Saturday:
				week = "6";
				change(iv_Saturday,"星期六","6");
				break;

			case R.id.ll_addtime_Sunday:
				// Sunday uses code "0", not "7".
				week = "0";
				change(iv_Sunday,"星期日","0");
				break;

			// 返回
			case R.id.iv_tabbar_goback:
				finish();
				break;

			// 确认
			case R.id.tv_tabbar_ok:
				// The request uses whatever the fields hold; only a successful response closes the
				// screen.
				LogUtils.i(start_date + "----" + end_date + "----" + start_time
						+ "----" + end_time + "----" + week + "----" + number);
				ReservationAPI.addSchedule(context, start_date, end_date,
						start_time, end_time, week, number,
						new VolleyInterface(context,
								VolleyInterface.mlistener,
								VolleyInterface.mErrorlistener) {

							@Override
							public void onSuccess(String response) {
								DoctorAddJobtimeActivity.this.finish();
							}
						});
				break;

			default:
				break;
		}
	}

	/**
	 * 
	 * 方法名: change 方法描述：改变显示，打开或关闭此周期 
	 */
	private void change(ImageView iv,String time,String id) {
		// Visibility is the toggle state. A visible checkmark turns the day off and an invisible
		// one turns it on. A GONE icon falls into neither branch, so only week and the summary get
		// recomputed.
		if (iv.getVisibility() == View.VISIBLE) {
			iv.setVisibility(View.INVISIBLE);
			// remove(Object) takes out the first equal string, and each day is in the lists at
			// most once.
			weeks.remove(time);
			weeknum.remove(id);
		} else if (iv.getVisibility() == View.INVISIBLE) {
			iv.setVisibility(View.VISIBLE);
			weeks.add(time);
			weeknum.add(id);
		}
		// Rebuilt from weeknum in selection order. For example, switching Friday off and back on
		// gives "1,2,3,4,5" again, while adding Saturday and then Friday from Monday–Thursday
		// gives "1,2,3,4,6,5".
		week = StringUtil.combine(weeknum, ",");
		show();
	}

	/**
	 * 方法名: show 
	 * 方法描述：底部自动提示语，不断刷新
	 */
	private void show() {
		// An empty weekday list shows "（未设置）" instead of an empty name list.
		tv_show.setText("在" + start_date + "~" + end_date + "期间，每" + (weeks.size() != 0 ? StringUtil.combine(weeks, "、") : "（未设置）")
				+ "为可接诊的工作日；从" + start_time + "~" + end_time + "为接诊时间；每时段接诊"
				+ number + "位用户。");
	}
}
