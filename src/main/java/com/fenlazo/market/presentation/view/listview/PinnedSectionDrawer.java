package com.fenlazo.market.presentation.view.listview;

import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 把列表顶部所在分组的分组头固定画在列表最上方,下一个分组头顶上来时把它推出去
 */
final class PinnedSectionDrawer {

	/** 判断某个条目类型是否是分组头 */
	interface PinnedTypes {
		boolean isPinned(int viewType);
	}

	private final ListView listView;
	private PinnedTypes pinnedTypes;
	private View pinnedView;
	private int pinnedPosition = -1;

	PinnedSectionDrawer(ListView listView) {
		this.listView = listView;
	}

	/** 列表换了适配器:pinnedTypes判断分组头(不是带分组头的适配器时为null),数据变化后重新取分组头 */
	void setAdapter(ListAdapter adapter, PinnedTypes pinnedTypes) {
		this.pinnedTypes = pinnedTypes;
		if (adapter != null) {
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					reset();
				}
			});
		}
		reset();
	}

	/** 数据变化后重新取分组头 */
	void reset() {
		pinnedPosition = -1;
		pinnedView = null;
	}

	void draw(Canvas canvas) {
		ListAdapter adapter = listView.getAdapter();
		int first = listView.getFirstVisiblePosition();
		if (adapter == null || listView.getChildCount() == 0 || first >= adapter.getCount()) {
			return;
		}
		int section = -1;
		for (int i = first; i >= 0; i--) {
			if (isPinned(adapter, i)) {
				section = i;
				break;
			}
		}
		if (section < 0 || (section == first && listView.getChildAt(0).getTop() >= listView.getPaddingTop())) {
			return;
		}
		if (section != pinnedPosition || pinnedView == null) {
			pinnedView = adapter.getView(section, null, listView);
			int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
			pinnedView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
			pinnedPosition = section;
		}
		// 下一个分组头把当前分组头往上推
		int offset = 0;
		int height = pinnedView.getHeight();
		for (int i = 1; i < listView.getChildCount(); i++) {
			int position = first + i;
			if (position < adapter.getCount() && isPinned(adapter, position)) {
				int top = listView.getChildAt(i).getTop() - listView.getPaddingTop();
				if (top < height) {
					offset = top - height;
				}
				break;
			}
		}
		canvas.save();
		canvas.translate(listView.getPaddingLeft(), listView.getPaddingTop() + offset);
		pinnedView.draw(canvas);
		canvas.restore();
	}

	private boolean isPinned(ListAdapter adapter, int position) {
		int viewType = adapter.getItemViewType(position);
		return viewType >= 0 && pinnedTypes != null && pinnedTypes.isPinned(viewType);
	}
}
