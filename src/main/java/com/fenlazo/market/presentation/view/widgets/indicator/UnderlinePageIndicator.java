package com.fenlazo.market.presentation.view.widgets.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下划线指示器:在当前页对应的位置画一条线,随ViewPager滑动移动,可设置停止后淡出
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

	private static final int FADE_DELAY = 300;
	private static final int FADE_STEPS = 10;
	private static final int FADE_STEP_TIME = 40;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean fades = true;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int scrollState;
	private int currentPage;
	private float positionOffset;

	private final Runnable fadeRunnable = new Runnable() {
		@Override
		public void run() {
			if (!fades) {
				return;
			}
			int alpha = Math.max(paint.getAlpha() - 0xFF / FADE_STEPS, 0);
			paint.setAlpha(alpha);
			invalidate();
			if (alpha > 0) {
				postDelayed(this, FADE_STEP_TIME);
			}
		}
	};

	public UnderlinePageIndicator(Context context) {
		this(context, null);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#ff9900"));
	}

	/**
	 * 停止滑动后下划线是否淡出
	 */
	public void setFades(boolean fades) {
		if (fades != this.fades) {
			this.fades = fades;
			if (fades) {
				post(fadeRunnable);
			} else {
				removeCallbacks(fadeRunnable);
				paint.setAlpha(0xFF);
				invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		if (currentPage >= count) {
			setCurrentItem(count - 1);
			return;
		}
		int paddingLeft = getPaddingLeft();
		float pageWidth = (getWidth() - paddingLeft - getPaddingRight()) / (1f * count);
		float left = paddingLeft + pageWidth * (currentPage + positionOffset);
		float right = left + pageWidth;
		canvas.drawRect(left, getPaddingTop(), right, getHeight() - getPaddingBottom(), paint);
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		invalidate();
		post(new Runnable() {
			@Override
			public void run() {
				if (fades) {
					post(fadeRunnable);
				}
			}
		});
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		this.positionOffset = positionOffset;
		if (fades) {
			if (positionOffsetPixels > 0) {
				removeCallbacks(fadeRunnable);
				paint.setAlpha(0xFF);
			} else if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
				postDelayed(fadeRunnable, FADE_DELAY);
			}
		}
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			positionOffset = 0;
			invalidate();
			fadeRunnable.run();
		}
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}
}
