// Stand-in for Google's com.google.android.flexbox.FlexboxLayout, for what the app uses: children laid out left to
// right in rows that wrap when the next child does not fit; the room left in a row is shared among its children
// by their flex-grow (LayoutParams.b, the obfuscated name callers use for flexGrow).
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayout extends ViewGroup {

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {

		/** flexGrow */
		public float b;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			if (source instanceof LayoutParams) {
				b = ((LayoutParams) source).b;
			}
		}
	}

	/** 一行: 子视图下标 [start, end), 行高 */
	private static class Row {
		int start;
		int end;
		int height;
	}

	private final List<Row> rows = new ArrayList<Row>();

	public FlexboxLayout(Context context) {
		super(context);
	}

	public FlexboxLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		rows.clear();
		Row row = null;
		int rowWidth = 0;
		int widest = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			int w = outerWidth(child);
			if (row == null || (row.end > row.start && rowWidth + w > available)) {
				if (row != null) {
					growRow(row, available - rowWidth, heightMeasureSpec);
					widest = Math.max(widest, rowWidth);
				}
				row = new Row();
				row.start = i;
				rows.add(row);
				rowWidth = 0;
			}
			row.end = i + 1;
			rowWidth += w;
		}
		if (row != null) {
			growRow(row, available - rowWidth, heightMeasureSpec);
			widest = Math.max(widest, rowWidth);
		}
		int height = getPaddingTop() + getPaddingBottom();
		for (Row r : rows) {
			height += r.height;
		}
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: widest + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	/** 按 flexGrow 分掉行内剩余宽度, 并求行高 */
	private void growRow(Row row, int remaining, int heightMeasureSpec) {
		float totalGrow = 0;
		for (int i = row.start; i < row.end; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				totalGrow += ((LayoutParams) child.getLayoutParams()).b;
			}
		}
		for (int i = row.start; i < row.end; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (remaining > 0 && totalGrow > 0 && lp.b > 0) {
				int width = child.getMeasuredWidth() + (int) (remaining * lp.b / totalGrow);
				child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom()
								+ lp.topMargin + lp.bottomMargin, lp.height));
			}
			row.height = Math.max(row.height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
		}
	}

	private static int outerWidth(View child) {
		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = getPaddingTop();
		for (Row row : rows) {
			int left = getPaddingLeft();
			for (int i = row.start; i < row.end; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == GONE) {
					continue;
				}
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				int childLeft = left + lp.leftMargin;
				int childTop = top + lp.topMargin;
				child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
						childTop + child.getMeasuredHeight());
				left = childLeft + child.getMeasuredWidth() + lp.rightMargin;
			}
			top += row.height;
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}
}
