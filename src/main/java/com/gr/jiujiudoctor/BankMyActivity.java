/*
 * Shows the wallet balance and a paged list of money records, with links to the card list and the
 * submit screen. onResume resets page to 1 and calls getBankList, so the list and balance reload
 * each time the screen returns to the front; pull-to-refresh does the same, and reaching the last
 * item requests the next page. getBankList replaces the list and adapter for page 1, appends later
 * pages, then advances page.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.adapter.BankMyBillLvAdapter;
import com.gr.aliyun.PushReciever;
import com.gr.model.api.BankAPI;
import com.gr.model.bean.MoneyListBean;
import com.gr.volley.VolleyInterface;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class BankMyActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private ImageView iv_back;
	private TextView tv_card, tv_submit, tv_money;
	private PullToRefreshListView lv_bill;
	private BankMyBillLvAdapter adapter;
	private String money;
	private List<MoneyListBean> lists_total, lists_temp;
	/**
	 * Next page to request; reset to 1 on refresh and on resume, and incremented after each
	 * successful load.
	 */
	private int page = 1;

	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_bank_my);
		context = this;
	}

	public void initViews() {
		super.initViews();
		tv_card = (TextView) findViewById(R.id.tv_bank_my_card);
		tv_submit = (TextView) findViewById(R.id.tv_bank_my_submit);
		lv_bill = (PullToRefreshListView) findViewById(R.id.lv_bank_my_bill);
		iv_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
		tv_money = (TextView) findViewById(R.id.tv_bank_my_money);
	}

	public void initData() {
		super.initData();
		setTile("我的钱包");
		iv_back.setVisibility(View.VISIBLE);
		// A balance from PushReciever.bean, when present, takes precedence over the one in the
		// intent; both are replaced by the first record's new balance once page 1 loads with
		// records.
		money = getIntent().getStringExtra("money");
		if (PushReciever.bean != null) {
			money = PushReciever.bean.getMoney();
		}
	}

	public void initListeners() {
		super.initListeners();
		tv_card.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		iv_back.setOnClickListener(this);

		lv_bill.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getBankList();
			}
		});
		// 设置加载时候的事件处理
		lv_bill.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				getBankList();
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bank_my_card:
			Intent intent_card = new Intent(context, BankMyCardActivity.class);
			startActivity(intent_card);
			break;
		case R.id.tv_bank_my_submit:
			Intent intent_submit = new Intent(context, BankSubmitActivity.class);
			// Passes the balance as last loaded, which after page 1 arrives is the first record's
			// new balance.
			intent_submit.putExtra("money", money);
			startActivity(intent_submit);
			break;
		case R.id.iv_tabbar_goback:
			finish();
			break;
		}
	}

	private void getBankList() {
		MyApplication.isloading = false;
		MyApplication.iscache = false;
		BankAPI.getList(context, "" + page, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
			public void onSuccess(String response) {
				// Page 1 replaces both the list and the adapter, so a refresh drops any pages
				// loaded earlier.
				if (page == 1) {
					lists_total = MoneyListBean.getList(response);
					adapter = new BankMyBillLvAdapter(context, lists_total);
					lv_bill.setAdapter(adapter);
					// With a known balance the text is always set, updated from the first record
					// if there is one; with none, the text is set only when records exist.
					if (money != null) {
						if (lists_total.size() > 0) {
							money = lists_total.get(0).getMoney_new();
						}
						tv_money.setText("￥" + money);
					} else {
						if (lists_total.size() > 0) {
							money = lists_total.get(0).getMoney_new();
							tv_money.setText("￥" + money);
						}
					}
				} else {
					lists_temp = MoneyListBean.getList(response);
					for (int i = 0; i < lists_temp.size(); i++) {
						lists_total.add(lists_temp.get(i));
					}
					adapter.notifyDataSetChanged();
				}
				// page and onRefreshComplete change only in onSuccess, so a failed request leaves
				// page as it was and the next scroll to the end asks for the same page.
				page++;
				lv_bill.onRefreshComplete();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		page = 1;
		getBankList();
	}

}
