/*
 * Fills rows of item_home_audit_hlv from HomeBean.NotAuditListEntity entries with an avatar, a
 * name, an address and a pregnancy-week line, and makes the whole row clickable. A click copies
 * the entry's avatar, id, week and name into a SortModel and opens GravideInfoActivity with it
 * under "user". This is the same extra that DatumnAuditAdapter builds. The avatar loads through
 * the shared ImageLoader with ImageOptHelper's avatar options.
 */
package com.gr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.customview.CircleImageView;
import com.gr.jiujiudoctor.GravideInfoActivity;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.HomeBean;
import com.gr.model.bean.SortModel;
import com.gr.utils.DueDateUtils;
import com.gr.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 专家首页待审核列表Adapter
 * Description : 填充专家首页待审核孕妇信息，并且设置审核监听事件
 */
public class HomeAuditHlvAdapter extends BaseAdapter {

    private List<HomeBean.NotAuditListEntity> lists;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Shared by all rows and overwritten on each click, so only the bean from the most recent
     * click stays here.
     */
    SortModel bean;

    public HomeAuditHlvAdapter(Context context, List<HomeBean.NotAuditListEntity> lists) {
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout_* attributes on the XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_audit_hlv, null);
            holder.clv_head = (CircleImageView) convertView.findViewById(R.id.civ_home_audit_head);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_home_audit_address);
            // getView writes nothing to tv_audit, so it shows whatever the layout defines.
            holder.tv_audit = (TextView) convertView.findViewById(R.id.tv_home_audit_audit);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_home_audit_name);
            holder.tv_week = (TextView) convertView.findViewById(R.id.tv_home_audit_week);
            holder.ll_all = (LinearLayout) convertView.findViewById(R.id.ll_home_audit_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Passing the avatar options makes these rows load images the same way as
        // DatumnAuditAdapter.
        imageLoader.displayImage(lists.get(position).getAvatar(), holder.clv_head, ImageOptHelper.getAvatarOptions());

        holder.tv_address.setText(lists.get(position).getAddress());
        holder.tv_name.setText(lists.get(position).getName());
        // The week value is formatted by DueDateUtils after a fixed label.
        holder.tv_week.setText("孕期："+DueDateUtils.getDueDate(lists.get(position).getWeek()));

        // The listener is on the whole row container, not on tv_audit. It is replaced on each bind
        // so it uses the current position.
        holder.ll_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Intent intent = new Intent(context, GravideInfoActivity.class);
                bean = new SortModel();
                bean.setAvatar(lists.get(position).getAvatar());
                bean.setId(lists.get(position).getId());
                // Uses the fixed "1111" birthday, as DatumnAuditAdapter does.
                bean.setBirthday("1111");
                bean.setDays(lists.get(position).getWeek());
                bean.setName(lists.get(position).getName());
                intent.putExtra("user", bean);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the six row views. clv_head is the app's CircleImageView.
     */
    private class ViewHolder {
        private CircleImageView clv_head;
        private TextView tv_name;
        private TextView tv_week;
        private TextView tv_address;
        private TextView tv_audit;
        private LinearLayout ll_all;
    }

}
