package com.jalvazo.customerview.overscroll;

import android.support.v7.widget.RecyclerView;
import android.widget.HorizontalScrollView;

/**
 * 给可滚动的View加上iOS式的越界回弹
 */
public class OverScrollHelper {

	public static final int ORIENTATION_VERTICAL = 0;
	public static final int ORIENTATION_HORIZONTAL = 1;

	private OverScrollHelper() {
	}

	/**
	 * @param orientation ORIENTATION_VERTICAL 或 ORIENTATION_HORIZONTAL
	 */
	public static OverScrollDecor setUpRecyclerView(RecyclerView recyclerView, int orientation) {
		return new OverScrollDecor(recyclerView, orientation == ORIENTATION_HORIZONTAL);
	}

	public static OverScrollDecor setUpHorizontal(HorizontalScrollView scrollView) {
		return new OverScrollDecor(scrollView, true);
	}
}
