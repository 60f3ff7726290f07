/*
 * Builds the editable right-hand panel for an Emr. For each item it inflates one card into
 * container, and for each of the item's fields it adds a widget chosen by field_id: "1" text
 * input, "2" wheel picker, "3" phrase text box, "4" toggle, "5" image upload. Every widget writes
 * the user's input back into its Field, marks the EmrLeft entry at leftid as done, and passes the
 * list to EmrLeftAdapter.updateEmrLeft. The fields select, fieldCount and the photo fields carry
 * state between the layout pass and the later click callbacks.
 */
package com.gr.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gr.adapter.EmrLeftAdapter;
import com.gr.customview.ImagesPopupWindow;
import com.gr.customview.WheelView;
import com.gr.jiujiudoctor.R;
import com.gr.model.bean.Emr;
import com.gr.model.bean.EmrItem;
import com.gr.model.bean.EmrLeft;
import com.gr.model.bean.Field;
import com.gr.model.bean.FieldItem;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class EmrFactory {

	/**
	 * Index chosen in the open wheel picker. The wheel listener writes it and the dialog's confirm
	 * button reads it; it is reset to 0 each time a picker opens.
	 */
	private int select = 0;
	// 代表是哪个富文本上传框
	public String photokey;
	/**
	 * Each upload tap overwrites pic_name, photoFile and photokey, so only the latest tap's target
	 * is kept.
	 */
	public String pic_name;
	public File photoFile;
	private Context context;
	/**
	 * Stored as a Context, but the constructor only accepts an Activity, so the cast to Activity
	 * in newUpLoad holds.
	 */
	private Context activity;
	private LinearLayout container;
	private String type;
	/**
	 * Count that newSwitch uses to decide how many rows after the toggle to show or hide;
	 * setRightLayout recomputes it for each item.
	 */
	private int fieldCount;

	/**
	 * 富文本工厂，专门处理右侧布局
	 * 
	 * @param context
	 * @param activity
	 * @param container
	 */
	public EmrFactory(Context context, Activity activity,
			LinearLayout container) {
		this.context = context;
		this.activity = activity;
		this.container = container;
	}

	/**
	 * 动态的加载右侧布局
	 * 
	 * @param emr
	 */
	public void setRightLayout(final Emr emr, final EmrLeftAdapter adapter,
			final List<EmrLeft> left, final int leftid) {
		// Each item yields one right_view card, which is appended to container only after all its
		// fields have been added.
		for (int i = 0; i < emr.getItem().size(); i++) {
			// 获取右边的布局
			View right_view = View.inflate(context, R.layout.item_emr_right,
					null);
			LinearLayout right = (LinearLayout) right_view
					.findViewById(R.id.ll_emr_itemright);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 10, 10, 10);
			right.setLayoutParams(lp);
			final EmrItem item = emr.getItem().get(i);
			fieldCount = 0;
			if (item.getField().size() > 0) {
				for (int j = 0; j < item.getField().size(); j++) {
					// fieldCount is the item's field count, plus one when there is more than one
					// field. For example, 1 field gives 1 and 3 fields give 4.
					fieldCount=item.getField().size();
					if(item.getField().size()>1){
						fieldCount=fieldCount+1;
					}
					final Field field = item.getField().get(j);
					// A non-empty form_value becomes the current value before any widget reads it,
					// unless a value was already entered.
					if(TextUtils.isEmpty(field.getValue()) && !TextUtils.isEmpty(field.getForm_value())){
						field.setValue(field.getForm_value());
					}
					// A field_id outside "1"–"5" adds no widget, but when fieldCount is above 1 it
					// still gets a divider.
					if ("1".equals(field.getField_id())) {
						// 输入框
						newEdt(right, field, item.getItem_name(), adapter,
								left, leftid);
					}
					if ("2".equals(field.getField_id())) {
						// 下拉框
						newSpinner(right, field, item.getItem_name(), adapter,
								left, leftid);
					}
					if ("3".equals(field.getField_id())) {
						// 常用语（文本框）
						newBox( right, field, item.getItem_name(), adapter,
								 left, leftid);
					}
					if ("4".equals(field.getField_id())) {
						// 开关
						newSwitch(right, field, item.getItem_name(), adapter, left, leftid,fieldCount);
					}
					if ("5".equals(field.getField_id())) {
						// 上传
						newUpLoad(right, field, item.getItem_name(), adapter,
								left, leftid);
					}
					// With more than one field, a 1px gray divider is added after each field.
					if(fieldCount>1){
					View line = new View(context);
					line.setBackgroundColor(Color.GRAY);
					LinearLayout.LayoutParams lp_line = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					lp_line.setMargins(25, 0, 25, 0);
					line.setLayoutParams(lp_line);
					right.addView(line);
					}
				}
			}
			container.addView(right_view);
		}

	}

	/**
	 * 创建文本框填充布局,代表（1）
	 * 
	 * @param right
	 * @param field
	 * @param name
	 */
	private void newEdt(final LinearLayout right, final Field field,
			String name, final EmrLeftAdapter adapter,
			final List<EmrLeft> left, final int leftid) {
		// Inflated apart and then added to right, so the lookups below search this field's row only.
		View edt_view = LayoutInflater.from(context).inflate(R.layout.item_emr_edt, right, false);
		right.addView(edt_view);
		TextView tv_name = (TextView) edt_view.findViewById(R.id.tv_emr_edtname);
		final EditText edt = (EditText) edt_view
				.findViewById(R.id.edt_emr_edtshow);
		tv_name.setText(name + ":");
		// A stored value wins over form_value. Because setRightLayout already copied form_value
		// into an empty value, the else branch is the usual path.
		if(TextUtils.isEmpty(field.getValue())){
			edt.setText(field.getForm_value());
		}else{
			edt.setText(field.getValue());
		}
		// The listener is attached after setText, so the initial fill does not mark the left entry
		// as done.
		edt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, so the field always holds the full current text and the left
				// list is refreshed on each keystroke.
				field.setValue(edt.getText().toString());
				left.get(leftid).setDo(true);
				adapter.updateEmrLeft(left);
			}
		});
	}

	/**
	 * 创建下拉框布局，代表（2）
	 * 
	 * @param right
	 * @param field
	 * @param name
	 */
	private void newSpinner(final LinearLayout right, final Field field,
			String name, final EmrLeftAdapter adapter,
			final List<EmrLeft> left, final int leftid) {
		View spinner_view = LayoutInflater.from(context).inflate(R.layout.item_emr_spinner,
				right, false);
		right.addView(spinner_view);
		TextView tv_name = (TextView) spinner_view
				.findViewById(R.id.tv_emr_spinnername);
		final TextView tv = (TextView) spinner_view
				.findViewById(R.id.tv_emr_spinnershow);
		LinearLayout ll = (LinearLayout) spinner_view
				.findViewById(R.id.ll_emr_spinnershow);
		tv_name.setText(name + ":");
		if(TextUtils.isEmpty(field.getValue())){
			tv.setText(field.getForm_value());
		}else{
			tv.setText(field.getValue());
		}
		// items follows data_list order, so a picker index into items also indexes data_list.
		final String[] items = new String[field.getData_list().size()];
		for (int i = 0; i < field.getData_list().size(); i++) {
			items[i] = field.getData_list().get(i).getName();
			// The value holds an entry id. The label shows the name of the entry whose id matches,
			// and otherwise keeps the raw value or form_value.
			if(!TextUtils.isEmpty(field.getValue())){
				if(field.getValue().equals(field.getData_list().get(i).getId())){
					tv.setText(items[i]);
				}
			}
		}
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Resetting select means confirming without scrolling picks items[0].
				select = 0;
				View outerView = LayoutInflater.from(context).inflate(
						R.layout.wheel_view, null);
				WheelView wv = (WheelView) outerView
						.findViewById(R.id.wheel_view_wv);
				wv.setOffset(2);
				wv.setItems(Arrays.asList(items));
				wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						// The picker is given an offset of 2, and select subtracts that same 2
						// from the reported index before it is used to index items and data_list.
						select = selectedIndex-2;
					}
				});
				new AlertDialog.Builder(context)
						.setView(outerView)
						.setPositiveButton("完成",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// On confirm the label shows the name, value stores the
										// entry's id and default_value stores its name.
										tv.setText(items[select]);
										field.setValue(field.getData_list().get(select).getId());
										field.setDefault_value(field.getData_list().get(select).getName());
										left.get(leftid).setDo(true);
										adapter.updateEmrLeft(left);
									}
								}).show();
			}
		});
	}

	/**
	 * 创建常用语布局，代表（3）
	 * 
	 * @param right
	 * @param field
	 * @param name
	 */
	private void newBox(final LinearLayout right, final Field field, String name,
			final EmrLeftAdapter adapter, final List<EmrLeft> left,
			final int leftid) {
		View box_view = LayoutInflater.from(context).inflate(R.layout.item_emr_edtbox, right, false);
		right.addView(box_view);
		TextView tv_name = (TextView) box_view.findViewById(R.id.tv_emr_boxname);
		final EditText edt = (EditText) box_view
				.findViewById(R.id.edt_emr_boxshow);
		tv_name.setText(name + ":");
		if(TextUtils.isEmpty(field.getValue())){
			edt.setText(field.getForm_value());
		}else{
			edt.setText(field.getValue());
		}
		edt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				field.setValue(edt.getText().toString());
				left.get(leftid).setDo(true);
				adapter.updateEmrLeft(left);
			}
		});

	}

	/**
	 * 开关，代表（4）
	 * 
	 * @param right
	 * @param field
	 * @param name
	 * @param fieldCount
	 */
	private void newSwitch(final LinearLayout right, final Field field,
			String name, final EmrLeftAdapter adapter,
			final List<EmrLeft> left, final int leftid, final int fieldCount) {
		LogUtils.i(fieldCount+"");
		View switch_view = LayoutInflater.from(context).inflate(R.layout.item_emr_switch,
				right, false);
		right.addView(switch_view);
		LinearLayout layout = (LinearLayout) switch_view
				.findViewById(R.id.ll_emr_switchshow);
		TextView tv = (TextView) switch_view
				.findViewById(R.id.tv_emr_switchshow);
		ToggleButton tb = (ToggleButton) switch_view
				.findViewById(R.id.tb_emr_switch);
		tv.setText(name);
		// form_value sets the first state, and value then overrides it. An empty value leaves the
		// toggle off, and a value other than "0" or "1" keeps the form_value state.
		if("0".equals(field.getForm_value())){
			tb.setChecked(false);
		}else if("1".equals(field.getForm_value())){
			tb.setChecked(true);
		}
		if(TextUtils.isEmpty(field.getValue())){
			tb.setChecked(false);
		}else if("1".equals(field.getValue())){
			tb.setChecked(true);
		}else if("0".equals(field.getValue())){
			tb.setChecked(false);
		}
		// Registered after the initial setChecked calls, so loading neither marks the entry done
		// nor changes row visibility.
		tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				left.get(leftid).setDo(true);
				adapter.updateEmrLeft(left);
				if (isChecked) {
					field.setValue("1");
					// This runs on a tap, after every row of the card exists. It toggles right's
					// children i and i+1 for i from 1 to fieldCount−1, so child 0 is never
					// touched. With 2 fields, fieldCount is 3, so i=1 and i=2 touch children 1, 2
					// and 3.
					if(fieldCount>1){
						for(int i=0;i<fieldCount;i++){
							if(i!=0){
								right.getChildAt(i).setVisibility(View.VISIBLE);
								right.getChildAt(i+1).setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					field.setValue("0");
					if(fieldCount>1){
						for(int i=0;i<fieldCount;i++){
							if(i!=0){
								right.getChildAt(i).setVisibility(View.GONE);
								right.getChildAt(i+1).setVisibility(View.GONE);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 图片上传，代表（5）
	 * 
	 * @param right
	 * @param field
	 * @param name
	 * @param adapter
	 * @param left
	 * @param leftid
	 */
	private void newUpLoad(final LinearLayout right, final Field field,
			String name, final EmrLeftAdapter adapter,
			final List<EmrLeft> left, final int leftid) {
		View upload_view = LayoutInflater.from(context).inflate(R.layout.item_emr_upload,
				right, false);
		right.addView(upload_view);
		TextView tv_show = (TextView) upload_view
				.findViewById(R.id.tv_emr_uploadshow);
		TextView tv_upload = (TextView) upload_view
				.findViewById(R.id.tv_emr_upload);
		tv_show.setText(name);
		tv_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				left.get(leftid).setDo(true);
				adapter.updateEmrLeft(left);
				// The name is "Emr/upload", then a random number from 0 to 9999, then the current
				// milliseconds, then ".jpg", which keeps names from repeating across taps.
				pic_name = "Emr/upload"
						+ (int) (Math.floor(Math.random() * 10000))
						+ System.currentTimeMillis() + ".jpg";
				photoFile = new File(Environment.getExternalStorageDirectory()
						+ "/" + pic_name);
				// Creates the Emr folder on external storage before the image is written there.
				if (!photoFile.getParentFile().exists()) {
					photoFile.getParentFile().mkdirs();
				}
				// Records which field's form_name the next uploaded image belongs to.
				photokey = field.getForm_name();
				// The popup receives photoFile as the destination for the captured image.
				new ImagesPopupWindow(context, (Activity) activity, null,
						right, photoFile);
			}
		});
	}

}
