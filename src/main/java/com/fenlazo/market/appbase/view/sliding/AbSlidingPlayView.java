package com.fenlazo.market.appbase.view.sliding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可自动轮播的滑动页:addView 加入的每个View是一页,底部圆点指示当前页
 */
public class AbSlidingPlayView extends LinearLayout {

	/** 自动轮播间隔 */
	private static final long PLAY_INTERVAL = 5000;

	private final ViewPager viewPager;
	private final LinearLayout navLayout;// 圆点
	private final List<View> pages = new ArrayList<View>();
	private final PagerAdapter pagerAdapter;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean playing = false;
	private int lastPosition = 0;

	private ListView parentListView;
	private AbOnScrollListener onScrollListener;
	private AbOnItemClickListener onItemClickListener;
	private AbOnChangeListener onChangeListener;
	private OnPageChangeListener onPageChangeListener;

	private final Runnable playRunnable = new Runnable() {
		@Override
		public void run() {
			if (pages.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
			}
			handler.postDelayed(this, PLAY_INTERVAL);
		}
	};

	public AbSlidingPlayView(Context context) {
		this(context, null);
	}

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		FrameLayout frame = new FrameLayout(context);
		viewPager = new ViewPager(context);
		frame.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		navLayout = new LinearLayout(context);
		navLayout.setOrientation(HORIZONTAL);
		navLayout.setGravity(Gravity.CENTER);
		int padding = dp(5);
		navLayout.setPadding(padding, padding, padding, padding);
		frame.addView(navLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		super.addView(frame, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		pagerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = pages.get(position);
				if (page.getParent() != null) {
					((ViewGroup) page.getParent()).removeView(page);
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (onScrollListener != null) {
					onScrollListener.onScroll(position);
				}
			}

			@Override
			public void onPageSelected(int position) {
				selectNav(position);
				if (onScrollListener != null) {
					if (position > lastPosition) {
						onScrollListener.onScrollToRight();
					} else if (position < lastPosition) {
						onScrollListener.onScrollToLeft();
					}
				}
				lastPosition = position;
				if (onChangeListener != null) {
					onChangeListener.onChange(position);
				}
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageChanged(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (onScrollListener != null) {
					onScrollListener.onScrollState(state);
					if (state == ViewPager.SCROLL_STATE_IDLE) {
						onScrollListener.onScrollStoped();
					}
				}
			}
		});
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * 添加一页
	 */
	@Override
	public void addView(View view) {
		pages.add(view);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onClick(pages.indexOf(v));
				}
			}
		});
		pagerAdapter.notifyDataSetChanged();
		rebuildNav();
	}

	/**
	 * 移除一页
	 */
	@Override
	public void removeView(View view) {
		pages.remove(view);
		pagerAdapter.notifyDataSetChanged();
		rebuildNav();
	}

	/**
	 * 移除所有页
	 */
	@Override
	public void removeAllViews() {
		pages.clear();
		pagerAdapter.notifyDataSetChanged();
		lastPosition = 0;
		rebuildNav();
	}

	private void rebuildNav() {
		navLayout.removeAllViews();
		int size = dp(6);
		for (int i = 0; i < pages.size(); i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size / 2;
			lp.rightMargin = size / 2;
			navLayout.addView(dot, lp);
		}
		navLayout.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
		selectNav(viewPager.getCurrentItem());
	}

	private void selectNav(int position) {
		for (int i = 0; i < navLayout.getChildCount(); i++) {
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(i == position ? Color.WHITE : Color.parseColor("#80ffffff"));
			((ImageView) navLayout.getChildAt(i)).setImageDrawable(circle);
		}
	}

	/**
	 * 圆点的水平位置(Gravity.LEFT/CENTER/RIGHT)
	 */
	public void setNavHorizontalGravity(int horizontalGravity) {
		navLayout.setGravity(horizontalGravity | Gravity.CENTER_VERTICAL);
	}

	/**
	 * 所在的列表,滑动时不让列表拦截触摸事件
	 */
	public void setParentListView(ListView parentListView) {
		this.parentListView = parentListView;
	}

	public void startPlay() {
		if (!playing) {
			playing = true;
			handler.postDelayed(playRunnable, PLAY_INTERVAL);
		}
	}

	public void stopPlay() {
		playing = false;
		handler.removeCallbacks(playRunnable);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (parentListView != null) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
				parentListView.requestDisallowInterceptTouchEvent(true);
			} else {
				parentListView.requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(playRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (playing) {
			handler.removeCallbacks(playRunnable);
			handler.postDelayed(playRunnable, PLAY_INTERVAL);
		}
	}

	public void setOnPageScrolledListener(AbOnScrollListener listener) {
		this.onScrollListener = listener;
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public void setOnPageChangeListener(AbOnChangeListener listener) {
		this.onChangeListener = listener;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.onPageChangeListener = listener;
	}

	/**
	 * 页面滑动监听
	 */
	public interface AbOnScrollListener {
		void onScroll(int position);

		void onScrollToLeft();

		void onScrollToRight();

		void onScrollStoped();

		void onScrollState(int state);
	}

	/**
	 * 点击某一页
	 */
	public interface AbOnItemClickListener {
		void onClick(int position);
	}

	/**
	 * 切换到某一页
	 */
	public interface AbOnChangeListener {
		void onChange(int position);
	}

	/**
	 * 切换到某一页
	 */
	public interface OnPageChangeListener {
		void onPageChanged(int position);
	}
}
