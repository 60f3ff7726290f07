/*
 * Full-screen viewer for network pictures built on the BaseActivity hooks: the layout and the
 * ViewPager are set up, then one ImageView is made for each URL in the "imgUrls" extra and the
 * list goes to PrivateLetterVPAdapter. The context field, set in setContentView, must exist before
 * initImageView creates the views. Pictures come from the ImageLoader singleton that MyApplication
 * initialises at startup.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.gr.adapter.PrivateLetterVPAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 功能： 查看大图界面（网络图片）
 * Shows the pictures whose URLs come in the "imgUrls" extra, one page each, on the same layout and
 * pager adapter as PrivateLetterShowPicActivity (which shows local files instead). Tapping a
 * picture closes the viewer.
 */
public class ImageBrowserActivity extends BaseActivity {
	private ArrayList<String> imgUrls;
	private ViewPager viewPager;
	private PrivateLetterVPAdapter vpAdapter;
	private ArrayList<View> views;
	private ImageLoader imageLoader;
	private Context context;

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_privateletter_showpic);
		context = ImageBrowserActivity.this;
	}

	@Override
	public void initViews() {
		super.initViews();
		viewPager = (ViewPager) findViewById(R.id.vp_private_letter_showPic);
	}

	@Override
	public void initData() {
		super.initData();
		imageLoader = ImageLoader.getInstance();
		views = new ArrayList<View>();
		// The caller must put an ArrayList<String> under "imgUrls"; the order of the list is the
		// order of the pages.
		imgUrls = getIntent().getStringArrayListExtra("imgUrls");
		initImageView();
		vpAdapter = new PrivateLetterVPAdapter(views);
		viewPager.setAdapter(vpAdapter);
	}

	/**
	 * 初始化imageview
	 */
	private void initImageView() {
		// One LayoutParams instance is shared by every page; MATCH_PARENT both ways fills the
		// page, and FIT_CENTER scales the whole picture to fit without cropping.
		android.widget.LinearLayout.LayoutParams mParams = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < imgUrls.size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// displayImage returns at once and fills the view when loading finishes, so a page may
			// be blank at first.
			imageLoader.displayImage(imgUrls.get(i), iv);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Any tap on a picture closes the viewer and returns to the previous screen.
					finish();
				}
			});
			views.add(iv);
		}
	}
}
