/*
 * Feeds a grid of check records whose first cell is a fixed entry that opens EmrIndexActivity for
 * the user, while each later cell shows one record from lists, shifted by one position. Tapping a
 * record opens RecordSingleActivity for it. A long press stores the cell's position in
 * positionTemp and opens a popup under the date. The popup's edit button reopens EmrIndexActivity
 * with the record id. Its delete button asks for confirmation, calls EmrAPI.delete and, on
 * success, drops the record and refreshes the grid.
 */
package com.gr.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gr.jiujiudoctor.EmrIndexActivity;
import com.gr.jiujiudoctor.R;
import com.gr.jiujiudoctor.RecordSingleActivity;
import com.gr.model.api.EmrAPI;
import com.gr.model.bean.RecordListEntity;
import com.gr.utils.LogUtils;
import com.gr.utils.ToastUtils;
import com.gr.volley.VolleyInterface;

import java.util.List;

public class RecordAddGVAdapter extends BaseAdapter {

    private Context context;
    private List<RecordListEntity> lists;
    private String user_id;
    /**
     * Grid position of the last long-pressed record cell. The popup's delete confirmation and edit
     * button read it when they are pressed, not when the popup opened, and turn it back into a
     * list index with positionTemp - 1.
     */
    private int positionTemp;

    public RecordAddGVAdapter(Context context, List<RecordListEntity> lists, String user_id) {
        this.context = context;
        this.lists = lists;
        this.user_id = user_id;
    }

    @Override
    public int getCount() {
        // There is one extra cell for the fixed first entry, so an empty list still gives a grid
        // of one cell and record i sits at position i + 1.
        return lists.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Position 0 has no record and returns null; position p maps to lists.get(p - 1).
        return i == 0 ? null : lists.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i + 1;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (position == 0) {
            LogUtils.i(position + "first");
            // The first cell gets no holder, so the record binding and both listeners below skip
            // it.
            view = LayoutInflater.from(context).inflate(R.layout.item_record_add_gv_first, null);
            view.findViewById(R.id.ll_record_add_first).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EmrIndexActivity.class);
                    intent.putExtra("userid", user_id);
                    context.startActivity(intent);
                }
            });
        } else if (position >= 1) {
            LogUtils.i(position + " == 1");
            holder = new ViewHolder();
            // Each record cell is inflated anew with a fresh holder rather than taken from the
            // passed-in view.
            view = LayoutInflater.from(context).inflate(R.layout.item_record_add_gv, null);
            holder.tv_week = (TextView) view.findViewById(R.id.tv_record_add_gv_week);
            holder.tv_day = (TextView) view.findViewById(R.id.tv_record_add_gv_day);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_record_add_gv_date);
            holder.tv_height = (TextView) view.findViewById(R.id.tv_record_add_gv_height);
            holder.tv_weight = (TextView) view.findViewById(R.id.tv_record_add_gv_weight);
            holder.tv_waist = (TextView) view.findViewById(R.id.tv_record_add_gv_waist);
            holder.ll_all = (LinearLayout) view.findViewById(R.id.ll_record_add_gv_all);

            view.setTag(holder);

        } else if (position > 1) {
            LogUtils.i(position + "> 1");
            holder = (ViewHolder) view.getTag();
        }
        if (position != 0 && holder != null) {
            if (position % 2 == 1) {//给偶数的item添加背景
                holder.ll_all.setBackgroundColor(Color.parseColor("#FDF7F7"));
            }
            holder.tv_date.setText(lists.get(position - 1).getAdd_time());
            // getWeeks is read as a count of days split into weeks and a remainder: "45" shows as
            // 6周 and +3 (45 / 7 = 6, 45 % 7 = 3). A non-numeric value throws NumberFormatException
            // out of getView.
            holder.tv_week.setText(Integer.parseInt(lists.get(position - 1).getWeeks()) / 7 + "周");
            holder.tv_day.setText("+" + Integer.parseInt(lists.get(position - 1).getWeeks()) % 7);
            holder.tv_height.setText("宫高：" + lists.get(position - 1).getUterine_height() + "cm");
            holder.tv_waist.setText("腹围：" + lists.get(position - 1).getWaist() + "cm");
            holder.tv_weight.setText("体重：" + lists.get(position - 1).getWeight() + "kg");
        }

        if (holder != null) {
            final ViewHolder finalHolder = holder;
            holder.ll_all.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // This is kept on the adapter because the popup buttons need it after this
                    // callback returns. A later long press on another cell overwrites it before
                    // those buttons are used.
                    positionTemp = position;

                    // The popup is anchored to this cell's date view and drops down beneath it.
                    showPopupWindow(finalHolder.tv_date);

                    // Returning true consumes the long press, so the release does not also deliver
                    // the click listener below.
                    return true;
                }
            });
            holder.ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RecordSingleActivity.class);
                    intent.putExtra("user_id", user_id);
                    // position is the final argument captured when the cell was bound, so the
                    // tapped cell opens the record it was bound to.
                    intent.putExtra("record_id", lists.get(position - 1).getId());
                    context.startActivity(intent);
                }
            });
        }

        return view;
    }

    private class ViewHolder {
        private TextView tv_week;
        private TextView tv_day;
        private TextView tv_date;
        private TextView tv_height;
        private TextView tv_weight;
        private TextView tv_waist;
        private LinearLayout ll_all;
    }

    private void showPopupWindow(View v) {
        View popView = LayoutInflater.from(context).inflate(R.layout.popupwindow_record_gv, null);
        Button btn_delete = (Button) popView.findViewById(R.id.btn_record_gv_delete);
        Button btn_cancle = (Button) popView.findViewById(R.id.btn_record_gv_cancle);
        Button btn_edit = (Button) popView.findViewById(R.id.btn_record_gv_edit);

        // The last argument makes the popup focusable, so it takes focus while it is shown.
        final PopupWindow popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 一定要给背景赋值，否则不能点击外部取消
        popupWindow.setOutsideTouchable(true);// 点击外部布局消失
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回 true 的话，touch 事件将被拦截
                // 拦截后 PopupWindow 的 onTouchEvent 将不被调用，
                // 这样点击外部区域无法 dismiss
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("确认删除？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // positionTemp - 1 undoes the shift from the fixed first cell, so a long
                        // press on position 3 deletes lists.get(2).
                        final RecordListEntity record = lists.get(positionTemp - 1);
                        EmrAPI.delete(context, record.getId(), new VolleyInterface(context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {
                            @Override
                            public void onSuccess(String result) {
                                ToastUtils.showShort(context, "删除成功");
                                // The remove must come before notifyDataSetChanged so getCount and
                                // the cells are recalculated without the record. It is the record
                                // confirmed, though another cell may be long-pressed meanwhile.
                                lists.remove(record);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
                // The popup closes as soon as the dialog appears. The delete request starts only
                // from the dialog's confirm button, and the cancel button does nothing else.
                popupWindow.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EmrIndexActivity.class);
                // Edit sends the record id under "id" together with "userid", while the fixed
                // first cell sends only "userid".
                intent.putExtra("id", lists.get(positionTemp - 1).getId());
                intent.putExtra("userid", user_id);
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(v);// 在 v 控件下方显示
    }
}
