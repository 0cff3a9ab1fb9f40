package com.jalvazo.customerview.overscroll;

/**
 * 越界偏移变化：offset为View被拉开的距离(px)，从起始端拉为正，从末端拉为负
 */
public interface OverScrollUpdateListener {

	void onUpdate(OverScrollDecor decor, int state, float offset);
}
