/*
 * Binds record items, each a name plus a list of fields, into rows of key, value, compare text and
 * picture. The first field's field_id picks how a row shows: "4" and "2" hide the compare text,
 * "5" hides the value and loads the first field's value into the picture, and "1" shows the first
 * field's value. Views are recycled through a holder kept in the view's tag, so each row resets
 * visibility before binding.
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
import com.gr.model.bean.RecordSingleBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecordSingleInLvAdapter extends BaseAdapter {

    private Context context;
    private List<RecordSingleBean.ItemEntity> lists;
    private ImageLoader imageLoader;

    public RecordSingleInLvAdapter(Context context, List<RecordSingleBean.ItemEntity> lists) {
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
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_record_single_in_lv, null);
            holder.tv_compare_higher = (TextView) view.findViewById(R.id.tv_item_record_single_in_compare_high);
            holder.tv_key = (TextView) view.findViewById(R.id.item_record_single_in_key);
            holder.tv_value = (TextView) view.findViewById(R.id.item_record_single_in_value);
            holder.iv_img = (ImageView) view.findViewById(R.id.iv_item_record_single_in_img);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A reused view may have its value hidden and its picture shown by the picture branch, or
        // its compare text hidden by the "4" and "2" branches.
        holder.tv_value.setVisibility(View.VISIBLE);
        holder.tv_compare_higher.setVisibility(View.VISIBLE);
        holder.iv_img.setVisibility(View.GONE);
        // An empty field list throws here, and the row shows no value, compare text or picture
        // instead of a reused one's.
        try{
            holder.tv_value.setText(lists.get(i).getField().get(0).getField_value());
        }catch (Exception e){
            holder.tv_value.setText("");
            holder.tv_compare_higher.setText("");
        }
        holder.tv_key.setText(lists.get(i).getItem_name());
        List<RecordSingleBean.ItemEntity.FieldEntity> field = lists.get(i).getField();
        if (field.size()>0){
            // With one field, the first field's info is shown. With two, a first value of "0" or
            // empty shows that info, otherwise the second field's value, so values "3" and "other"
            // show "other". With three or more fields, the value set in the try block stays.
            if (field.get(0).getField_id().equals("4")){//选项和文本框
                holder.iv_img.setVisibility(View.GONE);
                holder.tv_compare_higher.setVisibility(View.GONE);
                if (field.size()==1){
                    holder.tv_value.setText(lists.get(i).getField().get(0).getInfo());
                }else if (field.size()==2){
                    if ("0".equals(lists.get(i).getField().get(0).getField_value())||"".equals(lists.get(i).getField().get(0).getField_value())){//下拉框选项
                        holder.tv_value.setText(lists.get(i).getField().get(0).getInfo());
                    }else { //下拉框文本框
                        holder.tv_value.setText(lists.get(i).getField().get(1).getField_value());
                    }
                }
            }else if (field.get(0).getField_id().equals("1")){//文本框弹框，下拉框
                holder.iv_img.setVisibility(View.GONE);
                holder.tv_value.setText(lists.get(i).getField().get(0).getField_value());
            }else if (field.get(0).getField_id().equals("5")){//图片
                holder.iv_img.setVisibility(View.VISIBLE);
                holder.tv_value.setVisibility(View.GONE);
                holder.tv_key.setText(lists.get(i).getItem_name());
                // The first field's value is handed to ImageLoader as the image URI for this row's
                // picture.
                imageLoader.displayImage(lists.get(i).getField().get(0).getField_value(),holder.iv_img);
            }else if (field.get(0).getField_id().equals("2")){
                holder.iv_img.setVisibility(View.GONE);
                holder.tv_compare_higher.setVisibility(View.GONE);
                holder.tv_value.setText(lists.get(i).getField().get(0).getField_value());
            }
            // Every row with fields sets the compare text to the first field's info, including the
            // branches that hid it.
            holder.tv_compare_higher.setText(lists.get(i).getField().get(0).getInfo());
        }

        return view;
    }

    private class ViewHolder {
        private TextView tv_key;
        private TextView tv_value;
        private TextView tv_compare_higher;
        private ImageView iv_img;
    }
}
