package com.jalvazo.customerview.infiniteviewpager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：循环翻页的图片（InfinitePagerAdapter），底部圆点指示当前图，可自动播放；
 * 图片的加载和点击交给回调。手指拖动时暂停自动播放。
 */
public class CarouseView extends FrameLayout {

	private final ViewPager viewPager;
	private final LinearLayout indicatorLayout;
	private final List<String> images = new ArrayList<>();
	private BannerImageListener listener;
	private ImageAdapter adapter;

	private long delayTime = 3000L;
	private boolean autoPlay;
	private boolean playing;

	private final Runnable playTask = new Runnable() {
		@Override
		public void run() {
			if (playing && images.size() > 1) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
				postDelayed(this, delayTime);
			}
		}
	};

	public CarouseView(Context context) {
		this(context, null);
	}

	public CarouseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		indicatorParams.bottomMargin = dp(8);
		addView(indicatorLayout, indicatorParams);

		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(adapter.getRealPosition(position));
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					removeCallbacks(playTask);
				} else if (state == ViewPager.SCROLL_STATE_IDLE && playing) {
					removeCallbacks(playTask);
					postDelayed(playTask, delayTime);
				}
			}
		});
	}

	/** 自动翻页的间隔(ms) */
	public void setCarouseDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}

	/** 翻一页所用的时间(ms) */
	public void setCarouseCycleSpeed(int duration) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, new FixedSpeedScroller(getContext(), duration));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 是否自动播放 */
	public void setIsCarouseAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setImageResources(List<String> imageUrls, final CarouseViewListener carouseViewListener) {
		setImageResources(imageUrls, new BannerImageListener() {
			@Override
			public void onItemClick(int position, View view) {
				carouseViewListener.onItemClick(position, view);
			}

			@Override
			public void loadImage(String url, ImageView imageView) {
				carouseViewListener.displayImage(url, imageView);
			}
		});
	}

	public void setImageResources(List<String> imageUrls, BannerImageListener listener) {
		this.listener = listener;
		images.clear();
		images.addAll(imageUrls);
		adapter = new ImageAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(adapter.getStartPosition(), false);

		indicatorLayout.removeAllViews();
		if (images.size() > 1) {
			for (int i = 0; i < images.size(); i++) {
				View dot = new View(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
				params.leftMargin = dp(3);
				params.rightMargin = dp(3);
				indicatorLayout.addView(dot, params);
			}
		}
		updateIndicator(0);
	}

	/** 开始自动播放（setIsCarouseAutoPlay(true)时） */
	public void startCarouse() {
		removeCallbacks(playTask);
		playing = autoPlay;
		if (playing) {
			postDelayed(playTask, delayTime);
		}
	}

	/** 停止自动播放 */
	public void stopCarouse() {
		playing = false;
		removeCallbacks(playTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (playing) {
			removeCallbacks(playTask);
			postDelayed(playTask, delayTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(playTask);
		super.onDetachedFromWindow();
	}

	private void updateIndicator(int selected) {
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == selected ? 0xffffffff : 0x88ffffff);
			indicatorLayout.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private class ImageAdapter extends InfinitePagerAdapter {

		@Override
		public int getItemCount() {
			return images.size();
		}

		@Override
		public View getView(final int position, View view, ViewGroup container) {
			ImageView imageView = (ImageView) view;
			if (imageView == null) {
				imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			listener.loadImage(images.get(position), imageView);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(position, v);
				}
			});
			return imageView;
		}
	}

	/** 固定翻页时长的Scroller */
	private static class FixedSpeedScroller extends Scroller {

		private final int duration;

		FixedSpeedScroller(Context context, int duration) {
			super(context, new DecelerateInterpolator());
			this.duration = duration;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, this.duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, this.duration);
		}
	}
}
