package com.jalvazo.customerview.observablescrollview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 能报告滚动位置的RecyclerView：scrollY为内容滚过的总高度，通过ScrollViewCallbacks回调
 */
public class ObservableRecyclerView extends RecyclerView {

	private ScrollViewCallbacks callbacks;
	private int scrollY;
	private int downScrollY;
	private boolean firstScroll;
	private boolean dragging;

	public ObservableRecyclerView(Context context) {
		super(context);
	}

	public ObservableRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewCallbacks(ScrollViewCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		scrollY = Math.max(0, scrollY + dy);
		if (callbacks != null) {
			callbacks.onScrollChanged(scrollY, firstScroll, dragging);
		}
		firstScroll = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				firstScroll = true;
				dragging = true;
				downScrollY = scrollY;
				if (callbacks != null) {
					callbacks.onTouchDown();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				firstScroll = false;
				dragging = false;
				if (callbacks != null) {
					ScrollState state = scrollY > downScrollY ? ScrollState.UP
							: scrollY < downScrollY ? ScrollState.DOWN : ScrollState.STOP;
					callbacks.onScrollStateChanged(state);
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
