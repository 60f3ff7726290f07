/*
 * Shows the doctor's home tab: the avatar, name and verification badge, a clickable notice, and a
 * paged message list with pull-to-refresh at both ends. onResume re-reads the stored doctor
 * profile through CookieUtil each time the tab returns. initData asks for the notice once and
 * loads page 1 of the messages. The field p holds the current page and is shared by the refresh
 * listener, the last-item listener and getMessage. A page-1 response rebuilds the list and its
 * adapter, and a later page appends to it.
 */
package com.gr.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.adapter.MessageAdapter;
import com.gr.customview.XCRoundRectImageView;
import com.gr.jiujiudoctor.MyApplication;
import com.gr.jiujiudoctor.R;
import com.gr.model.api.IndexAPI;
import com.gr.model.bean.Message;
import com.gr.model.bean.Notice;
import com.gr.model.bean.UserDoctor;
import com.gr.utils.CookieUtil;
import com.gr.utils.DialogUtils;
import com.gr.utils.StringUtil;
import com.gr.volley.VolleyInterface;
import com.gr.web.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：首页Fragment
 */
public class HomeFragment extends BaseFragment {

    /**
     * Set from getActivity in initView, then used by onResume, the requests and the intents, so
     * initView must run before them.
     */
    private Context context;

    private ImageView iv_title;

    private XCRoundRectImageView riv_dhead;
    private TextView tv_dname;
    private ImageView iv_dstate;

    private TextView tv_notice;
    private PullToRefreshListView prl_message;

    private MessageAdapter adapter;
    /**
     * Backing list of the adapter; it grows with each later page and is replaced when page 1
     * loads.
     */
    private List<Message> messageList;
    /**
     * Items parsed from the latest page response only.
     */
    private List<Message> datalist;

    /**
     * Page most recently requested, starting at 1.
     */
    private int p = 1;

    private ImageLoader imageLoader;

    @Override
    public View initView(LayoutInflater inflater) {
        context = getActivity();
        // Inflated without a parent, so the fragment machinery attaches the returned view.
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_home_home, null);
        // activity标题
        iv_title = (ImageView) v.findViewById(R.id.iv_tabbar_messagemenu);
        iv_title.setImageResource(R.drawable.icon_jiujiudoctor);
        iv_title.setVisibility(View.VISIBLE);

        riv_dhead = (XCRoundRectImageView) v.findViewById(R.id.riv_doctor_head);      // 医生头像
        tv_dname = (TextView) v.findViewById(R.id.tv_doctor_name);                    // 医生姓名
        iv_dstate = (ImageView) v.findViewById(R.id.iv_doctor_state);                 // 认证
        tv_notice = (TextView) v.findViewById(R.id.tv_home_notice);                   // 公告
        prl_message = (PullToRefreshListView) v.findViewById(R.id.lv_message_list);   // 消息列表
        // 二级列表模式-两端刷新
        prl_message.setMode(PullToRefreshBase.Mode.BOTH);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        imageLoader = ImageLoader.getInstance();

        // Read again on every resume, so profile edits made on other screens appear when the
        // doctor returns to this tab.
        UserDoctor doctorBean = CookieUtil.deSerialization(context);
        // 头像
        if (!StringUtil.isEmpty(doctorBean.getAvatar()))
            imageLoader.displayImage(doctorBean.getAvatar(), riv_dhead);
        // 医生名字
        tv_dname.setText(doctorBean.getRealname());
        // 是否认证
        if (doctorBean.getIs_auth().equals("1"))
            iv_dstate.setImageDrawable(getResources().getDrawable(R.drawable.state_yes));
        else
            iv_dstate.setImageDrawable(getResources().getDrawable(R.drawable.state_no));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 公告
        IndexAPI.getIndexNotice(context, new VolleyInterface(context,
                VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String response) {
                // final so the click listener below can read the url and title of this notice.
                final Notice notice = Notice.getNotice(response);
                // The notice row is made visible here, once the notice has arrived.
                tv_notice.setVisibility(View.VISIBLE);
                tv_notice.setText(notice.getTitle());
                tv_notice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // DialogUtils.ifGoWriteData decides whether to continue; when it returns
                        // false, no page is opened.
                        if (DialogUtils.ifGoWriteData(context)) {
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("url", notice.getUrl());
                            intent.putExtra("title", notice.getTitle());
                            startActivity(intent);
                        }
                    }
                });
            }
        });

        // 内容
        p = 1;
        // First load on setup; p is reset so a repeated initData starts again from page 1.
        getMessage(p);
        prl_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The shared MyApplication.isloading flag is cleared before each new page request.
                MyApplication.isloading = false;
                // A pull down reloads page 1; a pull up from the end loads the next page.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    p++;
                } else {
                    p = 1;
                }
                getMessage(p);
            }
        });
        // Reaching the last row also advances the page, so scrolling to the end after page 1
        // requests page 2 and appends its items.
        prl_message.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                MyApplication.isloading = false;
                p++;
                getMessage(p);
            }
        });
    }

    /**
     * The parameter p hides the field, so the callback compares against the page this request
     * asked for, even if the field has changed since.
     */
    private void getMessage(final int p) {
        IndexAPI.getIndexContent(context, p, new VolleyInterface(context,
                VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String response) {
                datalist = Message.getMessage(response);
                // Page 1 starts a new list and adapter, so a pull-down drops older pages: with
                // pages 1 and 2 of 10 items each (20 rows), a refresh leaves only the 10 new rows.
                if (p == 1) {
                    messageList = new ArrayList<>();
                    adapter = new MessageAdapter(context, messageList, getActivity());
                    prl_message.setAdapter(adapter);
                }
                for (int i = 0; i < datalist.size(); i++) {
                    messageList.add(datalist.get(i));
                }
                // Later pages only append to the same list, so the adapter is told to redraw it.
                adapter.notifyDataSetChanged();
                // Ends the refresh indicator once the items are in the list.
                prl_message.onRefreshComplete();
            }
        });
    }
}
