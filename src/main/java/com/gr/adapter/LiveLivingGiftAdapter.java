/*
 * Binds each gift event to a row of item_live_living_gift, with the sender's name in one view and
 * a sentence naming the count and gift in the other. The list is read by position on every bind,
 * so gifts added to it appear after a refresh. Positions serve as row ids.
 */
package com.gr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.model.bean.LiveChatGiftBean;

import java.util.List;

/**
 * 直播间礼物列表：每行“用户名 送出 数量 个 礼物名”，e.g. "小王 送出 3个鲜花"。The list is kept, not
 * copied: LiveCameraActivity adds gifts to it and calls notifyDataSetChanged.
 */
public class LiveLivingGiftAdapter extends BaseAdapter {

    private Context context;
    private List<LiveChatGiftBean.GiftListBean> lists;

    public LiveLivingGiftAdapter(Context context, List<LiveChatGiftBean.GiftListBean> lists) {
        this.context = context;
        this.lists = lists;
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
        // Only a fresh row inflates the layout and finds its two TextViews; recycled rows reuse
        // the ViewHolder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_living_gift, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_live_living_gift_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_live_living_gift_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiveChatGiftBean.GiftListBean bean = lists.get(position);
        holder.tv_name.setText(bean.getUsername());
        // The sentence starts with a space so it sits apart from the name in the neighbouring
        // view. The count is concatenated as-is and "个" is fixed, so any value of num reads with
        // the same measure word.
        holder.tv_content.setText(" 送出 " + bean.getNum() + "个" + bean.getGift_name());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name;//用户名
        private TextView tv_content;//礼物
    }
}
