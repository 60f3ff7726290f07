/*
 * Lets the user withdraw their balance to one of their bound bank cards. initData reads the
 * balance from the "money" extra and fetches the cards, splitting them into parallel name and id
 * lists. The card row opens a wheel dialog over the names and stores the chosen index, and the
 * confirm button uses that index to look up the card id for the submit request. The cards load
 * asynchronously, so the card row checks is_null and confirm checks the stored index before either
 * touches the lists.
 */
package com.gr.jiujiudoctor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.customview.WheelView;
import com.gr.model.api.BankAPI;
import com.gr.model.bean.BankMyCardBean;
import com.gr.utils.LogUtils;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;

import java.util.ArrayList;
import java.util.List;

public class BankSubmitActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_leaveMoney,tv_allMoney,tv_confirm,tv_card;
    private ImageView iv_back;
    private EditText edt_money;
    private Context context;
    private String select_bank_name,money,leave_money;
    /**
     * -1 means no card has been chosen yet; confirm submits only after a dialog has set this to a
     * valid position in bank_id_list.
     */
    private int select_bank_number = -1;
    private List<BankMyCardBean> lists;
    private List<String> bank_name_list,bank_id_list;
    private LinearLayout ll_bank;
    /**
     * Starts true, so a tap on the card row before the fetch finishes shows the no-card toast
     * instead of reading lists that are not built yet.
     */
    private boolean is_null = true;
    private String user_bank_id;

    @Override
    public void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_bank_submit);
        context = this;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_leaveMoney = (TextView) findViewById(R.id.tv_bank_submit_leaveMoney);
        tv_allMoney = (TextView) findViewById(R.id.tv_bank_submit_all);
        tv_confirm = (TextView) findViewById(R.id.tv_bank_submit_confirm);
        iv_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
        edt_money = (EditText) findViewById(R.id.edt_bank_submit_money);
        tv_card = (TextView) findViewById(R.id.tv_bank_submit_card);
        ll_bank = (LinearLayout) findViewById(R.id.ll_bank_add_inspect_bank);
    }

    @Override
    public void initData() {
        super.initData();
        setTile("零钱提现");
        iv_back.setVisibility(View.VISIBLE);
        leave_money = getIntent().getStringExtra("money");
        // If the extra is missing, string concatenation prints the word null after the currency
        // sign.
        tv_leaveMoney.setText("零钱余额:￥"+ leave_money);
        BankAPI.getMyBanks(context, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
            @Override
            public void onSuccess(String response) {
                lists = BankMyCardBean.getMyCard(response);
                if (lists.size() ==0){
                    is_null = true;
                }else{
                    is_null = false;
                }
                // Both lists are filled in the same loop, so position i in bank_name_list and in
                // bank_id_list describes the same card; the index picked on the wheel is later
                // used in both.
                bank_name_list = new ArrayList<>();
                bank_id_list = new ArrayList<>();
                for (int i = 0;i<lists.size();i++){
                    bank_name_list.add(i,lists.get(i).getSub_name());
                    bank_id_list.add(i,lists.get(i).getId());
                }
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        iv_back.setOnClickListener(this);
        ll_bank.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_allMoney.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_tabbar_goback:
                finish();
                break;
            case R.id.ll_bank_add_inspect_bank:
                if (!is_null){
                    View outerView = LayoutInflater.from(context).inflate(R.layout.wheel_view, null);
                    WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
                    wv.setOffset(2);
                    wv.setItems(bank_name_list);
                    // A one-element array lets the anonymous listeners write and read the value;
                    // it is created anew on each tap, so every dialog starts from position 0.
                    final int[] wheel_number = {0};
                    wv.setOnWheelViewListener(new WheelView.OnWheelViewListener(){
                        @Override
                        public void onSelected(int selectedIndex, String item) {
                            // The wheel was given an offset of 2, and the same 2 is subtracted
                            // here to turn the reported index into a list position, e.g. a
                            // reported 3 becomes card 1.
                            wheel_number[0] = selectedIndex - 2;
                        }
                    });

                    new AlertDialog.Builder(context)
                            .setView(outerView)
                            .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // If no selection event fired, the wheel still shows the
                                    // first card, so the first card is taken.
                                    select_bank_number = wheel_number[0];
                                    select_bank_name = bank_name_list.get(select_bank_number);
                                    tv_card.setText(select_bank_name);
                                }
                            })
                            .show();

                }
                else{
                    ToastUtils.showShort(context,"暂未绑定银行卡");
                }
                break;
            case R.id.tv_bank_submit_all:
                // Copies the balance string exactly as it arrived in the extra.
                edt_money.setText(leave_money);
                break;
            case R.id.tv_bank_submit_confirm:
                // The amount text is sent as entered.
                money = edt_money.getText().toString();
                // no card loaded, bound or chosen yet: leave the id empty instead of reading past the list
                user_bank_id = null;
                if (bank_id_list != null && select_bank_number >= 0 && select_bank_number < bank_id_list.size()){
                    user_bank_id = bank_id_list.get(select_bank_number);
                }
                // Without a valid id the tap does nothing; after a successful submit the screen
                // logs and closes.
                if (user_bank_id != null){
                    BankAPI.submit(context, user_bank_id, money, new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
                        @Override
                        public void onSuccess(String response) {
                            LogUtils.i("提现成功");
                            finish();
                        }
                    });
                }
                break;
        }
    }
}
