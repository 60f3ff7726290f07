/*
 * Lets the user pick one of their bound bank cards and unbind it. initData loads the cards through
 * BankAPI.getMyBanks and builds lists of display names and ids that share each index, setting
 * is_null when there are none. Tapping the card row opens a WheelView dialog whose Done button
 * stores the chosen index and name. The delete button sends the id at that index to
 * BankAPI.delBankCard and closes the screen once the call succeeds.
 */
package com.gr.jiujiudoctor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.customview.WheelView;
import com.gr.model.api.BankAPI;
import com.gr.model.bean.BankMyCardBean;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;

import java.util.ArrayList;
import java.util.List;

public class BankDeleteActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back;
	private LinearLayout ll_bank;
	private TextView tv_card, tv_delete;
	private Context context;
	private List<BankMyCardBean> lists;
	/**
	 * Both lists are filled in the same loop, so index i of each belongs to the same card; the
	 * picker uses the names and the delete call uses the ids.
	 */
	private List<String> bank_name_list, bank_id_list;
	/**
	 * Set only by the picker's Done button; -1 until a card has been chosen.
	 */
	private int select_bank_number = -1;
	private String select_bank_name;
	/**
	 * Starts true, so tapping the card row before the list has loaded shows the no-card message
	 * rather than opening a picker over unbuilt lists.
	 */
	private boolean is_null=true;
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_bank_delete);
		context = this;
	}

	public void initViews() {
		super.initViews();
		ll_bank = (LinearLayout) findViewById(R.id.ll_bank_delete_bank);
		tv_card = (TextView) findViewById(R.id.tv_bank_delete_card);
		tv_delete = (TextView) findViewById(R.id.tv_bank_delete_confirm);
		iv_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
	}

	public void initData() {
		super.initData();
		iv_back.setVisibility(View.VISIBLE);
		setTile("解除银行卡");
		BankAPI.getMyBanks(context, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
			public void onSuccess(String response) {
				lists = BankMyCardBean.getMyCard(response);
				if (lists.size()==0) {
					is_null=true;
				}else {
					is_null=false;
				}
				bank_name_list = new ArrayList<String>();
				bank_id_list = new ArrayList<String>();
				for (int i = 0; i < lists.size(); i++) {
					// sub_name is the text the picker lists and tv_card shows after a card is
					// chosen.
					bank_name_list.add(i, lists.get(i).getSub_name());
					bank_id_list.add(i, lists.get(i).getId());
				}
			}
		});
	}

	public void initListeners() {
		super.initListeners();
		ll_bank.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_bank_delete_bank:
			if (is_null) {
				ToastUtils.showShort(context, "暂无银行卡");
			}else {
				LayoutInflater factory = LayoutInflater.from(context);
				View outerView = factory.inflate(R.layout.wheel_view, null);
				WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
				wv.setOffset(2);
				wv.setItems(bank_name_list);
				// A one-element array lets the wheel listener update a value that the Done handler
				// reads afterwards.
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
						// The wheel opens on the first card, so if the user never scrolls it and
						// onSelected has not run, index 0 is chosen.
						select_bank_number = wheel_number[0];
						select_bank_name = bank_name_list.get(select_bank_number);
						tv_card.setText(select_bank_name);
					}
				}).show();
			}
			break;
		case R.id.tv_bank_delete_confirm:
			// Does nothing before the list loads, when there are no cards or before a card is
			// chosen.
			if (bank_id_list!=null && !bank_id_list.isEmpty() && select_bank_number >= 0) {
				// Sends the id stored at the chosen index; the screen closes only after the server
				// call succeeds.
				BankAPI.delBankCard(context, bank_id_list.get(select_bank_number), new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
					public void onSuccess(String response) {
						ToastUtils.showShort(context, "已解绑此银行卡");
						finish();
					}
				});
			}
			break;
		case R.id.iv_tabbar_goback:
			finish();
			break;
		}
	}
}
