package com.gr.customview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gr.customview.flowlayout.FlowLayout;
import com.gr.customview.flowlayout.TagAdapter;
import com.gr.customview.flowlayout.TagFlowLayout;
import com.gr.jiujiudoctor.R;
import com.gr.model.api.PatientRemarkAPI;
import com.gr.model.bean.Tag;
import com.gr.volley.VolleyInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户列表的筛选面板
 * Hangs under the list's head as soon as it is made: a sort order ("az" by name, and "day" by
 * pregnancy week for due clients (user_state 0) or "age" by baby age for mothers (user_state 1))
 * and the doctor's tags for that state, which can be checked. The caller confirms with its own
 * button and then reads sort, inittag (the checked tag positions, to be handed back the next time)
 * and tagslist (the checked tags' ids), and dismisses the panel. The panel takes no focus and stays
 * open on outside touches, so the head's button stays usable.
 */
public class GravidePopupWindow extends PopupWindow {

	/** 选中的排序：az、day或age */
	public String sort;
	/** 选中标签的位置 */
	public Set<Integer> inittag;
	/** 选中标签的id，标签加载前为null */
	public List<String> tagslist;

	private Context context;
	private TagFlowLayout flow;
	private List<Tag> taglist;

	/**
	 * @param context    上下文
	 * @param parent     the head the panel hangs under
	 * @param sort       the current sort, checked at the start
	 * @param inittag    the tag positions checked at the start, may be null
	 * @param user_state 0 for due clients, 1 for mothers
	 */
	public GravidePopupWindow(Context context, View parent, String sort, Set<Integer> inittag,
			int user_state) {
		super(context);
		this.context = context;
		this.sort = sort;
		this.inittag = inittag == null ? new HashSet<Integer>() : new HashSet<Integer>(inittag);

		View view = View.inflate(context, R.layout.popup_gravide, null);
		RadioButton rb_az = (RadioButton) view.findViewById(R.id.rb_popup_gravide_az);
		RadioButton rb_day = (RadioButton) view.findViewById(R.id.rb_popup_gravide_day);
		RadioButton rb_age = (RadioButton) view.findViewById(R.id.rb_popup_gravide_age);
		flow = (TagFlowLayout) view.findViewById(R.id.flow_popup_gravide_tag);

		// 临产孕妇按孕周，宝宝妈妈按宝宝年龄
		if (user_state == 0) {
			rb_day.setVisibility(View.VISIBLE);
		} else if (user_state == 1) {
			rb_age.setVisibility(View.VISIBLE);
		}
		if ("day".equals(sort) && user_state == 0) {
			rb_day.setChecked(true);
		} else if ("age".equals(sort) && user_state == 1) {
			rb_age.setChecked(true);
		} else {
			rb_az.setChecked(true);
		}

		((android.widget.RadioGroup) view.findViewById(R.id.rg_popup_gravide_sort))
				.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(android.widget.RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_popup_gravide_az:
							GravidePopupWindow.this.sort = "az";
							break;
						case R.id.rb_popup_gravide_day:
							GravidePopupWindow.this.sort = "day";
							break;
						case R.id.rb_popup_gravide_age:
							GravidePopupWindow.this.sort = "age";
							break;
						default:
							break;
						}
					}
				});

		flow.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				setSelectedTags(selectPosSet);
			}
		});

		getTags(user_state);

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(false);
		setOutsideTouchable(false);
		showAsDropDown(parent);
	}

	/**
	 * 获取该身份下的所有标签，并选中之前选过的
	 */
	private void getTags(int user_state) {
		PatientRemarkAPI.getAllRemarkTag(context, String.valueOf(user_state), new VolleyInterface(
				context, VolleyInterface.mlistener, VolleyInterface.mErrorlistener) {

			@Override
			public void onSuccess(String response) {
				taglist = Tag.getTagList(response);
				TagAdapter<Tag> adapter = new TagAdapter<Tag>(taglist) {
					@Override
					public View getView(FlowLayout parent, int position, Tag t) {
						TextView tv = (TextView) View.inflate(context, R.layout.item_flow, null);
						tv.setText(t.getName());
						return tv;
					}
				};
				adapter.setSelectedList(inittag);
				flow.setAdapter(adapter);
				// Positions beyond the loaded list are dropped.
				setSelectedTags(flow.getSelectedList());
			}
		});
	}

	private void setSelectedTags(Set<Integer> selectPosSet) {
		inittag = new HashSet<Integer>(selectPosSet);
		tagslist = new ArrayList<String>();
		for (Integer pos : selectPosSet) {
			String id = taglist.get(pos).getId();
			if (!tagslist.contains(id)) {
				tagslist.add(id);
			}
		}
	}
}
