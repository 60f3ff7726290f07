/*
 * Shows the user's bound bank cards in a non-scrolling list and opens separate screens for adding
 * and deleting cards. BaseActivity's onCreate runs setContentView, initViews, initData and
 * initListeners in that order, so the context and views exist before the title and listeners use
 * them. The cards are fetched in onResume rather than once, so coming back from the add or delete
 * screen refetches them and rebuilds the list.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.adapter.BankMyCardLvAdapter;
import com.gr.customview.NoScrollListView;
import com.gr.model.api.BankAPI;
import com.gr.model.bean.BankMyCardBean;
import com.gr.volley.VolleyInterface;

import java.util.List;

public class BankMyCardActivity extends BaseActivity{
    private ImageView iv_title_add,iv_title_back;
    private Context context;
    private NoScrollListView lv_card;
    private List<BankMyCardBean> lists;
    private BankMyCardLvAdapter adapter;
    private TextView tv_delete;

    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_bank_my_card);
        // The context must be set here because the click listeners and the network callback
        // created later read this field.
        context = this;
    }

    @Override
    public void initViews() {
        // Calling super first binds the shared title bar, which setTile in initData relies on.
        super.initViews();
        lv_card = (NoScrollListView) findViewById(R.id.lv_bank_my_card);
        iv_title_add = (ImageView) findViewById(R.id.iv_tabbar_more);
        iv_title_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
        tv_delete = (TextView) findViewById(R.id.tv_bank_my_delete);
    }

    @Override
    public void initData() {
        super.initData();
        setTile("我的银行卡");
        iv_title_back.setVisibility(View.VISIBLE);
        iv_title_add.setVisibility(View.VISIBLE);
        iv_title_add.setImageResource(R.drawable.add_chat);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        iv_title_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,BankAddCardActivity.class);
                startActivity(intent);
            }
        });
        iv_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,BankDeleteActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate; each successful
        // response builds a new adapter over the parsed cards instead of updating the old one.
        BankAPI.getMyBanks(context, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String response) {
                lists = BankMyCardBean.getMyCard(response);
                adapter = new BankMyCardLvAdapter(context,lists);
                lv_card.setAdapter(adapter);
            }
        });
    }
}
