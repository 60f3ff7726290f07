/*
 * Getter-only holder; field nests this card's Field controls, and either getter returns null when
 * its key is absent.
 */
package com.gr.model.bean;

import java.util.List;

/**
 * 富文本分类里的一项（一张卡片），item_name 是卡片的名称，field 是它的输入控件。
 */
public class EmrItem {

	private String item_name;
	private List<Field> field;

	public String getItem_name() {
		return item_name;
	}

	public List<Field> getField() {
		return field;
	}
}
