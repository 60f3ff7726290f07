/*
 * Live section home screen: a TabHost with five tabs, each of whose content is a container view in
 * the layout. One transaction fills four of those containers with fragments, while the first
 * ("back") tab gets none. The screen opens on the second tab, "living", and the ll_live_back view
 * closes the activity.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.gr.fragment.HomeClientFragment;
import com.gr.fragment.LiveLivingFragment;
import com.gr.fragment.LiveMyFragment;
import com.gr.fragment.LiveReservationFragment;

public class LivingHomeActivity extends BaseActivity {
	private Context context;
	
	private FragmentManager fragmentManager;
	private TabHost tabHost;
	/** 返回按钮*/
	private LinearLayout ll_back;

	private long exitTime = 0;

	@Override
	public void initViews() {
		super.initViews();
		context = this;
		setContentView(R.layout.activity_live);
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		
	}

	@Override
	public void initData() {
		super.initData();
		// setup() must run before any tab is added, because this TabHost is not hosted by a
		// TabActivity.
		tabHost.setup();
		fragmentManager = getSupportFragmentManager();
		
		addTab(R.id.home_live_tab1, R.layout.tab_live_home_back, "back");
		addTab(R.id.home_live_tab2, R.layout.tab_live_home_living, "living");
		addTab(R.id.home_live_tab3, R.layout.tab_live_home_play, "play");
		addTab(R.id.home_live_tab4, R.layout.tab_live_home_reservation, "reservation");
		addTab(R.id.home_live_tab5, R.layout.tab_live_home_my, "my");


		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction(); 
		fragmentTransaction.replace(R.id.home_live_tab2, new LiveLivingFragment());
		fragmentTransaction.replace(R.id.home_live_tab3, new HomeClientFragment());
		fragmentTransaction.replace(R.id.home_live_tab4, new LiveReservationFragment());
		fragmentTransaction.replace(R.id.home_live_tab5, new LiveMyFragment());
		
		fragmentTransaction.commit();
		
		// Tabs are indexed in the order added, so 1 is the "living" tab.
		tabHost.setCurrentTab(1);
		
		
		// Looked up here instead of in initViews; initListeners dereferences it, so it must be set
		// before that runs.
		ll_back = (LinearLayout) findViewById(R.id.ll_live_back);
		
	}
	
	/**
	 * Inflates tabId as the tab's indicator and uses the view with place_id as its content,
	 * registered under the tag tabSpec.
	 */
	public void addTab(int place_id, int tabId, String tabSpec) {
		View v1 = LayoutInflater.from(context).inflate(tabId, null);
		TabHost.TabSpec tab_home = tabHost.newTabSpec(tabSpec)
				.setIndicator(v1);
		tab_home.setContent(place_id);
		tabHost.addTab(tab_home);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
