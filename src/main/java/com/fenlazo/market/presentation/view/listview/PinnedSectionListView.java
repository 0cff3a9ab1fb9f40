package com.fenlazo.market.presentation.view.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * 分组头固定在顶部、可下拉刷新的列表,下拉时带动 {@link RotateLayout} 转动
 */
public class PinnedSectionListView extends FenlaZoListView {

	private final PinnedSectionDrawer pinnedDrawer;
	private PinnedSectionListAdapter pinnedAdapter;
	private RotateLayout rotateLayout;

	public PinnedSectionListView(Context context) {
		this(context, null);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pinnedDrawer = new PinnedSectionDrawer(this, new PinnedSectionDrawer.PinnedTypes() {
			@Override
			public boolean isPinned(int viewType) {
				return pinnedAdapter != null && pinnedAdapter.isItemViewTypePinned(viewType);
			}
		});
	}

	/**
	 * 设置下拉时转动的视图
	 */
	public void setRotateLayout(RotateLayout rotateLayout) {
		this.rotateLayout = rotateLayout;
	}

	@Override
	protected void onPullChanged(float fraction) {
		if (rotateLayout != null) {
			if (isRefreshing()) {
				rotateLayout.startRotate();
			} else {
				rotateLayout.setPullFraction(fraction);
			}
		}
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

	/**
	 * 数据刷新完成
	 */
	public void onCompleteRefresh() {
		stopRefresh();
		if (rotateLayout != null) {
			rotateLayout.stopRotate();
		}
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
