package com.jalvazo.customerview.pulltozoomview;

/**
 * PullToZoomScrollViewEx的滚动回调。滚动状态用 onScrollStateChanged 或旧名字 onScreenStateChanged 接收，实现其一即可。
 */
public interface ScrollChangedListener {

	int SCROLL_STATE_IDLE = 0;
	int SCROLL_STATE_TOUCH_SCROLL = 1;
	int SCROLL_STATE_FLING = 2;

	/** 滚动位置变化，参数同View.onScrollChanged */
	void onScrollChanged(int l, int t, int oldl, int oldt);

	/** 滚动状态变化：SCROLL_STATE_* */
	default void onScrollStateChanged(int scrollState) {
		onScreenStateChanged(scrollState);
	}

	default void onScreenStateChanged(int screenState) {
	}
}
