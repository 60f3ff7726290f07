/*
 * Handles phone-number login for doctors. The user requests a verification code, sent by text or
 * by voice, then submits the phone number and code. A 60-second TimeCount on the code button
 * limits how often a code can be requested. A shared text watcher keeps both buttons' look in step
 * with the input. After a successful login the user is parsed, reported to analytics, saved to
 * preferences, sent to the home screen, and logged in to Alibaba's mobile IM service with the
 * mobile number and an IM password. The terms and the code-help text open as fade-in dialog
 * fragments.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.gr.fragment.UserContentFragment;
import com.gr.model.api.UserAPI;
import com.gr.model.bean.UserDoctor;
import com.gr.utils.LogUtils;
import com.gr.utils.ObjectUtil;
import com.gr.utils.SPUtils;
import com.gr.utils.TimeCount;
import com.gr.volley.VolleyInterface;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/**
 * 医生登录页面
 */
public class DoctorLoginActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener{
 	
	private EditText edt_mobile;
	private EditText edt_code;
	private TextView tv_getcode;
	private TextView tv_howtogetcode;
	private TextView tv_clause;
	private Button btn_confirm;
	private String mobile;
	private String code;
	private String info;
	private Context context=this;
	private TimeCount timeCount;
	private UserDoctor user;
	
	
	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_doctor_login);
	}

	@Override
	public void initViews() {
		super.initViews();
		edt_mobile=(EditText) this.findViewById(R.id.edt_login_mobile);
		edt_code=(EditText) this.findViewById(R.id.edt_login_code);
		tv_getcode=(TextView) this.findViewById(R.id.tv_login_getcode);
		tv_howtogetcode=(TextView) this.findViewById(R.id.tv_login_howtogetcode);
		tv_clause=(TextView) this.findViewById(R.id.tv_login_clause);
		btn_confirm=(Button) this.findViewById(R.id.btn_login_confirm);
	}
	@Override
	public void initData() {
		super.initData();
		// Runs 60000 ms in 1000 ms ticks on tv_getcode, which is the label that onClick reads back
		// to choose what to do.
		timeCount=new TimeCount(tv_getcode, 60000, 1000,context);
		setTile("验证您的手机");
		
	}
	
	@Override
	public void initListeners() {
		tv_getcode.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		tv_howtogetcode.setOnClickListener(this);
		tv_clause.setOnClickListener(this);
		edt_mobile.setOnFocusChangeListener(this);
		edt_code.setOnFocusChangeListener(this);
		// The watcher is shared by both fields, so a change in either one re-checks both buttons.
		TextWatcher watcher= new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setBtnBackground();
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		};
		edt_mobile.addTextChangedListener(watcher);
		edt_code.addTextChangedListener(watcher);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_login_getcode:
			mobile=edt_mobile.getText().toString();
			info=tv_getcode.getText().toString();
			// The button's current text chooses the delivery channel: "1" for a text-message code
			// and "2" for a voice code. Any other label, such as the countdown text, makes the tap
			// do nothing.
			if("获取验证码".equals(info)){
				MyApplication.isloading=false;
				UserAPI.userGetCode(context, mobile, "1",timeCount, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
					
					@Override
					public void onSuccess(String result) {
						
					}
				});
			}else if("语音验证码".equals(info)){
				MyApplication.isloading=false;
				UserAPI.userGetCode(context, mobile, "2",timeCount, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
					
					@Override
					public void onSuccess(String result) {
						
					}
				});
			}
			break;
		case R.id.tv_login_howtogetcode:
			UserContentFragment cf=new UserContentFragment(this,"VERIFY_RULE");
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			 //设置Fragment的淡入淡出动画  
	        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			cf.show(ft, "cf");
			break;
		case R.id.btn_login_confirm:
			mobile=edt_mobile.getText().toString();
			code=edt_code.getText().toString();
			// The number and code are sent as typed; this click handler does not check their
			// length or that they are present.
			UserAPI.userLogin(context, mobile, code, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
				@Override
				public void onSuccess(String result) {
					// The parsed user supplies the analytics id, the saved profile and the IM
					// credentials that follow.
					user=UserDoctor.getUserDoctor(result);
					MobclickAgent.onProfileSignIn(user.getId());
					try {
						LogUtils.i(user.toString());
						// If serialization fails, the error is only logged, and navigation and IM
						// login still go ahead.
						SPUtils.saveObject(getAppContext(), ObjectUtil.serialize(user));
					} catch (IOException e) {
						LogUtils.i(e.toString());
					}
					Intent intent_home=new Intent(context,HomeActivity.class);
					// The home screen opens before the IM login finishes, so a failed IM login
					// does not stop the user from reaching it.
					startActivity(intent_home);
					String userid = user.getMobile();
					// The mobile number is the IM user id and im_psd is the IM password.
					String password = user.getIm_psd();
					String APP_KEY = "YOUR_APP_KEY";
					YWIMKit mIMKit = YWAPI.getIMKitInstance(userid, APP_KEY);
											
					IYWLoginService loginService = mIMKit.getLoginService();
					YWLoginParam loginParam = YWLoginParam.createLoginParam(userid, password);
									
					loginService.login(loginParam, new IWxCallback(){
									
						@Override
						public void onSuccess(Object... arg0) {
							LogUtils.e("登录成功跳转聊天页面。");
							// This page closes only when the IM login succeeds. On an error it
							// stays on the back stack behind the home screen.
							finish();
						}

						@Override
						public void onProgress(int arg0) {
						}

						@Override
						public void onError(int errCode, String description) {

						LogUtils.e("chatError:" + errCode+description);

						}
						
					});
				}
			});
			break;
		case R.id.tv_login_clause:
			UserContentFragment ddf=new UserContentFragment(this,"TIMES_OF_SEVICE");
			FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
			// Unlike the code-help dialog, the terms dialog transaction is added to the back
			// stack, so Back pops it.
			ft2.addToBackStack(null);
			
			//设置Fragment的淡入淡出动画  
	        ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ddf.show(ft2, "ddf");
			break;
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.edt_login_mobile:
			if(hasFocus){
				edt_mobile.setTextColor(getResources().getColor(R.color.txt_black));
			}
			break;
		case R.id.edt_login_code:
			if(hasFocus){
				edt_code.setTextColor(getResources().getColor(R.color.txt_black));
			}
			break;
		}
	}
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void setBtnBackground(){
		// The code button looks enabled only when the number has exactly 11 characters and the
		// button shows one of its two request labels. During the countdown it looks disabled.
		if(edt_mobile.getText().length()==11){
			if("获取验证码".equals(tv_getcode.getText().toString())||"语音验证码".equals(tv_getcode.getText().toString())){
				tv_getcode.setBackground(context.getResources().getDrawable(R.drawable.btn_can));
			}else{
				tv_getcode.setBackground(context.getResources().getDrawable(R.drawable.btn_cant));
			}

		}else{
			tv_getcode.setBackground(context.getResources().getDrawable(R.drawable.btn_cant));
		}
		// The confirm button looks enabled only when the number has exactly 11 characters and the
		// code field is not empty. For example, 10 digits plus a code still looks disabled.
		if(edt_mobile.getText().length()==11&&!TextUtils.isEmpty(edt_code.getText().toString())){
			btn_confirm.setBackground(context.getResources().getDrawable(R.drawable.btn_can));
		}else{
			btn_confirm.setBackground(context.getResources().getDrawable(R.drawable.btn_cant));
		}

	}
}
