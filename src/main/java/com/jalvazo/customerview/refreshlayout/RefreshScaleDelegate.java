package com.jalvazo.customerview.refreshlayout;

/**
 * 下拉刷新比例变化的回调
 */
public interface RefreshScaleDelegate {

	/**
	 * @param fraction 下拉距离与头部高度之比，0表示没有下拉
	 */
	void onRefreshScaleChanged(float fraction);
}
