package com.jalvazo.customerview.flycotablayout;

/**
 * CustomTabEntity：CommonTabLayout的一个标签：标题、选中图标、未选中图标
 */
public interface CustomTabEntity {

	String getTabTitle();

	int getTabSelectedIcon();

	int getTabUnselectedIcon();
}
