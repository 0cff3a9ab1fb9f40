package com.jalvazo.customerview.rollerpicker.model;

/**
 * 滚轮选择器的一项：市（id + 名称）
 */
public class CityItem extends PickerItem {

	public CityItem(String id, String name) {
		super(id, name);
	}
}
