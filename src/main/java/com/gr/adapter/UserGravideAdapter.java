/*
 * Shows a letter-grouped list of users with a swipe-out menu on each row, and is the
 * SectionIndexer for that list. getView uses getSectionForPosition and getPositionForSection to
 * draw a letter header only on the first row of each letter group. Each row also gets the name,
 * the avatar and, for user states "0" and "1", the days text. The menu's remark item opens
 * GravideRemarkActivity. Its delete item shows a confirm dialog that calls UserGravideAPI. Tapping
 * the row body opens ClientHomeActivity with the whole SortModel, and updateListView swaps in a
 * new list and refreshes.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.gr.customview.CircleImageView;
import com.gr.jiujiudoctor.ClientHomeActivity;
import com.gr.jiujiudoctor.GravideRemarkActivity;
import com.gr.jiujiudoctor.R;
import com.gr.model.api.UserGravideAPI;
import com.gr.model.bean.SortModel;
import com.gr.utils.ImageOptHelper;
import com.gr.utils.LogUtils;
import com.gr.volley.VolleyInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class UserGravideAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    // 待显示的数据集
    private List<SortModel> list = null;
    // 把获取到的图片显示到view上面
    private ImageLoader loader;
    /**
     * The list must not be null, since its toString() is logged right away.
     */
    public UserGravideAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
        loader = ImageLoader.getInstance();
        LogUtils.i(list.toString());
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<SortModel> list) {
        // Keeps the caller's list object itself; deletions made after this call remove items from
        // it.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder viewHolder;
        final SortModel mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_gravide_list, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_usergravidelist_title);
            viewHolder.tvday = (TextView)view.findViewById(R.id.tv_usergravidelist_day);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_usergravidelist_catalog);
            viewHolder.ivAvatar = (CircleImageView) view.findViewById(R.id.civ_usergravidelist_avatar);
            viewHolder.swipe = (SwipeLayout)view.findViewById(R.id.swipe_usergravidelist);
            viewHolder.ll_menu = (LinearLayout)view.findViewById(R.id.ll_usergravidelist_menu);
            viewHolder.tv_remark = (TextView)view.findViewById(R.id.tv_usergravidelist_remark);
            viewHolder.tv_delete = (TextView)view.findViewById(R.id.tv_usergravidelist_delete);
            viewHolder.ll_data = (LinearLayout)view.findViewById(R.id.ll_usergravidelist_data);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Example: with sort letters B, B and C the sections are 66, 66 and 67. Rows 0 and 2 are
        // the first with their letter and show headers; row 1 hides its header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        // Only user states "0" and "1" set the day text and make it visible. For other states it
        // is hidden, as the layout has it, also in a recycled row's view.
        if("0".equals(list.get(position).getUser_state())){
            viewHolder.tvday.setVisibility(View.VISIBLE);
            viewHolder.tvday.setText(list.get(position).getDays());
        }else if("1".equals(list.get(position).getUser_state())){
            viewHolder.tvday.setVisibility(View.VISIBLE);
            viewHolder.tvday.setText(list.get(position).getDays());
        }else{
            viewHolder.tvday.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(this.list.get(position).getName());
        // Made visible on each bind; the avatar loads through an ImageViewAware wrapper with the
        // shared avatar display options.
        viewHolder.ivAvatar.setVisibility(View.VISIBLE);
        loader.displayImage(this.list.get(position).getAvatar(), new ImageViewAware(viewHolder.ivAvatar), ImageOptHelper.getAvatarOptions());
        // PullOut mode, with ll_menu dragged in from the right edge; both are applied again on
        // each bind of a recycled row.
        viewHolder.swipe.setShowMode(SwipeLayout.ShowMode.PullOut);
        viewHolder.swipe.addDrag(SwipeLayout.DragEdge.Right,viewHolder.ll_menu);
        viewHolder.tv_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row closes before the remark screen opens, and that screen gets the user's
                // id and state as extras.
                viewHolder.swipe.close();
                Intent intent = new Intent(context, GravideRemarkActivity.class);
                intent.putExtra("user_id",list.get(position).getId());
                intent.putExtra("user_state",list.get(position).getUser_state());
                context.startActivity(intent);
            }
        });
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only shows the dialog; the row closes at once, whether or not the deletion
                // is confirmed later.
                dialog(position);
                viewHolder.swipe.close();
            }
        });
        viewHolder.ll_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClientHomeActivity.class);
                // The whole SortModel goes as one extra, which this putExtra overload accepts only
                // because SortModel is Serializable or Parcelable.
                intent.putExtra("client", list.get(position));
                context.startActivity(intent);
            }
        });
        return view;

    }

    final static class ViewHolder {
        TextView tvLetter;//标识符 头
        TextView tv_remark;//备注
        TextView tvTitle;//title
        TextView tvday;//孕期
        TextView tv_delete;//删除
        CircleImageView ivAvatar;//头像
        SwipeLayout swipe;//滑动菜单
        LinearLayout ll_menu;//菜单
        LinearLayout ll_data;//内容
    }


    /**
     * Returns the numeric code of the first sort character, for example 65 for A. The sort letters
     * must be non-empty, or charAt throws.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * Scans from the top and returns the first index whose uppercased first sort character equals
     * the section, or -1 if none matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // Gives no section array; the headers in getView rely only on the two mapping methods
        // above.
        return null;
    }
    protected void dialog(final int position){
        // The model is captured when the dialog is built, so the later removal targets this object
        // even if the list changes in between.
        final SortModel model = list.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否确定删除此用户?");
        builder.setTitle("确认删除");
        // The positive button carries the cancel label and only dismisses the dialog.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The negative button carries the confirm label and starts the deletion on the server.
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The row is removed from the local list only after the server call reports
                // success, the client captured when the dialog was built.
                UserGravideAPI.delHospitalListGravide(context,model.getId(), new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
                    @Override
                    public void onSuccess(String response) {
                        list.remove(model);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        // Neither action runs until one of the two buttons is tapped.
        builder.create().show();
    }
}
