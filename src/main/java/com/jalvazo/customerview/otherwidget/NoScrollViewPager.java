/*
 * Keeps a ViewPager from being swiped until setScanScroll(true) is called. While the flag is
 * false, its default, both touch callbacks return false without reaching ViewPager, so the pager
 * neither intercepts nor consumes touches.
 */
package com.jalvazo.customerview.otherwidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
	/*****
	 * 实现ViewPager是否可滑动效果
	 * */
	
	private boolean scanScroll = false;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (scanScroll) {
			return super.onInterceptTouchEvent(event);
		} else {
			// Returning false leaves the gesture with the child views.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scanScroll) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}

	}

	/*****
	 * 设置ViewPager 是否可以滑动
	 * */
	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}

}
