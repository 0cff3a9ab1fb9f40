package com.jalvazo.customerview.refreshlayout;

/**
 * 下拉刷新头部被拉动时的回调
 */
public interface HeaderPullListener {

	/**
	 * @param fraction 下拉距离与头部高度之比，0表示没有下拉
	 */
	void onHeaderPull(float fraction);
}
