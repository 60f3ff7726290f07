/*
 * Binds each live-room comment to a row of item_live_living_chat, with the user name plus a colon
 * in one TextView and the comment text in another. getCount reads the kept list's current size, so
 * comments added to it appear once the adapter is refreshed. Row ids are positions.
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
 * 直播间评论列表：每行“用户名：内容”。The list is kept, not copied: LiveCameraActivity adds
 * comments to it and calls notifyDataSetChanged.
 */
public class LiveLivingChatAdapter extends BaseAdapter {

    private Context context;
    private List<LiveChatGiftBean.ContentListBean> lists;

    public LiveLivingChatAdapter(Context context, List<LiveChatGiftBean.ContentListBean> lists) {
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
        // A new row inflates the layout and caches both TextViews in a ViewHolder; a recycled row
        // reads them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_living_chat, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_live_living_chat_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_live_living_chat_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The colon appended is the full-width "：", so user "小王" shows as "小王："; string
        // concatenation turns a null name into the text "null".
        holder.tv_name.setText(lists.get(position).getUsername() + "：");
        holder.tv_content.setText(lists.get(position).getContent());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name;//用户名
        private TextView tv_content;//评论内容
    }
}
