package com.jalvazo.customerview.rollerpicker.model;

/**
 * 滚轮选择器的一项：省（id + 名称）
 */
public class ProvinceItem {

	private final String id;
	private final String name;

	public ProvinceItem(String id, String name) {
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
