/*
 * Supplies a ViewPager with fragments from a list and lets the whole list be replaced. Because
 * getItemPosition reports every page as gone, notifyDataSetChanged after a swap makes the pager
 * rebuild all pages from the new list. reLoad does nothing itself beyond calling the registered
 * OnReloadListener, if there is one.
 */
package com.gr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager, one fragment each. setPagerItems swaps in a new page list and drops the
 * old fragments from the manager, so the pager asks getItem again for every page.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The manager is kept so setPagerItems can remove the old fragments itself.
     */
    private FragmentManager fm;
    private ArrayList<Fragment> fragmentList;
    private OnReloadListener mListener;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.fm = fm;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 重新加载时所有页面都重建
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * 设置新的页面列表，并从FragmentManager中移除旧的页面
     */
    public void setPagerItems(ArrayList<Fragment> items) {
        // A null list is ignored, so the current pages and fragments stay as they are.
        if (items != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : fragmentList) {
                ft.remove(f);
            }
            // commitAllowingStateLoss lets the removal go through even after the host's state is
            // saved. executePendingTransactions applies it at once, so the old fragments are gone
            // before the pager asks for pages from the new list.
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
            // The new list replaces the reference, so later getItem and getCount calls read only
            // from it.
            fragmentList = items;
            notifyDataSetChanged();
        }
    }

    /**
     * 重新加载：通知监听者重建页面列表
     */
    public void reLoad() {
        if (mListener != null) {
            mListener.onReload();
        }
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.mListener = listener;
    }

    public interface OnReloadListener {
        void onReload();
    }
}
