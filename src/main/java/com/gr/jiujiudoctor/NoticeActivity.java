/*
 * Shows one of three paged notice lists, chosen by the "type" intent extra, in a pull-to-refresh
 * list. load_data() fetches the page held in the shared page counter and replaces the whole list
 * and adapter. The last-item listener's upPull() fetches the same counter's page and appends it to
 * that list. Each successful response advances the counter, and a pull from the start resets it to
 * 1 before reloading. When PushReciever holds a pushed bean, initData also fetches notices for
 * that push's kind and swaps in a fresh adapter.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.gr.adapter.NoticeClinicAdapter;
import com.gr.aliyun.PushReciever;
import com.gr.model.api.SystemAPI;
import com.gr.model.bean.NoticeBean;
import com.gr.volley.VolleyInterface;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView lv_message;
    private Context context;
    private ImageView iv_back;
    /**
     * Kind read from the static PushReciever.bean; only "reservation" and "system" lead to a
     * request.
     */
    private String pushType;
    /**
     * lists is replaced by load_data() and grown in place by upPull(), which then calls
     * notifyDataSetChanged() on the adapter built from it; lists_temp holds only the most recently
     * appended page.
     */
    private List<NoticeBean> lists, lists_temp;
    private NoticeClinicAdapter adapter;
    private String type;/*  from not push */
    /**
     * Next page to request, sent as a string; starts at 1. For example, opening requests "1" and
     * leaves 2, reaching the last row requests "2" and leaves 3, and pulling down requests "1"
     * again.
     */
    private int  page=1;

    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_notice);
        // The activity itself serves as the context for API calls and adapters.
        context = this;
    }

    @Override
    public void initViews() {
        super.initViews();
        iv_back = (ImageView) findViewById(R.id.iv_tabbar_goback);

        lv_message = (PullToRefreshListView) findViewById(R.id.lv_notice_message);
    }

    @Override
    public void initData() {
        super.initData();
        // Only the back arrow is made visible here; its click handler is attached in
        // wrapListener().
        iv_back.setVisibility(View.VISIBLE);

        // A null or unrecognised value matches no branch in load_data(), so nothing is requested
        // and the title stays unchanged.
        type = getIntent().getStringExtra("type");
        load_data();//加载数据
        // BOTH enables pulling from the start and from the end; onRefresh tells them apart with
        // getCurrentMode().
        lv_message.setMode(PullToRefreshBase.Mode.BOTH); //设置上下拉刷新

        // This request and the one from load_data() each set a new adapter in their callbacks, so
        // the list shows whichever response comes last; neither push callback touches page, the
        // no-data view or the refresh state.
        if (PushReciever.bean != null) {
            pushType = PushReciever.bean.getType();
            if ("reservation".equals(pushType)) {/* 推送的预约产检消息 */
                SystemAPI.getReservationMessage(context, page + "", new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
                    @Override
                    public void onSuccess(String result) {
                        lists = NoticeBean.getNotice(result);
                        // Built with the intent's type, not pushType.
                        adapter = new NoticeClinicAdapter(context, lists, type);
                        lv_message.setAdapter(adapter);
                    }

                });
            } else if ("system".equals(pushType)) {/* 推送的系统消息 */
                // Only the system push sets a title; a reservation push keeps whatever load_data()
                // set.
                setTile("系统通知");
                SystemAPI.getSystemInforms(context, page + "", new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
                    @Override
                    public void onSuccess(String result) {
                        lists = NoticeBean.getNotice(result);
                        adapter = new NoticeClinicAdapter(context, lists, type);
                        lv_message.setAdapter(adapter);
                    }

                });
            }
        }


    }

    /**
     * 加载数据
     */
    private void load_data() {
        // Each branch sets its own title and requests the counter's page from its own endpoint;
        // apart from the endpoint, the three callbacks are identical.
        if ("system".equals(type)) {
            setTile("系统通知");
            SystemAPI.getSystemInforms(context, page + "", new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
                @Override
                public void onSuccess(String result) {
                    lists = NoticeBean.getNotice(result);
                    // A new adapter over the freshly fetched list drops everything appended
                    // before, which is how a pull from the start returns the list to a single
                    // page.
                    adapter = new NoticeClinicAdapter(context, lists, type);
                    lv_message.setAdapter(adapter);
                    // An empty page turns on the no-data view through setNoDataShow; a non-empty
                    // one turns it off again.
                    if (lists.size() == 0) {
                        setNoDataShow(true);
                    } else {
                        setNoDataShow(false);
                    }
                    // Incremented only inside the success callback, so the next request, whether
                    // an append or a reload, asks for the page after the one just loaded.
                    page++;
                    // Stops the refresh indicator that a pull from the start shows while this load
                    // runs.
                    lv_message.onRefreshComplete();//下拉刷新完毕
                }

            });
        } else if ("clinic".equals(type)) {
            setTile("诊室用户");
            SystemAPI.getClinicMessage(context, page + "", new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
                @Override
                public void onSuccess(String result) {
                    lists = NoticeBean.getNotice(result);
                    adapter = new NoticeClinicAdapter(context, lists, type);
                    lv_message.setAdapter(adapter);
                    if (lists.size() == 0) {
                        setNoDataShow(true);
                    } else {
                        setNoDataShow(false);
                    }
                    page++;
                    lv_message.onRefreshComplete();//下拉刷新完毕
                }

            });
        } else if ("reservation".equals(type)) {/* 预约产检消息 */
            setTile("预约产检");
            SystemAPI.getReservationMessage(context, page + "", new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
                @Override
                public void onSuccess(String result) {
                    lists = NoticeBean.getNotice(result);
                    adapter = new NoticeClinicAdapter(context, lists, type);
                    lv_message.setAdapter(adapter);
                    if (lists.size() == 0) {
                        setNoDataShow(true);
                    } else {
                        setNoDataShow(false);
                    }
                    page++;
                    lv_message.onRefreshComplete();//下拉刷新完毕
                }

            });
        }
    }


    @Override
    public void update() {
        // Reloads with the counter as it stands, without resetting it to 1. After the first load,
        // for example, it requests page 2 and replaces the list with that page alone.
        super.update();
        load_data();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Listeners are attached here and need lv_message and iv_back to have been found in
        // initViews.
        wrapListener();
    }

    private void wrapListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 first makes load_data() replace the list from the first page.
                // Mode.BOTH sends both pull directions through here: a pull up from the end keeps
                // the list, whose end coming into view has asked for the next page already.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    lv_message.onRefreshComplete();
                    return;
                }
                page = 1;
                load_data();
            }
        });
        // Fires when the list's last row comes into view, so the next page is appended without
        // waiting for a pull gesture.
        lv_message.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                upPull();
            }

            private void upPull() {
                // Same endpoint and title choice as load_data(), but the result is appended to
                // lists instead of replacing it.
                if ("system".equals(type)) {
                    setTile("系统通知");
                    SystemAPI.getSystemInforms(context, page + "", new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
                        @Override
                        public void onSuccess(String result) {
                            // Every fetched item is added to the list the current adapter was
                            // built with. An empty page adds nothing but still advances the
                            // counter.
                            lists_temp = new ArrayList<>();
                            lists_temp = NoticeBean.getNotice(result);
                            for (int i = 0; i < lists_temp.size(); i++) {
                                lists.add(lists_temp.get(i));
                            }
                            adapter.notifyDataSetChanged();
                            page++;
                            lv_message.onRefreshComplete();//刷新完毕
                        }

                    });
                } else if ("clinic".equals(type)) {
                    setTile("诊室用户");
                    SystemAPI.getClinicMessage(context, page + "", new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
                        @Override
                        public void onSuccess(String result) {
                            lists_temp = new ArrayList<>();
                            lists_temp = NoticeBean.getNotice(result);
                            for (int i = 0; i < lists_temp.size(); i++) {
                                lists.add(lists_temp.get(i));
                            }
                            adapter.notifyDataSetChanged();
                            page++;
                            lv_message.onRefreshComplete();//刷新完毕
                        }

                    });
                } else if ("reservation".equals(type)) {
                    setTile("预约产检");
                    SystemAPI.getReservationMessage(context, page + "", new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
                        @Override
                        public void onSuccess(String result) {
                            lists_temp = new ArrayList<>();
                            lists_temp = NoticeBean.getNotice(result);
                            for (int i = 0; i < lists_temp.size(); i++) {
                                lists.add(lists_temp.get(i));
                            }
                            adapter.notifyDataSetChanged();
                            page++;
                            lv_message.onRefreshComplete();//刷新完毕

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
