/*
 * Shows one record item per row as a label plus a value, a comparison text or an image, chosen by
 * the item's first field id. getView first sets default visibilities and texts from field 0, then
 * overrides them for ids "4", "1", "5" and "2". Any other id keeps the defaults: value and
 * comparison text shown, image hidden.
 */
package com.gr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.model.bean.UserGravideInfoRecordBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserGravideInfoDataInNlvAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each item must have at least one field, because getView reads field 0 without checking the
     * size.
     */
    private List<UserGravideInfoRecordBean.ItemsEntity.ItemEntity> lists;
    private ImageLoader imageLoader;

    public UserGravideInfoDataInNlvAdapter(Context context, List<UserGravideInfoRecordBean.ItemsEntity.ItemEntity> lists) {
        this.context = context;
        this.lists = lists;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gravide_info_data_in, null);
            holder = new ViewHolder();
            holder.tv_key = (TextView) view.findViewById(R.id.tv_user_gravide_info_data_in_key);
            holder.tv_value = (TextView) view.findViewById(R.id.tv_user_gravide_info_data_in_value);
            holder.tv_compare_higher = (TextView) view.findViewById(R.id.tv_user_gravide_info_data_in_high);
            holder.iv_img = (ImageView) view.findViewById(R.id.iv_user_gravide_info_data_in_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        List<UserGravideInfoRecordBean.ItemsEntity.ItemEntity.FieldEntity> field = lists.get(i).getField();
        holder.tv_key.setText(lists.get(i).getItem_name());
        // A reused row's view may have its value or compare text hidden, or its picture shown, by
        // the branches below.
        holder.tv_value.setVisibility(View.VISIBLE);
        holder.tv_compare_higher.setVisibility(View.VISIBLE);
        holder.iv_img.setVisibility(View.GONE);
        // These defaults remain in place for any field id not matched below.
        holder.tv_value.setText(field.get(0).getForm_value());
        holder.tv_compare_higher.setText(field.get(0).getDetails());
        // Under id "4", field counts other than one or two leave the value as field 0's form value
        // from the defaults. For example, two fields with form values "12" and "8" show "8".
        if (field.get(0).getField_id().equals("4")) {
            holder.iv_img.setVisibility(View.GONE);
            holder.tv_compare_higher.setVisibility(View.GONE);
            // With one field the value shows the first field's info. With two fields it shows the
            // first field's info when that field's value is empty or "0", else the second's value.
            if (field.size() == 1) {
                holder.tv_value.setText(lists.get(i).getField().get(0).getInfo());
            } else if (field.size() == 2) {
                if ("0".equals(lists.get(i).getField().get(0).getForm_value())  || "".equals(lists.get(i).getField().get(0).getForm_value())) {
                    holder.tv_value.setText(lists.get(i).getField().get(0).getInfo());
                } else {
                    holder.tv_value.setText(lists.get(i).getField().get(1).getForm_value());
                }
            }
        } else if (field.get(0).getField_id().equals("1")) {
            holder.iv_img.setVisibility(View.GONE);
            holder.tv_value.setText(lists.get(i).getField().get(0).getForm_value());
        } else if (field.get(0).getField_id().equals("5")) { // 图片
            holder.iv_img.setVisibility(View.VISIBLE);
            holder.tv_value.setVisibility(View.GONE);
            holder.tv_key.setText(lists.get(i).getItem_name());
            imageLoader.displayImage(lists.get(i).getField().get(0).getForm_value(), holder.iv_img);

        } else if (field.get(0).getField_id().equals("2")) {
            holder.iv_img.setVisibility(View.GONE);
            holder.tv_compare_higher.setVisibility(View.GONE);
            holder.tv_value.setText(lists.get(i).getField().get(0).getForm_value());

        }
        // Runs after every branch, so the comparison text always ends up as field 0's info,
        // replacing the details set earlier. It is hidden only for ids "4" and "2".
        holder.tv_compare_higher.setText(lists.get(i).getField().get(0).getInfo());
        return view;
    }


    private class ViewHolder {
        private TextView tv_key;
        private TextView tv_value;
        private TextView tv_compare_higher;
        private ImageView iv_img;
    }
}
