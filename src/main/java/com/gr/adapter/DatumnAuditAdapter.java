/*
 * Lists AuditListBean entries that are waiting for review. Each row shows an avatar, a name, a
 * date line built from the week value and the age, and a fixed action label. Tapping the label
 * copies the row's avatar, id, week and name into a SortModel and starts GravideInfoActivity with
 * it under the "user" extra. The second constructor sets only the context and the loader.
 */
package com.gr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.jiujiudoctor.GravideInfoActivity;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.AuditListBean;
import com.gr.model.bean.SortModel;
import com.gr.utils.DueDateUtils;
import com.gr.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DatumnAuditAdapter extends BaseAdapter {

	private List<AuditListBean> lists;
	private Context context;
	private ImageLoader loader;
	
	public DatumnAuditAdapter(Context context,List<AuditListBean> lists) {
		
		this.context = context;
		this.lists = lists;
		loader = ImageLoader.getInstance();
	}
	
	/**
	 * Sets no list, so lists stays null after this constructor.
	 */
	public DatumnAuditAdapter(Context context) {
		this.context = context;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh;
		
		if(convertView==null){	
			
			// View.inflate with a null root, so the layout params on the row's XML root are not
			// applied.
			convertView = View.inflate(context, R.layout.item_datumnaudit_list, null);
			vh = new ViewHolder();
            vh.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_auditlist_avatar);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_auditlist_name);
            vh.tv_date = (TextView)convertView.findViewById(R.id.tv_auditlist_date);
            vh.tv_audit = (TextView)convertView.findViewById(R.id.tv_auditlist_audit);
            convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		
		// Uses the shared avatar display options from ImageOptHelper.
		loader.displayImage(lists.get(position).getAvatar(), vh.iv_avatar, ImageOptHelper.getAvatarOptions());
		vh.tv_name.setText(lists.get(position).getName());
		// Joins the formatted week with the age in parentheses and the 岁 suffix. For example, age
		// 28 gives the due-date text followed by (28岁).
		vh.tv_date.setText(DueDateUtils.getDueDate(lists.get(position).getWeek())+"("+lists.get(position).getAge()+"岁)");
		vh.tv_audit.setText("马上审核");
		// The listener is replaced on every bind, so it captures this call's position.
		vh.tv_audit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,GravideInfoActivity.class);
				SortModel bean = new SortModel();
				bean.setAvatar(lists.get(position).getAvatar());
				bean.setId(lists.get(position).getId());
				// The birthday is always the fixed string "1111". The bean's days field receives
				// the week value.
				bean.setBirthday("1111");
				bean.setDays(lists.get(position).getWeek());
				bean.setName(lists.get(position).getName());
				// This compiles only because SortModel is Serializable or Parcelable, as putExtra
				// requires.
				intent.putExtra("user", bean);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Static, so it holds no reference to the adapter.
	 */
	public static class ViewHolder{
		
		public ImageView iv_avatar;
		public TextView tv_name;
		public TextView tv_date;
		public TextView tv_audit;
		
	}

}
