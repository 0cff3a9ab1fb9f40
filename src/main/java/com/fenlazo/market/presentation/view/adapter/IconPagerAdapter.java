package com.fenlazo.market.presentation.view.adapter;

/**
 * 带图标的ViewPager适配器:指示器按页取图标
 */
public interface IconPagerAdapter {

	/**
	 * 某页的图标资源,没有图标时为0
	 */
	int getIconResId(int index);

	int getCount();
}
