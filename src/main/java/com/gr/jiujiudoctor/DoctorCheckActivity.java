/*
 * Shows why a doctor's submitted profile was rejected. The status object passed in the intent
 * supplies the reasons, and a dialog lets the doctor go back to the profile form.
 */
package com.gr.jiujiudoctor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.gr.model.bean.ApprovalStatus;

/**
 * 医生审核页面(用户各种原因未通过审核)
 *
 */
public class DoctorCheckActivity extends BaseActivity {
	private TextView tv_title;
	private ApprovalStatus status;
	private Context context=this;
	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_doctor_check);
	}
	@Override
	public void initViews() {
		super.initViews();
		tv_title=(TextView) this.findViewById(R.id.tv_tabbar_title);
	}
	@Override
	public void initData() {
		super.initData();
		tv_title.setText("医生审核");
		// If the status extra is missing, or it has no causes, the page shows only its title and
		// no dialog.
		status= (ApprovalStatus) getIntent().getSerializableExtra("status");
		if(status!=null){
			if(status.hasCauses()){
				dialog( status.getN_auth_select_cause(),status.getAuth_detail_cause());
			}
		}
	}
	@Override
	public void initListeners() {
		super.initListeners();
	}
	
	public void dialog(String select,String detail) {      
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);      
	    // Null parts become empty strings, so the text never contains the word "null". The two
	    // causes are joined with no separator.
	    builder.setMessage("您的资料因"+(select==null?"":select)+(detail==null?"":detail)+"原因未通过审核,是否重新填写资料？");      
	    builder.setTitle("提示");      
	    // The positive button is labelled "cancel" and only closes the dialog. The negative
	    // button, labelled "confirm", opens the profile form.
	    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {      
	        @Override      
	        public void onClick(DialogInterface dialog, int which) {      
	            dialog.dismiss();      
	        }      
	    });      
	    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {      
	        @Override      
	        public void onClick(DialogInterface dialog, int which) {      
	        	 dialog.dismiss();    
	             startActivity(new Intent(context,DoctorBaseInfoActivity.class));
	            // Closing this page means that going back from the form does not return to the
	            // rejection notice.
	            finish();
	        }      
	    });      
	    builder.create().show();      
	} 
}
