/*
 * Binds each private-message conversation to a row of item_message_list: the avatar is loaded with
 * the shared avatar display options, followed by the other party's nickname and the content of the
 * latest message. Unlike the other list adapters here, the constructor takes the list before the
 * context. The entry list is kept as passed, and the count, items and rows all read it by
 * position.
 */
package com.gr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.customview.CircleImageView;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.MessageListEntity;
import com.gr.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

/**
 * 消息页的私信会话列表：头像、对方昵称和最后一条私信，点击由页面打开私信对话
 */
public class MessageListLvAdapter extends BaseAdapter {

    private Context context;
    private List<MessageListEntity.DataEntity.ListEntity> lists;
    private ImageLoader loader;

    public MessageListLvAdapter(List<MessageListEntity.DataEntity.ListEntity> lists, Context context) {
        this.lists = lists;
        this.context = context;
        loader = ImageLoader.getInstance();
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
        // The avatar and two TextViews are looked up once per inflated row and cached in the
        // ViewHolder set as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_list, null);
            holder.civ_avatar = (CircleImageView) convertView.findViewById(R.id.civ_message_list_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_message_list_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_message_list_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageListEntity.DataEntity.ListEntity entity = lists.get(position);
        // The avatar request goes through ImageViewAware with the shared avatar options, the same
        // way the add-chat list loads avatars, so both lists show avatars alike.
        loader.displayImage(entity.getAvatar(), new ImageViewAware(holder.civ_avatar), ImageOptHelper.getAvatarOptions());
        holder.tv_name.setText(entity.getNickname());
        holder.tv_content.setText(entity.getContent());
        return convertView;
    }

    private class ViewHolder {
        private CircleImageView civ_avatar;//头像
        private TextView tv_name;//昵称
        private TextView tv_content;//最后一条私信
    }
}
