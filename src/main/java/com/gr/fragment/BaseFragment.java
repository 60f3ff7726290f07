package com.gr.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;

/**
 * Base for the app's fragments. onCreateView runs initView, which returns the root view, and
 * onActivityCreated runs initData, so views are found before data fills them.
 * The tab-bar head (include_tabbar_head) is looked up on the root view that initView returns.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The host activity, set before initView runs.
     */
    public Context context;
    public LinearLayout ll_main;
    public TextView tabbar_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = initView(inflater);
        // A fragment without a view of its own (initView returns null) has no tab-bar head either.
        if (rootView != null) {
            ll_main = (LinearLayout) rootView.findViewById(R.id.tabbar_main);
            tabbar_title = (TextView) rootView.findViewById(R.id.tv_tabbar_title);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * 初始化界面，返回根布局
     */
    public abstract View initView(LayoutInflater inflater);

    /**
     * 初始化数据，在initView之后调用
     */
    public abstract void initData(Bundle savedInstanceState);

    public void setTile(String title) {
        tabbar_title.setText(title);
    }
}
