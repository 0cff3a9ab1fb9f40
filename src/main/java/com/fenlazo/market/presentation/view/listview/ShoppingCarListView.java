package com.fenlazo.market.presentation.view.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组头(店铺)固定在顶部的购物车列表
 */
public class ShoppingCarListView extends ListView {

	private final PinnedSectionDrawer pinnedDrawer;
	private PinnedSectionListAdapter pinnedAdapter;

	public ShoppingCarListView(Context context) {
		this(context, null);
	}

	public ShoppingCarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pinnedDrawer = new PinnedSectionDrawer(this, new PinnedSectionDrawer.PinnedTypes() {
			@Override
			public boolean isPinned(int viewType) {
				return pinnedAdapter != null && pinnedAdapter.isItemViewTypePinned(viewType);
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		pinnedAdapter = adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
		if (adapter != null) {
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					pinnedDrawer.reset();
				}
			});
		}
		pinnedDrawer.reset();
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
