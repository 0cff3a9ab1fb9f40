package com.jalvazo.customerview.viewutils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分隔线：纵向列表在相邻两项之间画横线，横向列表画竖线（最后一项后面不画）
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private final int orientation;
	private int size = 1;
	private final Paint paint = new Paint();

	/**
	 * @param orientation 列表方向：VERTICAL 或 HORIZONTAL
	 */
	public DividerItemDecoration(int orientation) {
		this.orientation = orientation;
		paint.setColor(Color.LTGRAY);
	}

	/** 线宽(px) */
	public void setSize(int size) {
		this.size = size;
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int childCount = parent.getChildCount();
		int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			if (parent.getChildAdapterPosition(child) == itemCount - 1) {
				continue;
			}
			if (orientation == VERTICAL) {
				int top = child.getBottom();
				c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
			} else {
				int left = child.getRight();
				c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
			}
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
		if (parent.getChildAdapterPosition(view) == itemCount - 1) {
			outRect.set(0, 0, 0, 0);
		} else if (orientation == VERTICAL) {
			outRect.set(0, 0, 0, size);
		} else {
			outRect.set(0, 0, size, 0);
		}
	}
}
