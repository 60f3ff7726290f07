/*
 * Gathers a doctor's name, ID number, birthday and education on the first sign-up page, writing
 * each into the static doctor shared through DoctorBaseInfoDetailFragment. Birthday and education
 * are written as soon as they are picked, from a date dialog and from a wheel dialog fed by the
 * education list that initData fetches. Name and ID are copied only when isNull runs. The title
 * bar button logs out here: it closes the sign-up activity, clears stored data and cookies and
 * opens the login screen.
 */
package com.gr.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.customview.WheelView;
import com.gr.jiujiudoctor.DoctorBaseInfoActivity;
import com.gr.jiujiudoctor.DoctorLoginActivity;
import com.gr.jiujiudoctor.R;
import com.gr.model.api.PublicAPI;
import com.gr.model.bean.Public;
import com.gr.utils.CookieUtil;
import com.gr.utils.SPUtils;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 基本信息输入Fragment
 */
public class DoctorBaseInfoFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_ok;
    private EditText edt_name, edt_sid;
    private LinearLayout ll_birthday, ll_edu;
    private TextView tv_birthday, tv_edu;
    private String brithday, edu;
    private DatePickerDialog dpd;
    private List<Public> data;
    /**
     * Index into data of the chosen level. It stays 0 until the wheel reports a selection, so
     * pressing done without scrolling picks the first entry.
     */
    private int levelselect = 0;
    private String[] items_levels;
    /**
     * year, month and day start as today and then hold the last picked date, so the date dialog
     * reopens on it.
     */
    private int year;
    private int month;
    private int day;
    private Calendar mycalendar;

    @Override
    public View initView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_userbaseinfo_info, null);
        tv_title = (TextView) v.findViewById(R.id.tv_tabbar_title);
        tv_ok = (TextView) v.findViewById(R.id.tv_tabbar_ok);
        tv_ok.setVisibility(View.VISIBLE);
        tv_ok.setText("退出账号");
        tv_ok.setOnClickListener(this);
        edt_name = (EditText) v.findViewById(R.id.edt_userbaseinfo_name);
        edt_sid = (EditText) v.findViewById(R.id.edt_userbaseinfo_sid);
        ll_birthday = (LinearLayout) v.findViewById(R.id.ll_userbaseinfo_birthday);
        tv_birthday = (TextView) v.findViewById(R.id.tv_userbaseinfo_birthday);
        ll_edu = (LinearLayout) v.findViewById(R.id.ll_userbaseinfo_level);
        tv_edu = (TextView) v.findViewById(R.id.tv_userbaseinfo_level);
        ll_birthday.setOnClickListener(this);
        ll_edu.setOnClickListener(this);
        return v;

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tv_title.setText("您的基本信息");
        // items_levels and data stay null until this response arrives. The level picker reads both
        // of them, so until then a tap on the level row does nothing.
        PublicAPI.getEducationList(context, new VolleyInterface(context, VolleyInterface.mlistener,
                VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String result) {
                data = Public.getPublicList(result);
                items_levels = new String[data.size()];
                for (int i = 0; i < data.size(); i++) {
                    items_levels[i] = data.get(i).getName();
                }

            }
        });
        mycalendar = Calendar.getInstance(Locale.CHINA);
        Date mydate = new Date();
        mycalendar.setTime(mydate);//获取当前时间
        mycalendar.set(Calendar.DATE, mycalendar.get(Calendar.DATE));
        year = mycalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, which is the form DatePickerDialog expects.
        month = mycalendar.get(Calendar.MONTH);
        day = mycalendar.get(Calendar.DAY_OF_MONTH);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_userbaseinfo_birthday:
                dpd = new DatePickerDialog(getActivity(), Datelistener, year, month, day);
                dpd.show();
                break;
            case R.id.ll_userbaseinfo_level:
                if (items_levels == null) {
                    break;
                }
                View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);
                WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
                // onSelected subtracts the same 2 to get a position in data: a reported index of 3
                // gives levelselect 1, the second level.
                wv.setOffset(2);
                wv.setItems(Arrays.asList(items_levels));
                wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        levelselect = selectedIndex - 2;
                    }
                });
                new AlertDialog.Builder(getActivity())
                        .setView(outerView)
                        .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads data at the same position as items_levels, since both were
                                // built in one loop in the same order.
                                edu = data.get(levelselect).getName();
                                tv_edu.setText(edu);
                                // Stores the level's id, not its name, in the shared doctor;
                                // isNull checks that id.
                                DoctorBaseInfoDetailFragment.doctor.setEdu_id(data.get(levelselect).getId());
                            }
                        })
                        .show();

                break;
            case R.id.tv_tabbar_ok:
                // The sign-up activity is closed through its static instance before the stored
                // data and cookies are cleared.
                DoctorBaseInfoActivity.instance.finish();
                SPUtils.clear(context);
                CookieUtil.removeCookie(context);
                startActivity(new Intent(context, DoctorLoginActivity.class));
                break;
        }
    }

    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
            year = myyear;
            month = monthOfYear;
            day = dayOfMonth;
            // Builds the date with a month counted from 1 and no zero padding: picking 5 March
            // 1990 gives monthOfYear 2 and the text 1990-3-5.
            brithday = year + "-" + (month + 1) + "-" + day;
            tv_birthday.setText(brithday);
            // Written to the shared doctor at once, so isNull sees it without reading the view.
            DoctorBaseInfoDetailFragment.doctor.setBirthday(brithday);
        }
    };


    /**
     * Copies the two typed fields into the shared doctor. It is called from isNull, so the values
     * are the ones present at check time.
     */
    private void getInfo() {
        DoctorBaseInfoDetailFragment.doctor.setRealname(edt_name.getText().toString());
        DoctorBaseInfoDetailFragment.doctor.setSid(edt_sid.getText().toString());
    }

    /**
     * 校验输入信息是否有误
     *
     * @return 为空为true
     */
    public boolean isNull() {
        getInfo();
        boolean hasError = false;
        String errorMsg = "";
        // Checks run in field order and stop at the first empty one, so each toast names one
        // field. With the name filled and the ID empty, the toast asks for the ID number and the
        // birthday is not checked.
        if (TextUtils.isEmpty(DoctorBaseInfoDetailFragment.doctor.getRealname())) {
            errorMsg = "请填写您的姓名";
            hasError = true;
        } else if (TextUtils.isEmpty(DoctorBaseInfoDetailFragment.doctor.getSid())) {
            errorMsg = "请填写您的身份证号码";
            hasError = true;
        } else if (TextUtils.isEmpty(DoctorBaseInfoDetailFragment.doctor.getBirthday())) {
            errorMsg = "请填写您的出生日期";
            hasError = true;
        } else if (TextUtils.isEmpty(DoctorBaseInfoDetailFragment.doctor.getEdu_id())) {
            errorMsg = "请填写您的文化程度";
            hasError = true;
        }
        if (hasError) {
            ToastUtils.showShort(context, errorMsg);
            return true;
        }
        return false;
    }
}
