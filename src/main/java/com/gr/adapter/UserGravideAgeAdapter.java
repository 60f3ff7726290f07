/*
 * Shows clients as swipeable list rows grouped under age-range headers, and lets the user open a
 * client's remarks or home screen or delete the client. The list passed in is the one the adapter
 * reads and mutates; updateListView swaps it for another and asks the ListView to redraw. getView
 * binds each row, uses getPositionForSection to decide whether the row starts a new age group, and
 * wires three click targets. The delete target opens dialog, which removes the client from the
 * shared list only after the server reports success, then refreshes the rows.
 */
package com.gr.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.gr.customview.CircleImageView;
import com.gr.jiujiudoctor.ClientHomeActivity;
import com.gr.jiujiudoctor.GravideRemarkActivity;
import com.gr.jiujiudoctor.R;
import com.gr.model.api.UserGravideAPI;
import com.gr.model.bean.SortModel;
import com.gr.utils.DueDateUtils;
import com.gr.utils.ImageOptHelper;
import com.gr.utils.LogUtils;
import com.gr.volley.VolleyInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class UserGravideAgeAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy: removals in dialog change the caller's list too, and
     * every position-based method reads whatever list is current at call time.
     */
    private List<SortModel> list = null;
    private Context context;
    private ImageLoader loader;

    /**
     * Logging list.toString() means a null list throws here rather than at the first getCount.
     */
    public UserGravideAgeAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
        loader = ImageLoader.getInstance();
        LogUtils.i(list.toString());
    }

    /**
     * Replaces the data reference and triggers a rebind of every visible row, so click listeners
     * bound afterwards read the new list.
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is just the position, so it shifts when an earlier client is deleted and cannot
     * identify a client across updates.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row, reusing a recycled view's holder when one is given. Every visible field, the
     * header visibility and all three listeners are set again on each call, so a recycled row
     * keeps nothing from the client it showed before.
     */
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        final SortModel mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_gravide_list, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_usergravidelist_title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_usergravidelist_catalog);
            viewHolder.ivAvatar = (CircleImageView) view.findViewById(R.id.civ_usergravidelist_avatar);
            viewHolder.tvday = (TextView) view.findViewById(R.id.tv_usergravidelist_day);
            viewHolder.swipe = (SwipeLayout) view.findViewById(R.id.swipe_usergravidelist);
            viewHolder.ll_menu = (LinearLayout) view.findViewById(R.id.ll_usergravidelist_menu);
            viewHolder.tv_remark = (TextView) view.findViewById(R.id.tv_usergravidelist_remark);
            viewHolder.tv_delete = (TextView) view.findViewById(R.id.tv_usergravidelist_delete);
            viewHolder.ll_data = (LinearLayout) view.findViewById(R.id.ll_usergravidelist_data);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A header shows only on the first row carrying this age. For ages [20, 20, 25], rows 0
        // and 2 get headers and row 1 hides its header. A group shows one header only when its
        // ages sit next to each other in the list.
        if (position == getPositionForSection(list.get(position).getAge())) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(DueDateUtils.getBayAgeArea(list.get(position).getAge()));
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        // The listeners below need a final reference to this row's holder so they can close the
        // swipe menu.
        final ViewHolder holder = viewHolder;
        viewHolder.tvday.setText(list.get(position).getDays());
        viewHolder.tvTitle.setText(this.list.get(position).getName());
        viewHolder.ivAvatar.setVisibility(View.VISIBLE);
        loader.displayImage(this.list.get(position).getAvatar(), new ImageViewAware(viewHolder.ivAvatar), ImageOptHelper.getAvatarOptions());
        //设置拉动的模式
        viewHolder.swipe.setShowMode(SwipeLayout.ShowMode.PullOut);
        //添加拉动的模式和布局(右侧)
        viewHolder.swipe.addDrag(SwipeLayout.DragEdge.Right, viewHolder.ll_menu);
        // The listeners read list.get(position) when clicked, not when bound, so they see the
        // current list at the position from the last bind.
        viewHolder.tv_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.swipe.close();
                Intent intent = new Intent(context, GravideRemarkActivity.class);
                intent.putExtra("user_id", list.get(position).getId());
                intent.putExtra("user_state", list.get(position).getUser_state());
                context.startActivity(intent);
            }
        });
        // dialog reads the client at this position before the swipe menu closes; the deletion
        // itself waits for the dialog and the server.
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog(position);
                holder.swipe.close();
            }
        });
        // Passes the whole SortModel to the client home screen as the "client" extra.
        viewHolder.ll_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ClientHomeActivity.class);
                intent.putExtra("client", list.get(position));
                context.startActivity(intent);
            }
        });
        return view;

    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        CircleImageView ivAvatar;
        TextView tvday;
        SwipeLayout swipe;
        LinearLayout ll_menu;
        TextView tv_remark;
        TextView tv_delete;
        LinearLayout ll_data;
    }

    /**
     * Linear scan from the top, returning the index of the first client whose age equals the
     * argument, or -1 when none does. getView calls it once per row, so binding a row costs time
     * proportional to the list length.
     */
    public int getPositionForSection(int age) {
        for (int i = 0; i < getCount(); i++) {
            int sortAge = list.get(i).getAge();
            if (sortAge == age) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Captures the client as an object when the dialog opens, so a later removal uses that object
     * rather than a position that may have shifted.
     */
    protected void dialog(final int position) {
        final SortModel model = list.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否确定删除此用户?");
        builder.setTitle("确认删除");
        // The positive button only dismisses the dialog; the delete request is sent from the
        // negative button.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The list changes only in onSuccess, after the server accepts the delete; any
                // other outcome is handled by the listeners passed to VolleyInterface and leaves
                // the list unchanged.
                UserGravideAPI.delHospitalListGravide(context, model.getId(), new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
                    @Override
                    public void onSuccess(String result) {
                        // The client shown when the dialog opened goes, wherever she is by now;
                        // notifyDataSetChanged then rebinds the rows with their new positions.
                        list.remove(model);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        builder.create().show();
    }
}
