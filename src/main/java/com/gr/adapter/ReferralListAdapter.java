/*
 * Binds referral records into rows showing an avatar loaded through ImageLoader, name with
 * hospital, items and add time. The tag given at construction decides whether rows also fill the
 * read section with department, doctor and completion time. Rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.gr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.customview.CircleImageView;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.ReferralItem;
import com.gr.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReferralListAdapter extends BaseAdapter {

    private Context context;
    private List<ReferralItem> datas;
    /**
     * Only the value "read" changes rows; any other value, null included, leaves the read section
     * and divider as the layout has them.
     */
    private String tag;
    private ImageLoader loader;

    public ReferralListAdapter(Context context, List<ReferralItem> datas, String tag) {
        this.context = context;
        this.datas = datas;
        this.tag = tag;
        loader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (null == view) {
            vh = new ViewHolder();
            view = View.inflate(context, R.layout.item_referral, null);
            vh.civ_avatar = (CircleImageView) view.findViewById(R.id.civ_referral_avatar);
            vh.tv_hospital = (TextView) view.findViewById(R.id.tv_referral_hospital);
            vh.tv_items = (TextView) view.findViewById(R.id.tv_referral_items);
            vh.tv_addtime = (TextView) view.findViewById(R.id.tv_referral_addtime);
            vh.tv_oktime = (TextView) view.findViewById(R.id.tv_referral_oktime);
            vh.tv_doctor = (TextView) view.findViewById(R.id.tv_referral_doctor);
            vh.lin = view.findViewById(R.id.line_referral);
            vh.ll_read = (LinearLayout) view.findViewById(R.id.ll_referral_read);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // This runs on every bind, recycled view or not, so a reused row is given its new record's
        // avatar with the shared avatar options.
        loader.displayImage(datas.get(i).getAvatar(), vh.civ_avatar, ImageOptHelper.getAvatarOptions());
        // Name and hospital are joined with ">" into one line.
        vh.tv_hospital.setText(datas.get(i).getName()+">"+datas.get(i).getHospital());
        vh.tv_items.setText(datas.get(i).getItem());
        vh.tv_addtime.setText(datas.get(i).getAdd_time());
        // Because tag is fixed for the adapter's life, every recycled view from this adapter was
        // bound the same way, so the read views need no reset in the other case.
        if ("read".equals(tag)) {
            vh.ll_read.setVisibility(View.VISIBLE);
            vh.lin.setVisibility(View.VISIBLE);
            vh.tv_doctor.setText(datas.get(i).getDepartment()+"-"+datas.get(i).getDoctor_name()+"接收用户");
            vh.tv_oktime.setText("用户于"+datas.get(i).getRead_time()+"完成转诊");
        }
        return view;
    }

    public class ViewHolder{
        CircleImageView civ_avatar;
        TextView tv_hospital;
        TextView tv_items;
        TextView tv_addtime;
        LinearLayout ll_read;
        TextView tv_oktime;
        TextView tv_doctor;
        View lin;
    }
}
