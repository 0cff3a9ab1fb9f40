package com.jalvazo.customerview.viewutils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格（或列表）分隔线：每项的右边和下边各画一条dividerHeight像素的线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

	private int dividerHeight;
	private final Paint paint = new Paint();

	/**
	 * @param dividerHeight 线宽(px)
	 */
	public DividerDecoration(int dividerHeight) {
		this.dividerHeight = dividerHeight;
		paint.setColor(Color.LTGRAY);
	}

	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
	}

	public void setDividerColor(int color) {
		paint.setColor(color);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// 下边
			c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + dividerHeight,
					child.getBottom() + dividerHeight, paint);
			// 右边
			c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerHeight,
					child.getBottom(), paint);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, dividerHeight, dividerHeight);
	}
}
