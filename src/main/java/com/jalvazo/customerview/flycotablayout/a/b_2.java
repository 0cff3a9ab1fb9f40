package com.jalvazo.customerview.flycotablayout.a;

/**
 * OnTabSelectListener（混淆名 b）：a(int) = onTabSelect，b(int) = onTabReselect
 */
public interface b_2 {

	/** 选中了另一个标签 */
	void a(int position);

	/** 再次点击当前标签 */
	void b(int position);
}
