/*
 * Edits either the doctor's name or the ID card number, depending on which extra the caller passes
 * in, and returns the edited text to the caller. A name returns with result code 101, an ID number
 * with 102. The field's length limit and allowed characters are set to match the kind of value
 * being edited.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 医生信息编辑页面  姓名     身份证领域自定义Activity
 *
 */
public class DoctorInfoEdtActivity extends BaseActivity {
	private ImageView iv_goback;
	private TextView tv_ok;
	private EditText edt_write ;
	private Context context=this;
	private String name;
	private String idcard;
	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_doctor_infoedt);
	}
	@Override
	public void initViews() {
		super.initViews();
		edt_write=(EditText) findViewById(R.id.edt_doctorinfo_write);
		tv_ok=(TextView) findViewById(R.id.tv_tabbar_ok);
		tv_ok.setVisibility(View.VISIBLE);
		 iv_goback=(ImageView) findViewById(R.id.iv_tabbar_goback);
		 iv_goback.setVisibility(View.VISIBLE);
	}
	@Override
	public void initData() {
		super.initData();
		
		// getExtras() must not be null. If both extras are set, the name wins.
		name=this.getIntent().getExtras().getString("name");
		idcard=this.getIntent().getExtras().getString("idcard");
		if(name!=null){
			setTile("修改姓名");
			edt_write.setText(name);
			// A name is limited to 10 characters. An ID number is limited to 18, typed only as
			// digits or the letter x.
			edt_write.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		}else if(idcard!=null){
			setTile("修改身份证号码");
			edt_write.setText(idcard);
			edt_write.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
			  KeyListener keyListener = DigitsKeyListener.getInstance("0123456789xX");  
			  edt_write.setKeyListener(keyListener);  
					  
		}
	}
	
	@Override
	public void initListeners() {
		super.initListeners();
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();  
				if(name!=null){
					name=edt_write.getText().toString();
					intent.putExtra("name", name);
					// The caller can tell which field came back from the result code, 101 for a
					// name or 102 for an ID number, as well as from the extra key.
					setResult(101, intent);
				}else if(idcard!=null){
					idcard=edt_write.getText().toString();
					intent.putExtra("idcard", idcard);
					setResult(102, intent);
				}
                // If neither extra was supplied, the page closes without setting any result.
                finish();
			}

		
		});
		iv_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back discards the edits without setting a result.
				finish();
			}
		});
	}
}
