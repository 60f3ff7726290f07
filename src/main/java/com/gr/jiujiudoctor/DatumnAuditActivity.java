/*
 * Rejects a user's profile audit. The screen reads the user_id and name extras and lets the doctor
 * pick one of four reasons, kept as the codes "1" to "4", plus optional free text. Tapping the
 * top-bar button sends both to notPassAudit, and the screen closes only when that request
 * succeeds.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gr.customview.RadioGroup;
import com.gr.model.api.DatumAuditAPI;
import com.gr.volley.VolleyInterface;

/**
 * Description:资料审核未通过
 */
public class DatumnAuditActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private Context context = this;
    private ImageView iv_goback;
    private TextView tv_no, tv_who;
    private EditText edt_audit;
    private RadioButton reason_1, reason_2, reason_3, reason_4;
    private RadioGroup radioGroup;
    /**
     * cause_select starts at "1", so submitting without touching the group sends reason 1.
     * cause_text is read only at submit time.
     */
    private String cause_select = "1",cause_text;
    private String user_id,name;

    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_datumnaudit_audit);
    }

    public void initViews() {
        super.initViews();
        iv_goback = (ImageView) findViewById(R.id.iv_tabbar_goback);
        iv_goback.setVisibility(View.VISIBLE);
        tv_who = (TextView) findViewById(R.id.tv_datumnaudit_who);
        edt_audit = (EditText) findViewById(R.id.edt_datumnaudit_audit);
        radioGroup = (RadioGroup) findViewById(R.id.rg_datumnaudit_audit);
        reason_1 = (RadioButton) findViewById(R.id.rb_datumnaudit_reason_1);
        reason_2 = (RadioButton) findViewById(R.id.rb_datumnaudit_reason_2);
        reason_3 = (RadioButton) findViewById(R.id.rb_datumnaudit_reason_3);
        reason_4 = (RadioButton) findViewById(R.id.rb_datumnaudit_reason_4);
        tv_no = (TextView) findViewById(R.id.tv_tabbar_ok);
        tv_no.setText("不通过");
        tv_no.setVisibility(View.VISIBLE);
    }


    public void initData() {
        super.initData();
        setTile("资料审核");
        user_id=getIntent().getStringExtra("user_id");
        name=getIntent().getStringExtra("name");
        // Puts the user's name into the warning that a rejection cannot be changed once it is
        // sent.
        tv_who.setText("@" + name + " 个人资料将审核不通过，一经提交不能修改，请您选择以下审核不通过的原因：");

    }

    public void initListeners() {
        super.initListeners();
        radioGroup.setOnCheckedChangeListener(this);
        tv_no.setOnClickListener(this);
        iv_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatumnAuditActivity.this.finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_datumnaudit_reason_1:
                cause_select="1";
                break;
            case R.id.rb_datumnaudit_reason_2:
                cause_select="2";
                break;
            case R.id.rb_datumnaudit_reason_3:
                cause_select="3";
                break;
            case R.id.rb_datumnaudit_reason_4:
                cause_select="4";
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_tabbar_ok:
                cause_text=edt_audit.getText().toString();
                DatumAuditAPI.notPassAudit(context, user_id, cause_select, cause_text, new VolleyInterface(context,VolleyInterface.mlistener,VolleyInterface.mErrorlistener) {
                    @Override
                    public void onSuccess(String s) {
                        finish();
                    }
                });
                break;
        }
    }
}
