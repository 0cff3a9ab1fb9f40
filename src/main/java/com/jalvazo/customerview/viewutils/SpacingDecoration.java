package com.jalvazo.customerview.viewutils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView（列表或网格）每项四周留spacing/2像素，相邻两项之间即为spacing
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;

	public SpacingDecoration(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int half = spacing / 2;
		outRect.set(half, half, half, half);
	}
}
