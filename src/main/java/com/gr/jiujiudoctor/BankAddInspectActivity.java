/*
 * Shows the name, bank and card number passed in by BankAddCardActivity so the user can check them
 * before the card is submitted. setDefault reads the four intent extras during initData, and the
 * confirm button sends the bank id, name and number to BankAPI.addBankCard.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.model.api.BankAPI;
import com.gr.volley.VolleyInterface;

public class BankAddInspectActivity extends BaseActivity {
	private TextView tv_name, tv_bank, tv_number, tv_confirm;
	private ImageView iv_back;
	private Context context;
	private String user_name, bank_number, bank_name, bank_id;

	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_bank_add_inspect);
		context = this;
	}

	public void initViews() {
		super.initViews();
		tv_name = (TextView) findViewById(R.id.tv_bank_add_inspect_name);
		tv_bank = (TextView) findViewById(R.id.tv_bank_add_inspect_bank);
		tv_number = (TextView) findViewById(R.id.tv_bank_add_inspect_number);
		tv_confirm = (TextView) findViewById(R.id.tv_bank_add_inspect_confirm);
		iv_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
	}

	public void initData() {
		super.initData();
		iv_back.setVisibility(View.VISIBLE);
		setTile("核验银行卡");
		setDefault();
	}

	private void setDefault() {
		Intent intent = getIntent();
		user_name = intent.getStringExtra("user_name");
		bank_number = intent.getStringExtra("bank_number");
		bank_name = intent.getStringExtra("bank_name");
		bank_id = intent.getStringExtra("bank_id");
		tv_name.setText(user_name);
		tv_bank.setText(bank_name);
		tv_number.setText(bank_number);
	}

	public void initListeners() {
		super.initListeners();
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spaces inserted by the input formatter are stripped so the number is sent
				// without them; this screen is closed, and the wallet screen opened, only from
				// onSuccess.
				BankAPI.addBankCard(context, bank_id, user_name, bank_number.replace(" ", ""), new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
					public void onSuccess(String response) {
						Intent intent = new Intent(context, BankMyActivity.class);
						startActivity(intent);
						finish();
					}
				});
			}
		});
	}
}
