/*
 * Renders a list of EmrLeft items, each a name plus a marker icon that shows only when the item's
 * isDo returns true. One row at a time can be highlighted. The caller stores that row's index with
 * setSelectedPosition and has to trigger the refresh itself, because the setter does not notify.
 * updateEmrLeft swaps in a new list and refreshes at once.
 */
package com.gr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;
import com.gr.model.bean.EmrLeft;

import java.util.List;

public class EmrLeftAdapter extends BaseAdapter{

	private Context context;
	private List<EmrLeft> datas;
	/**
	 * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	private boolean isdo;
	
	public EmrLeftAdapter(Context context, List<EmrLeft> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only records the index. Row colours change on the next getView, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
	
	/**
	 * Replaces the reference instead of copying the list, so later changes to the passed list show
	 * up at the next refresh.
	 */
	public void updateEmrLeft(List<EmrLeft> datas){
	    this.datas = datas;
	    this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_emr_left, null);
			vh.tv_item = (TextView)convertView.findViewById(R.id.tv_emr_item);
			vh.iv_item = (ImageView)convertView.findViewById(R.id.iv_emr_item);
			vh.ll_item = (LinearLayout)convertView.findViewById(R.id.ll_emr_item);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		
		  // Both branches set the background and the text colour, so a recycled row that was
		  // selected loses its highlight.
		  if(selectedPosition == position){
			  vh.ll_item.setBackgroundColor(context.getResources().getColor(R.color.txt_white));
			  vh.tv_item.setTextColor(context.getResources().getColor(R.color.txt_black));
		   }else{
			   vh.ll_item.setBackgroundColor(context.getResources().getColor(R.color.txt_gray_light));
			   vh.tv_item.setTextColor(context.getResources().getColor(R.color.txt_gray_dark));
          }
		
		//判断某项是否完成
		if(datas.get(position).isDo()){
			vh.iv_item.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the icon's space in the layout.
			vh.iv_item.setVisibility(View.INVISIBLE);
		}
		
		
		vh.tv_item.setText(datas.get(position).getItemName());
		
		return convertView;
	}
	
	public class ViewHolder{
		public TextView tv_item;
		public ImageView iv_item;
		public LinearLayout ll_item;
	}

}
