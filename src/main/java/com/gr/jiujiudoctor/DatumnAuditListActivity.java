/*
 * Lists users waiting for profile audit as a paged pull-to-refresh list. The field p tracks the
 * page. Pulling down, returning to the screen and the update hook all reload page 1, which
 * rebuilds the list and its adapter. Reaching the last item requests the next page, whose rows are
 * appended to the same list.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.gr.adapter.DatumnAuditAdapter;
import com.gr.model.api.DatumAuditAPI;
import com.gr.model.bean.AuditListBean;
import com.gr.volley.VolleyInterface;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:资料审核列表
 */
public class DatumnAuditListActivity extends BaseActivity {

    private Context context = this;
    private PullToRefreshListView lv_list;
    private DatumnAuditAdapter adapter;
    /**
     * datalist holds the latest page only. lists accumulates every page since the last page-1 load
     * and backs the adapter.
     */
    private List<AuditListBean> datalist,lists;
    private ImageView iv_goback;
    /**
     * Page counter, starting at 1.
     */
    private int p=1;
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_datumnaudit_auditlist);
    }

    public void initViews() {
        super.initViews();
        iv_goback = (ImageView) findViewById(R.id.iv_tabbar_goback);
        iv_goback.setVisibility(View.VISIBLE);
        lv_list = (PullToRefreshListView) findViewById(R.id.lv_datumnaudit_list);
    }

    public void initData() {
        super.initData();
        setTile("待审核用户");
    }

    public void initListeners() {
        super.initListeners();
        iv_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                MyApplication.isloading=false;
                p=1;
                getList(1);
            }
        });
        lv_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                MyApplication.isloading=false;
                // The counter is raised before the request. After a refresh (p=1), reaching the
                // end requests page 2, then page 3, and so on.
                p++;
                getList(p);
            }
        });
    }
    /**
     * The parameter p shadows the field and is sent as a string. Page 1 sets the empty state, then
     * replaces lists and the adapter. Later pages only append, so they depend on an earlier page-1
     * answer having created lists and adapter. Example: page 1 returns 10 rows and lists holds 10;
     * page 2 returns 10 and lists holds 20; page 3 returns 0 and lists stays at 20, while p stays
     * 3.
     */
    private void getList(final int p){
        DatumAuditAPI.getNotAuditList(context, ""+p, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String response) {
                datalist= AuditListBean.getAuditList(response);
                if(p==1){
                    if(datalist.size()==0){
                        setNoDataShow(true);
                    }else {
                        setNoDataShow(false);
                    }
                    lists=new ArrayList<AuditListBean>();
                    adapter=new DatumnAuditAdapter(context,lists);
                    lv_list.setAdapter(adapter);
                }
                for (int i = 0; i < datalist.size(); i++) {
                    lists.add(datalist.get(i));
                }
                adapter.notifyDataSetChanged();
                // Ends the refresh indicator for both pull-down and end-of-list loads.
                lv_list.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        p=1;
        getList(1);
    }

    @Override
    public void update() {
        super.update();
        p=1;
        getList(1);
    }
}
