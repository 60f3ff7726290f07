package com.gr.model.bean;

/**
 * 富文本左侧列表的一项：分类名称，以及右侧表单是否已被修改（已修改的显示为完成）。Built on the
 * client, not parsed from JSON.
 */
public class EmrLeft {

	private String itemName;
	private boolean isDo;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public boolean isDo() {
		return isDo;
	}

	public void setDo(boolean isDo) {
		this.isDo = isDo;
	}
}
