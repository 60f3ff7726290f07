/*
 * Displays one product's detail page, fetched by the product_id passed in the starting Intent. The
 * four overrides each call their superclass version first and split the work: the first sets the
 * layout and context, the second looks up views, the third wires the back button, and the last
 * requests the detail. Its success callback fills the fields, builds key-value rows and attaches
 * the link and phone handlers. That callback relies on context and every view already being set.
 */
package com.gr.jiujiudoctor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gr.model.api.RecommendProductAPI;
import com.gr.model.bean.ProductDetailBean;
import com.gr.utils.HomeIntentUtils;
import com.gr.utils.LogUtils;
import com.gr.utils.StringUtil;
import com.gr.volley.VolleyInterface;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 *	基因检测活动
 */
public class GeneActivity extends BaseActivity {
	
	private Context context;
	private ImageView iv_back,iv_title,iv_icon,iv_phone; 
	private TextView tv_name,tv_time,tv_info,tv_getCode;
	private LinearLayout ll_kv;
	/**
	 * Filled only in the success callback; url and mobile are read later by click listeners, so
	 * they hold whatever the last response set.
	 */
	private String img_url,icon,product_id,info,time,name,url,link_word,mobile;
	private ImageLoader imageLoader;
	private ProductDetailBean detailBean;

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_gene);
		context = this;
	}

	@Override
	public void initViews() {
		super.initViews();
		iv_back = (ImageView) findViewById(R.id.iv_tabbar_goback);
		iv_back.setVisibility(View.VISIBLE);
		iv_phone = (ImageView) findViewById(R.id.iv_gene_phone);
		tv_getCode = (TextView) findViewById(R.id.tv_gene_btn);
		iv_title = (ImageView) findViewById(R.id.iv_gene_image);
		ll_kv = (LinearLayout) findViewById(R.id.ll_gene_kv);
		iv_icon = (ImageView) findViewById(R.id.iv_gene_icon);
		tv_name = (TextView) findViewById(R.id.tv_gene_title_name);
		tv_time = (TextView) findViewById(R.id.tv_gene_title_time);
		tv_info = (TextView) findViewById(R.id.tv_gene_info);
		
	}

	@Override
	public void initListeners() {
		super.initListeners();
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GeneActivity.this.finish();
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		imageLoader = ImageLoader.getInstance();
		product_id = this.getIntent().getStringExtra("product_id");
		// The request is asynchronous; the views keep what the layout defines until onSuccess
		// runs.
		RecommendProductAPI.getProductDetail(context, product_id,new VolleyInterface(context,VolleyInterface.mlistener,VolleyInterface.mErrorlistener) {
			@Override
			public void onSuccess(String response) {
				detailBean = ProductDetailBean.getDetail(response);
				mobile = detailBean.getMobile();
				icon = detailBean.getIcon();
				info = detailBean.getInfo();
				time = detailBean.getActivity_time();
				img_url = detailBean.getImg_url();
				name = detailBean.getTitle();
				link_word = detailBean.getLink_word();
				url = detailBean.getUrl();
				setTile(name);
				// One row per kv entry, in list order; rows are appended to ll_kv without clearing
				// it, so a second response would add them again.
				for (int i = 0; i < detailBean.getKv().size(); i++) {
					addTextView(detailBean.getKv().get(i).getKey(),detailBean.getKv().get(i).getValue());
				}
				setViewData();
				// The link button is shown and given a handler only when link_word is non-empty;
				// otherwise its visibility stays as the layout sets it.
				if(!StringUtil.isEmpty(link_word)){
					tv_getCode.setText(link_word);
					tv_getCode.setVisibility(View.VISIBLE);
					tv_getCode.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							LogUtils.e("kong  :: "+url);
							Intent intent = HomeIntentUtils.getIntent(context, url);
							// The null check makes a tap do nothing when HomeIntentUtils gives no
							// Intent for url.
							if (intent != null) GeneActivity.this.startActivity(intent);
						}
					});
					
				}
				
				iv_phone.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					    // ACTION_DIAL only opens the dialer with the number filled in, so the user
					    // still places the call.
					    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + mobile));  
					    GeneActivity.this.startActivity(intent);
					}
				});
				
			}
		});
	}
	
	private void setViewData() {
		imageLoader.displayImage(img_url,iv_title);
		imageLoader.displayImage(icon, iv_icon);
		tv_name.setText(name);
		tv_time.setText(time);
		tv_info.setText(info);
	}
	
	/**
	 * Builds one row: a LinearLayout, horizontal by default, holding the key and then the value,
	 * both 15sp. Margins are in pixels: 30 above each text and 20 left of the value. Only the key
	 * gets the dark gray color.
	 */
	private void addTextView(String textKey,String textValue) {
		
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(layoutParams);
		ll_kv.addView(linearLayout);
		
		TextView textKeyView = new TextView(context);
		LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams2.setMargins(0,30,0,0);
		textKeyView.setLayoutParams(textParams2);
		textKeyView.setText(textKey);
		textKeyView.setTextColor(getResources().getColor(R.color.txt_gray_dark));
		textKeyView.setTextSize(15);//设置字体大小
		linearLayout.addView(textKeyView);
		
		
		TextView textValueView = new TextView(context);
		LinearLayout.LayoutParams textParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams3.setMargins(20,30,0,0);
		textValueView.setLayoutParams(textParams3);
		textValueView.setText(textValue);
		textValueView.setTextSize(15);//设置字体大小
		linearLayout.addView(textValueView);
		
		
	}
	

}
