package com.jalvazo.customerview.rollerpicker.model;

/**
 * 滚轮选择器的一项：省（id + 名称）
 */
public class ProvinceItem extends PickerItem {

	public ProvinceItem(String id, String name) {
		super(id, name);
	}
}
