/*
 * Shows the live/video list. initView inflates fragment_live_video_list and finds the title, the
 * two tab labels and the list. initData requests page p with the status "STARTING" from LiveAPI,
 * then shows the parsed results through a new LiveListAdapter built with true as its second
 * argument. Only one request is made, at setup; there is no paging or refresh here.
 */
package com.gr.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.adapter.LiveListAdapter;
import com.gr.jiujiudoctor.R;
import com.gr.model.api.LiveAPI;
import com.gr.model.bean.LiveListBean;
import com.gr.volley.VolleyInterface;

import java.util.List;

public class LiveLivingFragment extends BaseFragment {
    private Context context;
    private View v;
    private TextView tv_title, tv_live_back, tv_live_living;
    private ListView listView;
    private LiveListAdapter adapter;
    private List<LiveListBean> lists;
    private int TYPE = 0;
    /**
     * Page number sent with the request; it stays at 1 because nothing here changes it.
     */
    private int p = 1;

    @Override
    public View initView(LayoutInflater inflater) {
        context = getActivity();
        v = LayoutInflater.from(context).inflate(R.layout.fragment_live_video_list, null);
        tv_title = (TextView) v.findViewById(R.id.tv_tabbar_title);
        tv_live_living = (TextView) v.findViewById(R.id.tv_live_title_living);
        tv_live_back = (TextView) v.findViewById(R.id.tv_live_title_back);
        listView = (ListView) v.findViewById(R.id.lv_live_livingList);
        return v;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tv_title.setText("直播/视频");
        // The page is sent as a string, so p = 1 becomes "1".
        LiveAPI.getPlayList(context, p + "", "STARTING", new VolleyInterface(context,
                VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String response) {
                lists = LiveListBean.getLiveList(response);
                // A new adapter replaces the list contents on each successful response.
                adapter = new LiveListAdapter(context, true, lists);
                listView.setAdapter(adapter);
            }
        });
    }
}
