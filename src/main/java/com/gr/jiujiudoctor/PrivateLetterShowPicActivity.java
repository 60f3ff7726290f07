/*
 * Full-screen pager over the image file paths passed in the "imagesUri" extra, opened at the image
 * whose path matches the "name" extra. initImageView() builds one page view per path and picks the
 * start index, so it must run before the adapter is created and the current item is set.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gr.adapter.PrivateLetterVPAdapter;
import com.gr.utils.FileUtils;
import com.gr.utils.ImageUtil;
import com.gr.utils.LogUtils;

import java.util.ArrayList;

/**
 * 功能： 私信查看大图界面
 */
public class PrivateLetterShowPicActivity extends BaseActivity {
	private ArrayList<String> list_images;
	private ViewPager viewPager;
	private PrivateLetterVPAdapter vpAdapter;
	private ArrayList<View> views;
	/**
	 * Stays 0 when no path matches; if several paths match, the last one wins.
	 */
	private int current_page;
	private Context context;
	private String name;

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_privateletter_showpic);
		context = PrivateLetterShowPicActivity.this;
	}

	@Override
	public void initViews() {
		super.initViews();
		viewPager = (ViewPager) findViewById(R.id.vp_private_letter_showPic);

	}

	@Override
	public void initData() {
		super.initData();
		list_images = new ArrayList<String>();
		views = new ArrayList<View>();
		Intent intent = getIntent();
		list_images = intent.getStringArrayListExtra("imagesUri");
		name = intent.getStringExtra("name");
		initImageView();
		vpAdapter = new PrivateLetterVPAdapter(views);
		viewPager.setAdapter(vpAdapter);
		viewPager.setCurrentItem(current_page);

	}

	/**
	 * 初始化imageview
	 */
	private void initImageView() {
		android.widget.LinearLayout.LayoutParams mParams = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		// Every path is decoded to a bitmap up front, so all images are loaded as the activity
		// opens.
		for (int i = 0; i < list_images.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			Bitmap bitmap = ImageUtil.getBitmapByFile(context,
					list_images.get(i));
			iv.setImageBitmap(bitmap);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Tapping any image closes the viewer.
					finish();
				}
			});
			views.add(iv);
			LogUtils.i("name:" + name + "---list_images.get(i):"
					+ list_images.get(i));
			// Matches only a path equal to FileUtils.SDPATH + "/images/" + name, character for
			// character.
			if ((FileUtils.SDPATH + "/images/" + name).equals(list_images
					.get(i))) {
				current_page = i;
			}

		}

	}

	@Override
	public void initListeners() {
		super.initListeners();
	}

}
