package com.jalvazo.customerview.overscroll;

/**
 * 越界拖动状态变化（状态见OverScrollDecor.STATE_*）
 */
public interface OverScrollStateListener {

	void onStateChange(OverScrollDecor decor, int oldState, int newState);
}
