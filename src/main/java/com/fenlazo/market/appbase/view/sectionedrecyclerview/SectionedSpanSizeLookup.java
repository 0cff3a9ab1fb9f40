package com.fenlazo.market.appbase.view.sectionedrecyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * 分组表格:组头、组尾占满一行,条目占一格
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	protected SectionedRecyclerViewAdapter<?, ?, ?> adapter;
	protected GridLayoutManager layoutManager;

	public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
		this.adapter = adapter;
		this.layoutManager = layoutManager;
	}

	@Override
	public int getSpanSize(int position) {
		if (adapter.isSectionHeaderPosition(position) || adapter.isSectionFooterPosition(position)) {
			return layoutManager.getSpanCount();
		}
		return 1;
	}
}
