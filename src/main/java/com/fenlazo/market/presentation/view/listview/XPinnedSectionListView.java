package com.fenlazo.market.presentation.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * 分组头固定在顶部、可下拉刷新的列表
 */
public class XPinnedSectionListView extends FenlaZoListView {

	private final PinnedSectionDrawer pinnedDrawer = new PinnedSectionDrawer(this);

	public XPinnedSectionListView(Context context) {
		this(context, null);
	}

	public XPinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		pinnedDrawer.setAdapter(adapter, adapter instanceof PinnedSectionListAdapter
				? ((PinnedSectionListAdapter) adapter)::isItemViewTypePinned : null);
		super.setAdapter(adapter);
	}

	/**
	 * 数据刷新完成
	 */
	public void onCompleteRefresh() {
		stopRefresh();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		pinnedDrawer.draw(canvas);
	}

	/**
	 * 带固定分组头的适配器
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		/** 该条目类型是否是分组头 */
		boolean isItemViewTypePinned(int viewType);
	}
}
