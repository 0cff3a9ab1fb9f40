package com.jalvazo.customerview.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 下拉放大头部的ScrollView：内容为 头部(放大View + 头部View叠放) + 内容View；
 * 滚到顶后继续下拉，头部变高、放大View随之放大，松手弹回。
 */
public class PullToZoomScrollViewEx extends LinearLayout {

	private final InternalScrollView scrollView;
	private final LinearLayout rootContainer;
	private final FrameLayout headerContainer;
	private View zoomView;
	private View headerView;
	private View contentView;
	private ScrollChangedListener scrollChangedListener;

	private boolean zoomEnabled = true;
	private int headerHeight;
	private boolean zooming;
	private float downY;
	private final int touchSlop;
	private ValueAnimator resetAnimator;

	private int scrollState = ScrollChangedListener.SCROLL_STATE_IDLE;
	private final Runnable checkScrollStop = new Runnable() {
		private int lastScrollY = -1;

		@Override
		public void run() {
			if (scrollView.getScrollY() == lastScrollY) {
				lastScrollY = -1;
				changeScrollState(ScrollChangedListener.SCROLL_STATE_IDLE);
			} else {
				lastScrollY = scrollView.getScrollY();
				postDelayed(this, 50);
			}
		}
	};

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scrollView = new InternalScrollView(context);
		rootContainer = new LinearLayout(context);
		rootContainer.setOrientation(VERTICAL);
		headerContainer = new FrameLayout(context);
		rootContainer.addView(headerContainer, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		scrollView.addView(rootContainer, new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 放大View：铺满头部，下拉时随头部变高 */
	public void setZoomView(View zoomView) {
		if (this.zoomView != null) {
			headerContainer.removeView(this.zoomView);
		}
		this.zoomView = zoomView;
		headerContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/** 头部View：叠在放大View上面 */
	public void setHeaderView(View headerView) {
		if (this.headerView != null) {
			headerContainer.removeView(this.headerView);
		}
		this.headerView = headerView;
		headerContainer.addView(headerView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/** 头部下面的内容 */
	public void setScrollContentView(View contentView) {
		if (this.contentView != null) {
			rootContainer.removeView(this.contentView);
		}
		this.contentView = contentView;
		rootContainer.addView(contentView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 头部的大小 */
	public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
		headerHeight = layoutParams.height;
		headerContainer.setLayoutParams(layoutParams);
	}

	public void setZoomEnabled(boolean zoomEnabled) {
		this.zoomEnabled = zoomEnabled;
	}

	public void setOnCustomScrollViewChangedListener(ScrollChangedListener scrollChangedListener) {
		this.scrollChangedListener = scrollChangedListener;
	}

	/** 里面的ScrollView */
	public ScrollView getPullRootView() {
		return scrollView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				zooming = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (canStartZoom(ev)) {
					startZoom();
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!zooming && canStartZoom(ev)) {
					startZoom();
				}
				if (zooming) {
					float pull = Math.max(0, (ev.getY() - downY) / 2);
					setHeaderHeight((int) (headerHeight + pull));
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (zooming) {
					zooming = false;
					resetHeader();
				}
				return true;
			default:
				return super.onTouchEvent(ev);
		}
	}

	private boolean canStartZoom(MotionEvent ev) {
		return zoomEnabled && zoomView != null && scrollView.getScrollY() == 0 && ev.getY() - downY > touchSlop;
	}

	private void startZoom() {
		zooming = true;
		if (resetAnimator != null) {
			resetAnimator.cancel();
		}
		if (headerHeight <= 0) {
			headerHeight = headerContainer.getHeight();
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		params.height = height;
		headerContainer.setLayoutParams(params);
	}

	/** 头部弹回原高度 */
	private void resetHeader() {
		resetAnimator = ValueAnimator.ofInt(headerContainer.getHeight(), headerHeight);
		resetAnimator.setDuration(200);
		resetAnimator.setInterpolator(new DecelerateInterpolator());
		resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		resetAnimator.start();
	}

	private void changeScrollState(int state) {
		if (state != scrollState) {
			scrollState = state;
			if (scrollChangedListener != null) {
				scrollChangedListener.onScrollStateChanged(state);
			}
		}
	}

	private class InternalScrollView extends ScrollView {

		InternalScrollView(Context context) {
			super(context);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			if (scrollChangedListener != null) {
				scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_MOVE:
					changeScrollState(ScrollChangedListener.SCROLL_STATE_TOUCH_SCROLL);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					changeScrollState(ScrollChangedListener.SCROLL_STATE_FLING);
					removeCallbacks(checkScrollStop);
					post(checkScrollStop);
					break;
				default:
					break;
			}
			return super.onTouchEvent(ev);
		}
	}
}
