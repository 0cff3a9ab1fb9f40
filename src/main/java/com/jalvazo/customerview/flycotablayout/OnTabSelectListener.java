package com.jalvazo.customerview.flycotablayout;

/**
 * OnTabSelectListener：标签的选中与再次点击
 */
public interface OnTabSelectListener {

	/** 选中了另一个标签 */
	void onTabSelect(int position);

	/** 再次点击当前标签 */
	void onTabReselect(int position);
}
