/*
 * Shows four doctor-profile fragments in a swipeable ViewPager, with a row of four dots under it
 * that marks the current page. The activity and the fragments are kept in static fields, and the
 * fragment list is built twice: once at startup and again whenever the adapter asks for a reload.
 * The steps must run in this order: initViews sets mViewPager, initData uses it to attach the
 * adapter, and initListeners then needs that adapter.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gr.adapter.MyFragmentPagerAdapter;
import com.gr.aliyun.Default;
import com.gr.fragment.DoctorBaseInfoDetailFragment;
import com.gr.fragment.DoctorBaseInfoFragment;
import com.gr.fragment.DoctorBaseInfoJobFragment;
import com.gr.fragment.DoctorBaseInfoUploadFragment;

import java.util.ArrayList;

public class DoctorBaseInfoActivity extends BaseActivity {
	/**
	 * Assigned in setContentView, so it points at the most recently created instance of this
	 * activity.
	 */
	public static DoctorBaseInfoActivity instance = null;
	public static DoctorBaseInfoFragment baseinfo;
	public static DoctorBaseInfoJobFragment job;
	public static DoctorBaseInfoUploadFragment upload;
	public static DoctorBaseInfoDetailFragment detail;
	private Context context=this;
	private ArrayList<Fragment> fragmentList;
	public static ViewPager mViewPager;
	private MyFragmentPagerAdapter mAdapter;
	// 底部随ViewPager翻页而改变的小点
	private ArrayList<View> dots;
	/**
	 * Remembers which dot is highlighted, so the next page change can switch that dot back to
	 * normal.
	 */
	private int oldPosition = 0;
	private int currentItem = 0;
	@Override
	public void setContentView() {
		super.setContentView();
		instance=this;
		setContentView(R.layout.activity_doctor_baseinfo);
	}
	@Override
	public void initViews() {
		super.initViews();
		
		dots = new ArrayList<>();
		dots.add(findViewById(R.id.dot1_baseinfo));
		dots.add(findViewById(R.id.dot2_baseinfo));
		dots.add(findViewById(R.id.dot3_baseinfo));
		dots.add(findViewById(R.id.dot4_baseinfo));
		dots.get(0).setBackgroundResource(R.drawable.dot_focused);
		mViewPager=(ViewPager) findViewById(R.id.vp_baseinfo);
		mViewPager.setCurrentItem(currentItem);
		// With only four pages, a limit of four keeps every page alive, so a fragment is not
		// destroyed when the user swipes away from it.
		mViewPager.setOffscreenPageLimit(4);
	}
	@Override
	public void initData() {
		super.initData();
		//初始化阿里云STS
		Default.initSTS(context);
		
		fragmentList = new ArrayList<>();
		baseinfo=new DoctorBaseInfoFragment();
		job=new DoctorBaseInfoJobFragment();
		upload=new DoctorBaseInfoUploadFragment();
		detail=new DoctorBaseInfoDetailFragment();
		addFragmentList();
		initAdapter();
		
	}
	@Override
	public void initListeners() {
		super.initListeners();
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				currentItem=position;
				// Moving from page 0 to page 2 sets dot 0 back to normal and highlights dot 2. The
				// four dots match the four fragments index for index.
				dots.get(oldPosition).setBackgroundResource(
						R.drawable.dot_normal);
				dots.get(currentItem).setBackgroundResource(
						R.drawable.dot_focused);
				oldPosition = currentItem;
			}
			
		});
		// This throws if initData has not already created mAdapter.
		mAdapter.notifyDataSetChanged();
	}
	private void addFragmentList() {
		// 向list中增加各页Fragment，在initAdapter()中用adapter进行填充
		fragmentList.add(baseinfo);
		fragmentList.add(job);
		fragmentList.add(upload);
		fragmentList.add(detail);
	}

	private void initAdapter() {
		mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		//设置重新加载监听器
		mAdapter.setOnReloadListener(new MyFragmentPagerAdapter.OnReloadListener() {
			@Override
			public void onReload() {
				// The new list reuses the same four static fragment instances in the same order,
				// so the pages keep their state.
				fragmentList = new ArrayList<>();
				addFragmentList();//再次增加元素
				mAdapter.setPagerItems(fragmentList);
			}
		});
		mViewPager.setAdapter(mAdapter);
	}
	

}
