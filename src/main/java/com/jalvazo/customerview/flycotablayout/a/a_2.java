package com.jalvazo.customerview.flycotablayout.a;

/**
 * CustomTabEntity（混淆名 a）：CommonTabLayout的一个标签：标题、选中图标、未选中图标
 */
public interface a_2 {

	String getTabTitle();

	int getTabSelectedIcon();

	int getTabUnselectedIcon();
}
