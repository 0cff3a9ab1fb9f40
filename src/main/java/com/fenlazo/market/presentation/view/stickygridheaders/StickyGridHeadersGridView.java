package com.fenlazo.market.presentation.view.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带分组头的GridView:每组前插入一行占满整行的分组头,当前分组的分组头固定在顶部
 * <p>
 * 适配器实现 {@link StickyGridHeadersSimpleAdapter},相同 getHeaderId 的连续条目为一组
 */
public class StickyGridHeadersGridView extends GridView {

	private HeadersAdapterWrapper wrapper;
	private View stickyHeader;
	private int stickyPosition = -1;

	public StickyGridHeadersGridView(Context context) {
		super(context);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		stickyPosition = -1;
		if (adapter instanceof StickyGridHeadersSimpleAdapter) {
			wrapper = new HeadersAdapterWrapper((StickyGridHeadersSimpleAdapter) adapter);
			wrapper.setNumColumns(Math.max(1, getNumColumns()));
			super.setAdapter(wrapper);
		} else {
			wrapper = null;
			super.setAdapter(adapter);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 列数确定后重新排列分组
		if (wrapper != null && getNumColumns() > 0 && wrapper.numColumns != getNumColumns()) {
			wrapper.setNumColumns(getNumColumns());
			wrapper.notifyDataSetChanged();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (wrapper == null || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		if (first >= wrapper.getCount()) {
			return;
		}
		int sectionFirst = wrapper.entries.get(first)[1];
		if (sectionFirst < 0) {
			return;
		}
		// 分组头这一行还完整可见时不必再画
		if (wrapper.entries.get(first)[0] == HeadersAdapterWrapper.HEADER
				&& getChildAt(0).getTop() >= getPaddingTop()) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (stickyPosition != sectionFirst || stickyHeader == null) {
			stickyHeader = wrapper.delegate.getHeaderView(sectionFirst, stickyHeader, this);
			stickyPosition = sectionFirst;
		}
		stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		stickyHeader.layout(0, 0, stickyHeader.getMeasuredWidth(), stickyHeader.getMeasuredHeight());
		// 下一个分组头把当前分组头往上推
		int offset = 0;
		int height = stickyHeader.getMeasuredHeight();
		for (int i = 1; i < getChildCount(); i++) {
			int position = first + i;
			if (position < wrapper.getCount() && wrapper.entries.get(position)[0] == HeadersAdapterWrapper.HEADER) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < height) {
					offset = top - height;
				}
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		stickyHeader.draw(canvas);
		canvas.restore();
	}

	/**
	 * 占满整行的分组头格子
	 */
	private class HeaderCell extends FrameLayout {
		HeaderCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = StickyGridHeadersGridView.this.getWidth() - getPaddingLeft() - getPaddingRight();
			View child = getChildAt(0);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			setMeasuredDimension(width, child.getMeasuredHeight());
		}
	}

	/**
	 * 占位格子,高度与同一行的参照格子一致
	 */
	private static class FillerCell extends View {
		View reference;

		FillerCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = reference == null ? 0 : reference.getMeasuredHeight();
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	/**
	 * 把分组的条目排成:分组头 + 整行占位 + 条目 + 补齐最后一行的占位
	 */
	private class HeadersAdapterWrapper extends BaseAdapter {
		static final int HEADER = 0;
		static final int HEADER_FILLER = 1;
		static final int ITEM = 2;
		static final int ITEM_FILLER = 3;

		final StickyGridHeadersSimpleAdapter delegate;
		/** 每个格子:{类型, 原适配器位置} */
		final List<int[]> entries = new ArrayList<int[]>();
		int numColumns = 1;
		private View lastHeaderCell;
		private View lastItemView;

		HeadersAdapterWrapper(StickyGridHeadersSimpleAdapter delegate) {
			this.delegate = delegate;
			delegate.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					build();
					stickyPosition = -1;
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					build();
					notifyDataSetInvalidated();
				}
			});
		}

		void setNumColumns(int numColumns) {
			this.numColumns = numColumns;
			build();
		}

		private void build() {
			entries.clear();
			int count = delegate.getCount();
			int i = 0;
			while (i < count) {
				int sectionFirst = i;
				long headerId = delegate.getHeaderId(i);
				entries.add(new int[]{HEADER, sectionFirst});
				for (int c = 1; c < numColumns; c++) {
					entries.add(new int[]{HEADER_FILLER, sectionFirst});
				}
				int items = 0;
				while (i < count && delegate.getHeaderId(i) == headerId) {
					entries.add(new int[]{ITEM, i});
					i++;
					items++;
				}
				int rest = items % numColumns;
				if (rest != 0) {
					for (int c = rest; c < numColumns; c++) {
						entries.add(new int[]{ITEM_FILLER, sectionFirst});
					}
				}
			}
		}

		@Override
		public int getCount() {
			return entries.size();
		}

		@Override
		public Object getItem(int position) {
			int[] entry = entries.get(position);
			return entry[0] == ITEM ? delegate.getItem(entry[1]) : null;
		}

		@Override
		public long getItemId(int position) {
			int[] entry = entries.get(position);
			return entry[0] == ITEM ? delegate.getItemId(entry[1]) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int[] entry = entries.get(position);
			return entry[0] == ITEM && delegate.isEnabled(entry[1]);
		}

		@Override
		public int getViewTypeCount() {
			return delegate.getViewTypeCount() + 3;
		}

		@Override
		public int getItemViewType(int position) {
			int[] entry = entries.get(position);
			switch (entry[0]) {
			case ITEM:
				return delegate.getItemViewType(entry[1]);
			case HEADER:
				return delegate.getViewTypeCount();
			case HEADER_FILLER:
				return delegate.getViewTypeCount() + 1;
			default:
				return delegate.getViewTypeCount() + 2;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int[] entry = entries.get(position);
			switch (entry[0]) {
			case ITEM:
				lastItemView = delegate.getView(entry[1], convertView, parent);
				return lastItemView;
			case HEADER:
				HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView
						: new HeaderCell(parent.getContext());
				View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
				View header = delegate.getHeaderView(entry[1], old, cell);
				if (header != old) {
					cell.removeAllViews();
					cell.addView(header);
				}
				lastHeaderCell = cell;
				return cell;
			default:
				FillerCell filler = convertView instanceof FillerCell ? (FillerCell) convertView
						: new FillerCell(parent.getContext());
				filler.reference = entry[0] == HEADER_FILLER ? lastHeaderCell : lastItemView;
				return filler;
			}
		}
	}
}
