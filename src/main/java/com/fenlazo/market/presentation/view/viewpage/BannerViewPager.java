package com.fenlazo.market.presentation.view.viewpage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 自动轮播的广告ViewPager,带圆点指示
 */
public class BannerViewPager extends ViewPager {

	/** 轮播间隔 */
	private static final long PLAY_INTERVAL = 4000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private ImageView[] dots;
	private boolean playing = false;

	private final Runnable playRunnable = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
			}
			handler.postDelayed(this, PLAY_INTERVAL);
		}
	};

	public BannerViewPager(Context context) {
		this(context, null);
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/**
	 * 在指示器容器中添加 count 个圆点
	 */
	public void addImage(int count, ViewGroup group) {
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		dots = new ImageView[count];
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size / 2;
			lp.rightMargin = size / 2;
			dot.setLayoutParams(lp);
			dots[i] = dot;
			group.addView(dot);
		}
		selectDot(getCurrentItem());
	}

	private void selectDot(int position) {
		if (dots == null) {
			return;
		}
		for (int i = 0; i < dots.length; i++) {
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(i == position ? Color.WHITE : Color.parseColor("#80ffffff"));
			dots[i].setImageDrawable(circle);
		}
	}

	/**
	 * 开始自动轮播
	 */
	public void startPlay() {
		if (!playing) {
			playing = true;
			handler.postDelayed(playRunnable, PLAY_INTERVAL);
		}
	}

	/**
	 * 停止自动轮播
	 */
	public void stopPlay() {
		playing = false;
		handler.removeCallbacks(playRunnable);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指按住时暂停轮播
		if (playing) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				handler.removeCallbacks(playRunnable);
			} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				handler.removeCallbacks(playRunnable);
				handler.postDelayed(playRunnable, PLAY_INTERVAL);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (playing) {
			handler.removeCallbacks(playRunnable);
			handler.postDelayed(playRunnable, PLAY_INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(playRunnable);
		super.onDetachedFromWindow();
	}
}
