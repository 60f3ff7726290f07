/*
 * Turns each MoneyListBean into a row of item_bank_my_bill: an icon loaded from the bean's image
 * URL, the remark, the add time, the amount, and the balance after it with a label in front.
 * getCount and getItem read straight from the list passed in. Row ids are plain positions, with no
 * stable ids, so an id refers to whatever record sits at that row at the time.
 */
package com.gr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.model.bean.MoneyListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的钱包-账单列表：每行显示一条收支记录（说明、时间、金额和之后的余额）
 */
public class BankMyBillLvAdapter extends BaseAdapter {

    private Context context;
    private List<MoneyListBean> lists;
    private ImageLoader imageLoader;

    /**
     * The list is kept, not copied: BankMyActivity appends later pages to it and calls
     * notifyDataSetChanged.
     */
    public BankMyBillLvAdapter(Context context, List<MoneyListBean> lists) {
        this.context = context;
        this.lists = lists;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row inflates the layout and finds its five views; reused rows take them
        // from the ViewHolder kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_my_bill, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_bank_my_bill_img);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_bank_my_bill_remark);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_bank_my_bill_time);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_bank_my_bill_money);
            holder.tv_balance = (TextView) convertView.findViewById(R.id.tv_bank_my_bill_balance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MoneyListBean bean = lists.get(position);
        // Loading with a bare ImageView uses the loader's default display options, unlike the
        // avatar lists, which pass ImageOptHelper options.
        imageLoader.displayImage(bean.getImg_url(), holder.iv_img);
        holder.tv_remark.setText(bean.getRemark());
        holder.tv_time.setText(bean.getAdd_time());
        // The amount string is shown exactly as the bean holds it, so any sign or decimal format
        // comes from the data.
        holder.tv_money.setText(bean.getMoney());
        // The balance label is prepended to the raw value; for example, money_new "100.00" shows
        // as "余额：100.00".
        holder.tv_balance.setText("余额：" + bean.getMoney_new());
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_img;//图标
        private TextView tv_remark;//说明
        private TextView tv_time;//时间
        private TextView tv_money;//金额
        private TextView tv_balance;//余额
    }
}
