/*
 * Shows each contact in the list as a row of item_gravide_info_relation with name, relation name
 * and mobile number. The list is typed with a wildcard over UserGravide.ContactsListBean, so a
 * list of any subtype binds through the same getters and layout; FamilyAdapter relies on this. The
 * adapter only reads from the list, and positions are the row ids.
 */
package com.gr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.model.bean.UserGravide;

import java.util.List;

/**
 * 孕妇详情-联系人列表：每行显示姓名、关系和手机，点击行由页面打开详情对话框
 */
public class ContactAdapter extends BaseAdapter {

    private Context context;
    /**
     * The wildcard makes the list read-only here; getView only calls getters declared on
     * ContactsListBean, so subclass elements display the same way.
     */
    private List<? extends UserGravide.ContactsListBean> lists;

    public ContactAdapter(Context context, List<? extends UserGravide.ContactsListBean> lists) {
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
        // The three TextViews are found once per inflated row and cached in the tag's ViewHolder
        // for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gravide_info_relation, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_gravide_info_relation_name);
            holder.tv_relation = (TextView) convertView.findViewById(R.id.tv_gravide_info_relation_type);
            holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_gravide_info_relation_mobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserGravide.ContactsListBean bean = lists.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_relation.setText(bean.getRelation_name());
        holder.tv_mobile.setText(bean.getMobile());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name;//姓名
        private TextView tv_relation;//关系
        private TextView tv_mobile;//手机
    }
}
