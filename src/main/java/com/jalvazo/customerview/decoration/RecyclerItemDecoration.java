package com.jalvazo.customerview.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纵向列表的分隔线：每项下方画主题的listDivider
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

	private final Drawable divider;

	public RecyclerItemDecoration(Context context) {
		TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
		divider = array.getDrawable(0);
		array.recycle();
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (divider == null) {
			return;
		}
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int top = child.getBottom() + params.bottomMargin;
			divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
			divider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, 0, divider == null ? 0 : divider.getIntrinsicHeight());
	}
}
