/*
 * Shows the doctor's referral records in two tabs, read and undone, each loaded page by page from
 * ReferralItemAPI. The fields tag and p hold the current tab and page. Checking a tab or pulling
 * to refresh resets to page 1, and reaching the last row advances p and requests the next page. A
 * page-1 response replaces the list and adapter and toggles an empty-state image, while later
 * pages append to the current tab's list.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.gr.adapter.ReferralListAdapter;
import com.gr.model.api.ReferralItemAPI;
import com.gr.model.bean.ReferralItem;
import com.gr.volley.VolleyInterface;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ReferralListActivity extends BaseActivity {

	private ImageView iv_goback;
	private RadioButton rb_read;
	private RadioButton rb_undone;
	private PullToRefreshListView plv_list;
	private ReferralListAdapter adapter;
	private ImageView iv_bg;

	private List<ReferralItem> datalist;
	private List<ReferralItem> readlist;
	private List<ReferralItem> undonelist;

	/**
	 * Chooses which list refresh and paging reload: the read list, shown first, until a tab is
	 * checked.
	 */
	private String tag = "read";
	/**
	 * Page counter for the current tab, starting at 1. Only onLastItemVisible raises it.
	 */
	private int p = 1;
	private Context context = this;

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_referral_list);
	}

	@Override
	public void initViews() {
		super.initViews();

		iv_goback = (ImageView) findViewById(R.id.iv_tabbar_goback);
		iv_bg = (ImageView) findViewById(R.id.iv_referral_bg);
		rb_read = (RadioButton) findViewById(R.id.rb_referral_read);
		rb_undone = (RadioButton) findViewById(R.id.rb_referral_undone);
		plv_list = (PullToRefreshListView) findViewById(R.id.plv_referral_list);

	}

	@Override
	public void initData() {
		super.initData();
		setTile("用户转诊记录");

		// Loads page 1 of the read list at start, matching the initial tag value.
		getReadList(1);

	}

	@Override
	public void initListeners() {
		super.initListeners();

		iv_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		rb_read.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only the checked transition loads data, because the listener also fires when the
				// button is unchecked.
				if (isChecked) {
					p = 1;
					tag = "read";
					getReadList(1);
				}
			}
		});

		rb_undone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					p = 1;
					tag = "undone";
					getUndomeList(1);
				}
			}
		});

		plv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clears the shared MyApplication.isloading flag before each new request, as the
				// paging listener also does.
				MyApplication.isloading = false;
				p = 1;

				if ("read".equals(tag)) {
					getReadList(1);
				} else if ("undone".equals(tag)) {
					getUndomeList(1);
				}
			}
		});

		plv_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				MyApplication.isloading = false;
				// For example, on the read tab after page 1, the first time the bottom is reached
				// page 2 is requested, and the next time page 3. A refresh or tab change sets p
				// back to 1. The counter rises even if a page comes back empty.
				p++;

				// 加载下一页
				if ("read".equals(tag)) {
					getReadList(p);
				} else if ("undone".equals(tag)) {
					getUndomeList(p);
				}

			}
		});

	}

	/**
	 * The parameter p shadows the field, so the callback compares against the page this request
	 * asked for, not the counter's current value.
	 */
	private void getReadList(final int p) {
		// The page number is sent as a decimal string.
		ReferralItemAPI.getReadGravideList(context, "" + p,
				new VolleyInterface(context, VolleyInterface.mlistener,
						VolleyInterface.mErrorlistener) {

					@Override
					public void onSuccess(String result) {
						datalist = ReferralItem.getReferralItem(result);

						// Page 1 starts a new list and adapter and shows the background image when
						// the result is empty. Later pages only append to readlist, and an empty
						// later page, or one that answers before any page 1 made the list, adds
						// nothing.
						if (p == 1) {

							if (datalist.size() == 0) {
								iv_bg.setVisibility(View.VISIBLE);
								plv_list.setVisibility(View.GONE);
							} else {
								iv_bg.setVisibility(View.GONE);
								plv_list.setVisibility(View.VISIBLE);
							}

							readlist = new ArrayList<ReferralItem>();
							adapter = new ReferralListAdapter(context, readlist,
									"read");
							plv_list.setAdapter(adapter);
						} else if (readlist == null) {
							return;
						}

						for (int i = 0; i < datalist.size(); i++) {
							readlist.add(datalist.get(i));
						}

						// Notifying after the append redraws the rows, and onRefreshComplete ends
						// the pull-to-refresh indicator after both a refresh and a paged load.
						adapter.notifyDataSetChanged();
						plv_list.onRefreshComplete();
					}
				});
	}

	/**
	 * Mirrors getReadList for the undone records: page 1 builds undonelist and an adapter in
	 * "undone" mode, and later pages append to undonelist.
	 */
	private void getUndomeList(final int p) {
		ReferralItemAPI.getUndoneGravideList(context, "" + p,
				new VolleyInterface(context, VolleyInterface.mlistener,
						VolleyInterface.mErrorlistener) {

					@Override
					public void onSuccess(String result) {
						datalist = ReferralItem.getReferralItem(result);
						if (p == 1) {

							if (datalist.size() == 0) {
								iv_bg.setVisibility(View.VISIBLE);
								plv_list.setVisibility(View.GONE);
							} else {
								iv_bg.setVisibility(View.GONE);
								plv_list.setVisibility(View.VISIBLE);
							}
							undonelist = new ArrayList<ReferralItem>();
							adapter = new ReferralListAdapter(context,
									undonelist, "undone");
							plv_list.setAdapter(adapter);

						} else if (undonelist == null) {
							return;
						}

						for (int i = 0; i < datalist.size(); i++) {
							undonelist.add(datalist.get(i));
						}

						adapter.notifyDataSetChanged();
						plv_list.onRefreshComplete();
					}
				});
	}

}
