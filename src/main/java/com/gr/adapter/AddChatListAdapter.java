/*
 * Binds each user in the list to one row of item_add_chat, showing the avatar through the shared
 * image loader with the avatar display options, the nickname, and the mobile number. The adapter
 * keeps the caller's list reference, so the count and rows follow whatever the list holds when the
 * view is redrawn. getItem returns the UserGravide at that row, and the row id is just its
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
import com.gr.model.bean.UserGravide;
import com.gr.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

/**
 * 选择聊天对象列表：头像、昵称和手机号（手机号即聊天对象的id），点击由页面处理
 */
public class AddChatListAdapter extends BaseAdapter {

    private Context context;
    private List<UserGravide> lists;
    private ImageLoader loader;

    public AddChatListAdapter(Context context, List<UserGravide> lists) {
        this.context = context;
        this.lists = lists;
        // ImageLoader.getInstance returns the library's single shared loader, which has to be
        // configured before the first displayImage call.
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
        // A null convertView means no recycled row is available. The layout is then inflated and
        // its views are looked up once and cached in a ViewHolder stored as the row's tag, and
        // recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is inflated with a null parent, so its root layout params are not applied
            // and the list gives the row its own.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_chat, null);
            holder.civ_avatar = (CircleImageView) convertView.findViewById(R.id.civ_add_chat_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_add_chat_name);
            holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_add_chat_mobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserGravide bean = lists.get(position);
        // The image is requested through an ImageViewAware wrapper with the shared avatar options,
        // so a reused row gets the avatar for its new position.
        loader.displayImage(bean.getAvatar(), new ImageViewAware(holder.civ_avatar), ImageOptHelper.getAvatarOptions());
        holder.tv_name.setText(bean.getNickname());
        holder.tv_mobile.setText(bean.getMobile());
        return convertView;
    }

    private class ViewHolder {
        private CircleImageView civ_avatar;//头像
        private TextView tv_name;//昵称
        private TextView tv_mobile;//手机
    }
}
