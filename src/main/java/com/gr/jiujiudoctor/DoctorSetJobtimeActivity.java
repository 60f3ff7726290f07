/*
 * Lets a doctor view and edit one day's reception schedule, moving to the previous or next day's
 * schedule with the arrow buttons. getInfo fetches a schedule by id, and setInfo fills the date,
 * the per-slot patient count and the slot check icons from the returned ReceptionTime. The slot
 * state lives in the char array ids, one '0' or '1' per entry of TIME. setTime fills ids from the
 * server rule, change toggles single entries, and the save button sends ids back as the rule
 * string. The times list and num feed the summary text that show rebuilds after every change.
 */
package com.gr.jiujiudoctor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.customview.WheelView;
import com.gr.model.api.ReservationAPI;
import com.gr.model.bean.ReceptionTime;
import com.gr.utils.LogUtils;
import com.gr.utils.StringUtil;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DoctorSetJobtimeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back, iv_left, iv_right;
	private TextView tv_ok, tv_year, tv_day, tv_week, tv_num;
	private LinearLayout ll_num;
	private LinearLayout ll_eight, ll_nine, ll_ten, ll_eleven, ll_thirteen, ll_fourteen, ll_fifteen, ll_sixteen;
	private TextView tv_show;
	private ImageView iv_eight, iv_nine, iv_ten, iv_eleven, iv_thirteen, iv_fourteen, iv_fifteen, iv_sixteen;
	private Button btn_delete;
	private Context context = this;
	/**
	 * Choices offered by the wheel dialog; personnum is an index into this array, so personnum 2
	 * means "3" patients per slot.
	 */
	private static final String[] NUM = {"1", "2", "3", "4", "5", "6"};
	private String num = "1";
	/**
	 * Index i here matches position i in ids and ivs; index 4 (12:00) has no selectable row, so
	 * the tap handlers jump from 3 to 5.
	 */
	private static final String[] TIME = {"08:00", "09:00", "10:00", "11:00","12:00", "13:00", "14:00", "15:00", "16:00"};
	/**
	 * Labels of the selected slots in the order they were added, joined into the summary by show.
	 */
	private List<String> times = new ArrayList<>();
	/**
	 * Index into NUM of the wheel's current choice, set by setNum when the dialog opens and by the
	 * wheel listener as the user scrolls.
	 */
	private int personnum;
	/**
	 * Mutable copy of the server rule, one character per slot; change writes '0' or '1' into it by
	 * TIME index.
	 */
	private char[] ids;
	private ReceptionTime receptionTime;
	private String rule, schedule_id;
	/**
	 * Check icons ordered to line up with TIME and ids by index.
	 */
	private ImageView[] ivs;

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_doctor_setjobtime);
	}

	@Override
	public void initViews() {
		super.initViews();
		iv_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
		iv_back.setVisibility(View.VISIBLE);
		tv_ok = (TextView)findViewById(R.id.tv_tabbar_ok);
		tv_ok.setVisibility(View.VISIBLE);
		iv_left = (ImageView)findViewById(R.id.iv_settime_last);
		iv_right = (ImageView)findViewById(R.id.iv_settime_next);
		tv_year = (TextView)findViewById(R.id.tv_settime_year);
		tv_day = (TextView)findViewById(R.id.tv_settime_day);
		tv_week = (TextView)findViewById(R.id.tv_settime_week);
		ll_num = (LinearLayout)findViewById(R.id.ll_settime_personnum);
		tv_num = (TextView)findViewById(R.id.tv_settime_personnum);
		ll_eight = (LinearLayout)findViewById(R.id.ll_settime_eight);
		ll_nine = (LinearLayout)findViewById(R.id.ll_settime_nine);
		ll_ten = (LinearLayout)findViewById(R.id.ll_settime_ten);
		ll_eleven = (LinearLayout)findViewById(R.id.ll_settime_eleven);
		ll_thirteen = (LinearLayout)findViewById(R.id.ll_settime_thirteen);
		ll_fourteen = (LinearLayout)findViewById(R.id.ll_settime_fourteen);
		ll_fifteen = (LinearLayout)findViewById(R.id.ll_settime_fifteen);
		ll_sixteen = (LinearLayout)findViewById(R.id.ll_settime_sixteen);
		iv_eight = (ImageView)findViewById(R.id.iv_settime_eight);
		iv_nine = (ImageView)findViewById(R.id.iv_settime_nine);
		iv_ten = (ImageView)findViewById(R.id.iv_settime_ten);
		iv_eleven = (ImageView)findViewById(R.id.iv_settime_eleven);
		iv_thirteen = (ImageView)findViewById(R.id.iv_settime_thirteen);
		iv_fourteen = (ImageView)findViewById(R.id.iv_settime_fourteen);
		iv_fifteen = (ImageView)findViewById(R.id.iv_settime_fifteen);
		iv_sixteen = (ImageView)findViewById(R.id.iv_settime_sixteen);
		tv_show = (TextView)findViewById(R.id.tv_settime_show);
		btn_delete = (Button)findViewById(R.id.btn_settime_delete);
		initTime();
	}

	private void initTime() {
		// Starts with every slot unchecked, so nothing looks selected before the server rule
		// arrives and setTime shows the chosen ones.
		iv_eight.setVisibility(View.INVISIBLE);
		iv_nine.setVisibility(View.INVISIBLE);
		iv_ten.setVisibility(View.INVISIBLE);
		iv_eleven.setVisibility(View.INVISIBLE);
		iv_thirteen.setVisibility(View.INVISIBLE);
		iv_fourteen.setVisibility(View.INVISIBLE);
		iv_fifteen.setVisibility(View.INVISIBLE);
		iv_sixteen.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initData() {
		super.initData();
		setTile("设置工作时间");
		// Built here rather than in initViews, though initViews has already run; position 4 sits
		// at the 12:00 index and is skipped by setTime.
		ivs = new ImageView[]{iv_eight, iv_nine, iv_ten, iv_eleven,iv_back, iv_thirteen, iv_fourteen, iv_fifteen, iv_sixteen};
		schedule_id = getIntent().getStringExtra("schedule_id");
		getInfo(schedule_id);
	}

	private void setInfo(ReceptionTime receptionTime) {
		// A new list is needed because setTime only adds entries; otherwise slots from the
		// previously shown schedule would stay in the summary.
		times = new ArrayList<>();
		tv_year.setText(receptionTime.getYear());
		tv_day.setText(receptionTime.getMonth() + "月" + receptionTime.getDay() + "日");
		tv_week.setText(receptionTime.getWeek());
		num = receptionTime.getNumber();
		tv_num.setText(num + "人");
		setTime(receptionTime.getRule(), ivs);
		// Rebuilds rule from ids so it matches the slots just loaded, even before any tap.
		rule = String.valueOf(ids);
		LogUtils.i(rule);
		show();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		ll_num.setOnClickListener(this);
		ll_eight.setOnClickListener(this);
		ll_nine.setOnClickListener(this);
		ll_ten.setOnClickListener(this);
		ll_eleven.setOnClickListener(this);
		ll_thirteen.setOnClickListener(this);
		ll_fourteen.setOnClickListener(this);
		ll_fifteen.setOnClickListener(this);
		ll_sixteen.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// receptionTime is null until the first getInfo response arrives: until then only back
		// and stop act.
		if (receptionTime == null && v != iv_back && v != btn_delete) {
			return;
		}
		switch (v.getId()) {
			case R.id.iv_settime_last:
				getInfo(receptionTime.getPrev_id());
				break;
			case R.id.iv_settime_next:
				getInfo(receptionTime.getNext_id());
				break;
			case R.id.ll_settime_eight:
				change(iv_eight, TIME[0], 0);
				break;
			case R.id.ll_settime_nine:
				change(iv_nine, TIME[1], 1);
				break;
			case R.id.ll_settime_ten:
				change(iv_ten, TIME[2], 2);
				break;
			case R.id.ll_settime_eleven:
				change(iv_eleven, TIME[3], 3);
				break;
			case R.id.ll_settime_thirteen:
				// Index 5 rather than 4, because index 4 is the fixed 12:00 slot.
				change(iv_thirteen, TIME[5], 5);
				break;
			case R.id.ll_settime_fourteen:
				change(iv_fourteen, TIME[6], 6);
				break;
			case R.id.ll_settime_fifteen:
				change(iv_fifteen, TIME[7], 7);
				break;
			case R.id.ll_settime_sixteen:
				change(iv_sixteen, TIME[8], 8);
				break;
			case R.id.ll_settime_personnum:
				View outerView = LayoutInflater.from(context).inflate(R.layout.wheel_view, null);
				WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
				// The listener below subtracts the same 2 from the wheel's index, so an index of 2
				// becomes personnum 0, which the 完成 button turns into NUM[0] = "1".
				wv.setOffset(2);
				// Preselects the wheel at the stored count; this runs before setItems, with the
				// count converted to an index.
				setNum(receptionTime.getNumber(), wv);
				wv.setItems(Arrays.asList(NUM));
				wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						personnum = selectedIndex - 2;
					}
				});
				new AlertDialog.Builder(context)
						.setView(outerView)
						.setPositiveButton("完成", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Uses the last wheel position even if the user never scrolled, in
								// which case personnum still holds what setNum set.
								num = NUM[personnum];
								receptionTime.setNumber(num);
								tv_num.setText(num + "人");
								show();
							}
						})
						.show();
				break;
			case R.id.btn_settime_delete:
				ReservationAPI.editReception(context, schedule_id, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
					@Override
					public void onSuccess(String response) {

					}
				});
				break;
			case R.id.iv_tabbar_goback:
				finish();
				break;
			case R.id.tv_tabbar_ok:
				// The rule sent is always taken from the current ids, including taps made since
				// loading.
				rule = String.valueOf(ids);

					// Changes are sent only while is_reservation is "0"; any other value shows a
					// toast and leaves the schedule as it is.
					if ("0".equals(receptionTime.getIs_reservation())) {
						ReservationAPI.updateSchedule(context, schedule_id, rule, num, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
							@Override
							public void onSuccess(String response) {

							}
						});
					}
					else{
						ToastUtils.showShort(context,"今天已被预约，不能修改");
					}
				
				break;
		}
	}

	private void change(ImageView iv, String time, int id) {
		// Toggles on the icon's visibility, which acts as the slot's on/off state; the matching
		// label and ids entry follow it.
		if (iv.getVisibility() == View.VISIBLE) {
			iv.setVisibility(View.INVISIBLE);
			// Removes the first matching label, so toggling a slot off and on again moves it to
			// the end of the summary.
			times.remove(time);
			ids[id] = '0';
		} else if (iv.getVisibility() == View.INVISIBLE) {
			iv.setVisibility(View.VISIBLE);
			times.add(time);
			ids[id] = '1';
		}
		show();
	}

	private void show() {
		tv_show.setText(receptionTime.getYear() + "年" + receptionTime.getMonth() + "月"  + receptionTime.getDay() + "日，" + "可接诊时段：" + StringUtil.combine(times, "、") + "为可接诊时间；" + "每时段接诊" + num + "位用户。");
	}

	private void setNum(String num, WheelView wv) {
		// Throws NumberFormatException if the stored count is not numeric; values outside 1 to 6
		// leave personnum unchanged from before.
		int id = Integer.parseInt(num);
		switch (id) {
			case 1:
				personnum = 0;
				break;
			case 2:
				personnum = 1;
				break;
			case 3:
				personnum = 2;
				break;
			case 4:
				personnum = 3;
				break;
			case 5:
				personnum = 4;
				break;
			case 6:
				personnum = 5;
				break;
		}
		wv.setSeletion(personnum);
	}

	private void setTime(String rule, ImageView[] iv) {
		// Each character of rule is read as one slot, indexed like TIME and ivs; characters other
		// than '1' or '0' leave that slot's icon untouched.
		ids = rule.toCharArray();
		for (int i = 0; i < ids.length; i++) {
			if (i!=4){//下标4对应12:00，该时段不可设置
				if (ids[i] == '1') {
					ivs[i].setVisibility(View.VISIBLE);
					times.add(TIME[i]);
				} else if(ids[i]=='0') {
					ivs[i].setVisibility(View.INVISIBLE);
				}
			}
		}
	}


	/**
	 * The response replaces receptionTime and schedule_id. The prev and next buttons and the save
	 * button all read those fields.
	 */
	private void getInfo(final String schedule_id) {
		ReservationAPI.editSchedule(context, schedule_id, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
			@Override
			public void onSuccess(String response) {
				// The field changes only on a successful response, so a failed prev or next
				// request keeps the screen and later saves on the schedule already shown.
				DoctorSetJobtimeActivity.this.schedule_id = schedule_id;
				receptionTime = ReceptionTime.getReceptionTime(response);
				setInfo(receptionTime);
			}
		});
	}
}
