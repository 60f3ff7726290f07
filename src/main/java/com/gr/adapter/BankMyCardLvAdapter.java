/*
 * Renders each bound card in the list as a row of item_bank_my_card: a bank icon from its image
 * URL, the bank name, the card name and a masked card number. Before display, the card number is
 * reduced to a fixed star prefix plus its last four characters when it is longer than four. The
 * list reference is kept as given, and positions serve as row ids.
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
import com.gr.model.bean.BankMyCardBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的银行卡列表：每行一张已绑定的银行卡
 */
public class BankMyCardLvAdapter extends BaseAdapter {

    private Context context;
    private List<BankMyCardBean> lists;
    private ImageLoader imageLoader;

    public BankMyCardLvAdapter(Context context, List<BankMyCardBean> lists) {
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
        // Views are looked up only when a row is first inflated; recycled rows reuse the cached
        // ViewHolder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_my_card, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_bank_my_card_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_bank_my_card_name);
            holder.tv_subname = (TextView) convertView.findViewById(R.id.tv_bank_my_card_subname);
            holder.tv_no = (TextView) convertView.findViewById(R.id.tv_bank_my_card_no);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankMyCardBean bean = lists.get(position);
        imageLoader.displayImage(bean.getImg_url(), holder.iv_img);
        holder.tv_name.setText(bean.getName());
        holder.tv_subname.setText(bean.getSub_name());
        // 卡号只显示后四位，例如 6222020200001234 显示为 **** **** **** 1234
        String no = bean.getNo();
        // A null number, or one of four characters or fewer, skips masking and is passed to
        // setText unchanged; for example, "1234" stays "1234".
        if (no != null && no.length() > 4) {
            // The star prefix is always three groups whatever the real length, so a 19-digit
            // number also shows as "**** **** **** " plus its last four digits.
            no = "**** **** **** " + no.substring(no.length() - 4);
        }
        holder.tv_no.setText(no);
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_img;//银行图标
        private TextView tv_name;//银行名称
        private TextView tv_subname;//卡名称
        private TextView tv_no;//卡号
    }
}
