package com.jalvazo.customerview.rollerpicker.model;

/**
 * 滚轮选择器的一项：区（id + 名称）
 */
public class AreaItem extends PickerItem {

	public AreaItem(String id, String name) {
		super(id, name);
	}
}
