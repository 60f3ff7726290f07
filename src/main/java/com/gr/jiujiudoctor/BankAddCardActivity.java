/*
 * Collects a cardholder name, a card number and a bank for a new bank card, then hands them to
 * BankAddInspectActivity for checking. initData fetches the bank list through BankAPI and fills
 * two lists, names for the picker and ids for the request, so that each index names the same bank
 * in both; addFinish turns true once they exist. Tapping the bank row opens a WheelView dialog
 * whose Done button stores the chosen index and name. The confirm button turns that index into
 * bank_id, checks the fields and compares the name with the account's real name before starting
 * the next screen. bankCardNumAddSpace groups the card number into blocks of four as it is typed.
 */
package com.gr.jiujiudoctor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.customview.WheelView;
import com.gr.model.api.BankAPI;
import com.gr.model.bean.BankBean;
import com.gr.utils.CookieUtil;
import com.gr.utils.LogUtils;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;

import java.util.ArrayList;
import java.util.List;

public class BankAddCardActivity extends BaseActivity implements View.OnClickListener {
	private EditText edt_name, edt_number;
	private TextView tv_confirm, tv_bank;
	private ImageView iv_back;
	private LinearLayout ll_bank, ll_name, ll_number;
	private Context context;
	private String user_name;
	private String bank_number;
	/**
	 * Keeps its earlier value when the id lookup on confirm throws, for example before the bank
	 * list has loaded.
	 */
	private String bank_id = "";
	private List<BankBean> bank_list;
	private List<String> bank_name;
	private List<String> bank_id_list;
	/**
	 * Index shared by bank_name and bank_id_list; it starts at 0, so confirming without opening
	 * the picker uses the first bank's id once the list has loaded.
	 */
	private int select_bank_number;
	private String select_bank_name;
	/**
	 * Set true only in the bank list callback; until then the picker does not open, so it never
	 * reads lists that are not yet built.
	 */
	private boolean addFinish = false;

	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_bank_add_card);
		context = this;
	}

	public void initViews() {
		super.initViews();
		edt_name = (EditText) findViewById(R.id.edt_bank_add_card_name);
		edt_number = (EditText) findViewById(R.id.edt_bank_add_card_number);
		tv_confirm = (TextView) findViewById(R.id.tv_bank_add_card_confirm);
		iv_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
		ll_bank = (LinearLayout) findViewById(R.id.ll_bank_add_card_bank);
		tv_bank = (TextView) findViewById(R.id.tv_bank_add_card_bank);

		ll_name = (LinearLayout) findViewById(R.id.ll_bank_add_card_name);
		ll_number = (LinearLayout) findViewById(R.id.ll_bank_add_card_number);
	}

	public void initData() {
		super.initData();
		iv_back.setVisibility(View.VISIBLE);
		setTile("添加银行卡");
		bankCardNumAddSpace(edt_number);
		BankAPI.getBankItems(context, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
			public void onSuccess(String response) {
				bank_list = BankBean.getBankList(response);
				bank_name = new ArrayList<String>();
				bank_id_list = new ArrayList<String>();
				// Index i of bank_name and bank_id_list both come from bank_list.get(i), which the
				// picker and the confirm lookup rely on.
				for (int i = 0; i < bank_list.size(); i++) {
					bank_name.add(i, bank_list.get(i).getName());
					bank_id_list.add(i, bank_list.get(i).getId());
				}
				addFinish = true;
			}
		});
		edt_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ll_name.setBackgroundResource(R.drawable.edt_input_focused);
				} else {
					ll_name.setBackgroundResource(R.drawable.edt_input_normal);
				}
			}
		});
		edt_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ll_number.setBackgroundResource(R.drawable.edt_input_focused);
				} else {
					ll_number.setBackgroundResource(R.drawable.edt_input_normal);
				}
			}
		});
	}

	public void initListeners() {
		super.initListeners();
		iv_back.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		ll_bank.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tabbar_goback:
			finish();
			break;
		case R.id.ll_bank_add_card_bank:
			if (addFinish == true) {
				LayoutInflater factory = LayoutInflater.from(context);
				View outerView = factory.inflate(R.layout.wheel_view, null);
				WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
				wv.setOffset(2);
				wv.setItems(bank_name);
				// A one-element array lets the anonymous wheel listener update a value that the
				// Done handler reads later.
				final int[] wheel_number = {0};
				wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					public void onSelected(int selectedIndex, String item) {
						// the wheel is padded by its offset of 2 items
						wheel_number[0] = (selectedIndex - 2);
					}
				});
				new AlertDialog.Builder(context).setView(outerView).setPositiveButton("完成", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The wheel opens on the first bank, so if onSelected has not run, the
						// first bank is used.
						select_bank_number = wheel_number[0];
						select_bank_name = bank_name.get(select_bank_number);
						tv_bank.setText(select_bank_name);
					}
				}).show();

			}
			break;
		case R.id.tv_bank_add_card_confirm:
			user_name = edt_name.getText().toString();
			bank_number = edt_number.getText().toString();
			try {
				// Throws if the list has not loaded or the index is past its end; the exception is
				// swallowed and bank_id keeps its earlier value.
				bank_id = bank_id_list.get(select_bank_number);
			} catch (Exception e) {
			}

			// The intent is built before validation but started only when every check passes; the
			// number still carries its grouping spaces, which the next screen strips before
			// sending.
			Intent intent = new Intent(context, BankAddInspectActivity.class);
			intent.putExtra("user_name", user_name);
			intent.putExtra("bank_number", bank_number);
			intent.putExtra("bank_name", select_bank_name);
			intent.putExtra("bank_id", bank_id);
			LogUtils.i("user_name:" + user_name + "tv_bank.getText():" + tv_bank.getText() + "bank_number:" + bank_number);
			if ("".equals(user_name) || "".equals(tv_bank.getText()) || "".equals(bank_number)) {
				ToastUtils.showShort(context, "信息填写不完整，请重新填写");
			} else if (!user_name.equals(CookieUtil.deSerialization(context).getRealname())) {
				LogUtils.e(CookieUtil.deSerialization(context).getRealname() + "-------");
				ToastUtils.showLong(context, "银行卡姓名与帐号姓名不符");
			} else {
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Formats the card number typed into the given field with a space after every four digits.
	 * 
	 * @param mEditText
	 */
	public void bankCardNumAddSpace(EditText mEditText) {
		mEditText.addTextChangedListener(new TextWatcher() {
			int beforeTextLength = 0;
			int onTextLength = 0;
			// Guards against re-entry: afterTextChanged calls setText, which fires this watcher
			// again; onTextChanged then sees isChanged already true and flips it to false, so the
			// nested afterTextChanged leaves the text alone.
			boolean isChanged = false;
			int location = 0;// 记录光标的位置
			private char[] tempChar;
			// Copy of the new text taken in onTextChanged; beforeTextChanged empties it at the
			// start of every edit.
			private StringBuffer buffer = new StringBuffer();
			// Number of spaces in the text before the current edit, counted in beforeTextChanged
			// and compared with the count after regrouping.
			int konggeNumberB = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// Reformatting is requested only when the length changed and the text is longer
				// than three characters, so text of up to three characters is never touched.
				if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
					isChanged = true;
				} else {
					isChanged = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if ((s.charAt(i)) == ' ') {
						konggeNumberB++;
					}
				}
			}

			public void afterTextChanged(Editable s) {
				if (isChanged) {
					// Cursor position before regrouping; it is shifted later by the number of
					// spaces added.
					location = mEditText.getSelectionEnd();
					int index = 0;
					// Every space is removed first, so grouping starts from the text without
					// spaces, whatever was typed or pasted.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						// Inserting at 4, 9, 14 and 19 of the growing buffer puts a space after
						// each block of four: 123456789 becomes 1234 56789 at index 4 and 1234
						// 5678 9 at index 9. Only these four positions are used, so characters
						// after the sixteenth stay in one block.
						if (index == 4 || index == 9 || index == 14 || index == 19) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// Example: typing a fifth digit into 1234 leaves the cursor at 5, with no
					// spaces before and one after, so it moves to 6, past the new space. When the
					// space count drops, the cursor is not moved left.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Clamped to the new text so that setSelection gets a position within range.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					mEditText.setText(str);
					Editable etable = mEditText.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}

			}
		});
	}

}
