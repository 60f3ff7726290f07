package com.gr.model.bean;

import com.gr.gson.CommonJson;

import java.util.List;

/**
 * 推荐产品（活动）的详情。kv holds the extra key/value rows shown under the description.
 */
public class ProductDetailBean {

	private String title;
	private String icon;
	private String img_url;
	private String info;
	private String activity_time;
	private String mobile;
	/**
	 * Text of the link button; empty means no button.
	 */
	private String link_word;
	private String url;
	private List<KvEntity> kv;

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getInfo() {
		return info;
	}

	public String getActivity_time() {
		return activity_time;
	}

	public String getMobile() {
		return mobile;
	}

	public String getLink_word() {
		return link_word;
	}

	public String getUrl() {
		return url;
	}

	public List<KvEntity> getKv() {
		return kv;
	}

	/**
	 * One key/value row of the detail.
	 */
	public static class KvEntity {

		private String key;
		private String value;

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}

	public static ProductDetailBean getDetail(String str_json) {
		CommonJson<ProductDetailBean> json = CommonJson.fromJson(str_json, ProductDetailBean.class);
		return json.getData();
	}
}
