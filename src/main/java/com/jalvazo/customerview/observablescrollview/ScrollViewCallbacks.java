package com.jalvazo.customerview.observablescrollview;

/**
 * ObservableRecyclerView的滚动回调
 */
public interface ScrollViewCallbacks {

	/**
	 * 滚动位置变化
	 *
	 * @param scrollY     内容滚过的总高度
	 * @param firstScroll 是否是这次按下后的第一次滚动
	 * @param dragging    是否是手指拖动引起的
	 */
	void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	/** 手指按下 */
	void onTouchDown();

	/** 手指抬起，scrollState为这次拖动的方向 */
	void onScrollStateChanged(ScrollState scrollState);
}
