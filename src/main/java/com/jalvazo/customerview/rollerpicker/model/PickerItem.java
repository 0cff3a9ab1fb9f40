package com.jalvazo.customerview.rollerpicker.model;

/**
 * 滚轮选择器的一项：id + 名称，显示名称
 */
public class PickerItem {

	private final String id;
	private final String name;

	public PickerItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
