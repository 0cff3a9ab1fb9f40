/*
 * A ViewPager that can paint a bitmap behind its pages and pan it more slowly than the pages
 * scroll. It also passes page-scroll progress on to registered listeners. dispatchDraw cuts a
 * slice out of the bitmap using the current scroll and page count, and paints that slice under the
 * children. onPageScrolled hands each listener the page index and the offset fraction.
 */
package com.fenlazo.market.startanimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import java.util.ArrayList;

public class GuideViewPager extends ViewPager {

	private Scroller scroller;

	private Bitmap backgroundBitmap;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int scrollPosition;

	/**
	 * Listeners are called in the order they were added; one added twice is called twice.
	 */
	private ArrayList<PageScrollListener> pageScrollListeners = new ArrayList<PageScrollListener>();

	public GuideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GuideViewPager(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		scrollPosition = 0;
	}
	public void addPageScrollListener(PageScrollListener listener) {
		pageScrollListeners.add(listener);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (backgroundBitmap != null) {
			int bw = backgroundBitmap.getWidth();
			int bh = backgroundBitmap.getHeight();
			// With no adapter, count is 1, which sets left to 0, so the background stays fixed.
			int count = getAdapter() == null ? 1 : getAdapter().getCount();
			int daX = getScrollX();
			// Width of a bitmap slice that has the view's aspect ratio. Example: a 1080x1920 view
			// and a bitmap 1600 tall give 1080*1600/1920 = 900.
			int daW = getWidth()* bh / getHeight();
			// Spreads the spare bitmap width over count-1 page steps. Example: bw 2700, daW 900, 4
			// pages gives (1800/3)=600 per page, and at scrollX 2160 left is 600*2160/1080 = 1200.
			// The division before the multiply drops any remainder.
			int left = count > 1 ? ((bw-daW)/(count-1)) * daX / getWidth() : 0;
			Rect bitmapRect = new Rect(left, 0, left + daW, bh);
			// Shifted by scrollX because the canvas is translated by the scroll, which keeps the
			// background over the visible area.
			Rect absRect = new Rect(daX, 0, getWidth()+ daX, getHeight());

			canvas.drawBitmap(backgroundBitmap, bitmapRect, absRect, paint);
		}
		// Called after the bitmap is drawn, so the pages paint on top of it.
		super.dispatchDraw(canvas);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		super.onPageScrolled(arg0, arg1, arg2);

		for (int i = 0; i < pageScrollListeners.size(); i++) {
			// Listeners get the position and fraction but not the pixel offset arg2.
			pageScrollListeners.get(i).onPageScrolled(arg0, arg1);
		}
	}

	private float downX;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				break;
		}
		return super.onTouchEvent(ev);
	}

	public void setBackGroud(Bitmap bitmap) {
		this.backgroundBitmap = bitmap;
		// Filtering smooths the bitmap when the slice is scaled to the view's size.
		paint.setFilterBitmap(true);
	}

}
