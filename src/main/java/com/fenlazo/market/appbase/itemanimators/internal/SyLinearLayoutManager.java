/*
 * LinearLayoutManager that sizes its RecyclerView from its content by measuring every adapter item
 * during onMeasure. Each item view is fetched from the recycler, measured in measureChild and
 * handed back; sizes add up along the orientation axis, and the cross-axis size comes from the
 * first item. An EXACTLY height spec replaces the summed height.
 */
package com.fenlazo.market.appbase.itemanimators.internal;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class SyLinearLayoutManager extends LinearLayoutManager {
    private final int[] scratchSize = new int[2];
    private int extraSpace = 100;
    /**
     * Output buffer reused by every measureChild call: index 0 holds the width and index 1 the
     * height, each including the child's margins.
     */
    private int[] childSize = new int[2];


    public SyLinearLayoutManager(Context context) {
        super(context);
    }

    public SyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        //传进来的宽高的模式
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        //传进来的宽高的大小
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        Log.d("tag", "state:" + state.toString());

        // Example, vertical with three items 40, 60 and 50 high and a first item 300 wide: height
        // becomes 150 and width 300; with heightMode EXACTLY and heightSize 500 the measured
        // height is 500.
        for (int i = 0; i < getItemCount(); i++) {
            try {
                //测量
                measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            //测量宽和高
            if (getOrientation() == VERTICAL) {
                height += childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            } else {
                width += childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
            }
        }


        //当输入的高度是精确值时直接使用该值
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            default:
                break;
        }

        // 宽度直接使用传入的测量规格
        setMeasuredDimension(widthSpec, height);
    }

    /**
     * Gets or creates the view for position, measures it with widthSpec and a height spec built
     * from heightSpec, the top plus bottom padding and the child's own height param, then writes
     * the margin-inclusive size into sizes.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] sizes) {
        View child = recycler.getViewForPosition(position);
        if (child != null) {
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            child.measure(widthSpec, ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), lp.height));
            sizes[0] = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            sizes[1] = child.getMeasuredHeight() + lp.bottomMargin
                    + lp.topMargin;
            // Gives the view back to the recycler so layout can reuse it.
            recycler.recycleView(child);
        }
    }
}
