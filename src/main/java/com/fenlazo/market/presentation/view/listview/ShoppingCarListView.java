package com.fenlazo.market.presentation.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组头(店铺)固定在顶部的购物车列表
 */
public class ShoppingCarListView extends ListView {

	private final PinnedSectionDrawer pinnedDrawer = new PinnedSectionDrawer(this);

	public ShoppingCarListView(Context context) {
		this(context, null);
	}

	public ShoppingCarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		pinnedDrawer.setAdapter(adapter, adapter instanceof PinnedSectionListAdapter
				? ((PinnedSectionListAdapter) adapter)::isItemViewTypePinned : null);
		super.setAdapter(adapter);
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
