/*
 * Shows the doctor's activity list as pages loaded from the server into a pull-to-refresh list.
 * initView inflates the list and the empty-state views. initData sets the title, loads page 1 and
 * wires the refresh and scroll listeners, which move the shared page counter p before each load.
 * getRecommend fetches one page. For page 1 it replaces the list and the adapter, and for later
 * pages it appends. messageList and adapter are shared across loads.
 */
package com.gr.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.adapter.ActivityAdapter;
import com.gr.jiujiudoctor.HomeActivity;
import com.gr.jiujiudoctor.MyApplication;
import com.gr.jiujiudoctor.R;
import com.gr.model.api.RecommendProductAPI;
import com.gr.model.bean.RecommendProduct;
import com.gr.volley.VolleyInterface;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: HomeActivityFragment
 * @Description: 首页-活动列表界面
 * 
 */
public class HomeActivityFragment extends BaseFragment {
	private Context context;

	private LinearLayout ll_no_data;
	private TextView tv_no_data;
	private PullToRefreshListView plv_list;
	private ActivityAdapter adapter;


	/**
	 * Page counter, starting at 1. It is reset to 1 on a pull down and increased by one before
	 * each next-page load.
	 */
	private int p = 1;
	/**
	 * datalist holds only the page just parsed. messageList collects all pages shown, and the
	 * adapter displays it.
	 */
	private List<RecommendProduct> datalist;
	private List<RecommendProduct> messageList;

	@Override
	public View initView(LayoutInflater inflater) {
		context = getActivity();

		View view = LayoutInflater.from(context).inflate(R.layout.fragment_home_activity, null);
		plv_list = (PullToRefreshListView) view.findViewById(R.id.lv_activity_list);
		// BOTH allows a pull down from the top and a pull up from the bottom, and onRefresh tells
		// them apart by getCurrentMode.
		plv_list.setMode(Mode.BOTH);
		ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
		tv_no_data = (TextView) view.findViewById(R.id.tv_no_data_back);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTile("活动");

		p = 1;
		getRecommend(p);
		
		plv_list.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull down reloads from page 1; a pull up from the end loads the next page.
				MyApplication.isloading = false;
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
					p++;
				} else {
					p = 1;
				}
				getRecommend(p);
			}
		});
		
		plv_list.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Reaching the last row also loads the next page, just as a pull up does.
				MyApplication.isloading = false;
				p++;
				getRecommend(p);
			}
		});
		
		tv_no_data.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty-state link switches HomeActivity's static tabHost to its first tab.
				HomeActivity.tabHost.setCurrentTab(0);
			}
		});

	}
	
	
	
	/**
	 * The parameter hides the field, so the success handler tests the page that was requested, not
	 * whatever p holds when the response comes back.
	 */
	private void getRecommend(final int p) {
		RecommendProductAPI.getDoctorProduct(context, p, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {

			@Override
			public void onSuccess(String response) {
				datalist = RecommendProduct.getRecommendProduct(response);
				// Page 1 starts a new list and a new adapter, which throws away the earlier pages.
				// Later pages add to the same messageList and the current adapter.
				if (p == 1) {
					messageList = new ArrayList<RecommendProduct>();
					adapter = new ActivityAdapter(context, messageList,getActivity());
					plv_list.setAdapter(adapter);
				}
				
				for (int i = 0; i < datalist.size(); i++) {
	
					messageList.add(datalist.get(i));
	
				}
				// The empty notice depends on the total list, not on the latest page. If page 3
				// comes back empty after 20 rows, the notice stays hidden.
				if (messageList.size() == 0) {
					ll_no_data.setVisibility(View.VISIBLE);
				} else {
					ll_no_data.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				// Ends the pull indicator whether this load came from a pull or from reaching the
				// last row.
				plv_list.onRefreshComplete();
			}
		});
	}
}
