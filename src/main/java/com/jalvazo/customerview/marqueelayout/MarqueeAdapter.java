package com.jalvazo.customerview.marqueelayout;

import android.view.View;

import java.util.List;

/**
 * MarqueeLayout的数据：每项用getItemLayoutId()的布局显示，由bindView填充
 */
public abstract class MarqueeAdapter<T> {

	private final List<T> items;

	public MarqueeAdapter(List<T> items) {
		this.items = items;
	}

	/** 每一项的布局 */
	public abstract int getItemLayoutId();

	/** 把第position项显示到view上 */
	public abstract void bindView(View view, int position, T item);

	int getCount() {
		return items == null ? 0 : items.size();
	}

	T getItem(int position) {
		return items.get(position);
	}
}
