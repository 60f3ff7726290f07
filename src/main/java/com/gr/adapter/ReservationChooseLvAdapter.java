/*
 * Shows clients grouped by sort letter, printing the letter only above the first row of each
 * group, and lets a tap pick a client for the calling page. getView asks getSectionForPosition for
 * the row's section and getPositionForSection for where that section starts; the two agree only on
 * the first row of a letter. The click listener sets the activity's result and finishes it, so the
 * chosen client reaches whichever page started that activity for a result.
 */
package com.gr.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.gr.customview.CircleImageView;
import com.gr.jiujiudoctor.R;
import com.gr.jiujiudoctor.ReservationDateActivity;
import com.gr.model.bean.SortModel;
import com.gr.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

/**
 * 预约产检-选择用户：按拼音首字母分组的用户列表。Tapping a row returns that client to
 * ReservationDateActivity (result CHOOSE_CLIENT_RESULT, extra "client") and closes the list.
 */
public class ReservationChooseLvAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private Activity activity;
    // 待显示的数据集
    private List<SortModel> list = null;
    private ImageLoader loader;

    public ReservationChooseLvAdapter(Context context, Activity activity, List<SortModel> list) {
        this.context = context;
        this.activity = activity;
        this.list = list;
        // The process-wide ImageLoader instance, used for every avatar.
        loader = ImageLoader.getInstance();
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<SortModel> list) {
        // The new list replaces the old reference and is not copied; getCount, getView and the
        // click listener all read whichever list is current, and notifyDataSetChanged makes the
        // ListView rebind its visible rows.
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
        ViewHolder viewHolder;
        final SortModel mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_reservation_choose, null);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_reservation_choose_catalog);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_reservation_choose_name);
            viewHolder.tvday = (TextView) view.findViewById(R.id.tv_reservation_choose_day);
            viewHolder.ivAvatar = (CircleImageView) view.findViewById(R.id.civ_reservation_choose_avatar);
            viewHolder.ll_data = (LinearLayout) view.findViewById(R.id.ll_reservation_choose_data);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 该分类第一行显示字母
        int section = getSectionForPosition(position);
        // With sort letters A, A, B: row 2 has section 66, and getPositionForSection(66) returns
        // 2, so row 2 shows "B"; row 1 has section 65, whose first row is 0, so its letter is
        // hidden.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            // GONE is needed because a recycled row may still show the letter from a group's first
            // row.
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(mContent.getName());
        viewHolder.tvday.setText(mContent.getDays());
        // Wrapping the view in ImageViewAware lets the loader tie this load to the row's view, so
        // a recycled row ends up with its newest avatar.
        loader.displayImage(mContent.getAvatar(), new ImageViewAware(viewHolder.ivAvatar), ImageOptHelper.getAvatarOptions());
        viewHolder.ll_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The list is read at click time with the captured position, so after
                // updateListView the client comes from the newer list.
                intent.putExtra("client", list.get(position));
                activity.setResult(ReservationDateActivity.CHOOSE_CLIENT_RESULT, intent);
                activity.finish();
            }
        });
        return view;
    }

    final static class ViewHolder {
        TextView tvLetter;//标识符 头
        TextView tvTitle;//姓名
        TextView tvday;//孕期
        CircleImageView ivAvatar;//头像
        LinearLayout ll_data;//内容
    }

    /**
     * The section is the character code of the first sort letter, so 'A' gives 65.
     */
    public int getSectionForPosition(int position) {
        // Needs a non-empty sort letter string; an empty one throws
        // StringIndexOutOfBoundsException.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * Returns the first row whose upper-cased first letter equals section, or -1 if none.
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the first matching row wins; getView runs this scan once
        // for each row it binds.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        // -1 never equals a row index, so getView hides the letter when no row matches.
        return -1;
    }

    @Override
    public Object[] getSections() {
        // Returns null, so no section labels are offered to a fast-scroll indexer.
        return null;
    }
}
