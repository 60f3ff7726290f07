/*
 * Builds the live/video home screen: initView inflates fragment_live_home and finds the title, the
 * ad pager and the list, and initData only sets the title text. The pager and list are looked up
 * but not filled here.
 */
package com.gr.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gr.adapter.LiveListAdapter;
import com.gr.customview.NoScrollListView;
import com.gr.customview.ViewPagerWithSelfTouch;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.LiveListBean;

import java.util.List;

public class LiveHomeFragment extends BaseFragment {
    private Context context;
    private View v;
    private TextView tv_title;
    private ViewPagerWithSelfTouch vp_ads;
    private NoScrollListView listView;
    private LiveListAdapter adapter;
    private List<LiveListBean> lists;

    @Override
    public View initView(LayoutInflater inflater) {
        // The context is taken here because initView runs before initData.
        context = getActivity();
        // Inflated through the activity context, without a parent, instead of the inflater that is
        // passed in.
        v = LayoutInflater.from(context).inflate(R.layout.fragment_live_home, null);

        tv_title = (TextView) v.findViewById(R.id.tv_tabbar_title);
        vp_ads = (ViewPagerWithSelfTouch) v.findViewById(R.id.vp_live_home);
        listView = (NoScrollListView) v.findViewById(R.id.nlv_live_home);
        return v;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tv_title.setText("直播/视频");
    }
}
