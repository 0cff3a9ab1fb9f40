package com.jalvazo.customerview.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多的布局。布局里放一个内容View（RecyclerView、ListView、ScrollView等），
 * 内容在顶部时下拉超过头部高度松手即刷新（RefreshDelegate.onRefresh），内容滑到底部时加载更多（RefreshDelegate.onLoadMore）。
 */
public class XRefreshLayout extends LinearLayout {

	/**
	 * 刷新、加载更多的回调。onRefresh/onLoadMore 与旧名字 onBeginRefreshing/onBeginLoadingMore 实现其一即可。
	 */
	public interface RefreshDelegate {

		/** 开始刷新 */
		default void onRefresh(XRefreshLayout refreshLayout) {
			onBeginRefreshing(refreshLayout);
		}

		/**
		 * 开始加载更多
		 *
		 * @return true 正在加载（加载完调用endLoadingMore），false 没有更多数据
		 */
		default boolean onLoadMore(XRefreshLayout refreshLayout) {
			return onBeginLoadingMore(refreshLayout);
		}

		default void onBeginRefreshing(XRefreshLayout refreshLayout) {
		}

		default boolean onBeginLoadingMore(XRefreshLayout refreshLayout) {
			return false;
		}
	}

	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL_DOWN = 1;
	private static final int STATE_RELEASE_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	private RefreshDelegate delegate;
	private RefreshViewHolder refreshViewHolder;
	private View headerView;
	private View footerView;
	private View contentView;
	private int headerHeight;

	private int state = STATE_IDLE;
	private boolean loadingMore;
	private boolean dragging;
	private float downY;
	private final int touchSlop;

	private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			if (contentView != null && canScroll(contentView, -1) && !canScroll(contentView, 1)) {
				post(new Runnable() {
					@Override
					public void run() {
						beginLoadingMore();
					}
				});
			}
		}
	};

	public XRefreshLayout(Context context) {
		this(context, null);
	}

	public XRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	public void setDelegate(RefreshDelegate delegate) {
		this.delegate = delegate;
	}

	public void setRefreshViewHolder(RefreshViewHolder refreshViewHolder) {
		this.refreshViewHolder = refreshViewHolder;
		if (headerView != null) {
			removeView(headerView);
		}
		if (footerView != null) {
			removeView(footerView);
			footerView = null;
		}
		if (contentView == null && getChildCount() > 0) {
			contentView = getChildAt(0);
		}

		headerView = refreshViewHolder.getRefreshHeaderView();
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		setHeaderPadding(-headerHeight);
		addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		if (contentView != null && contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			// 内容占满头部、底部之外的高度
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
			params.height = 0;
			params.weight = 1;
			contentView.setLayoutParams(params);
		}

		if (refreshViewHolder.isLoadingMoreEnabled()) {
			footerView = refreshViewHolder.getLoadMoreFooterView();
			footerView.setVisibility(GONE);
			addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/** 结束刷新 */
	public void endRefreshing() {
		if (refreshViewHolder == null) {
			return;
		}
		state = STATE_IDLE;
		setHeaderPadding(-headerHeight);
		refreshViewHolder.changeToIdle();
		refreshViewHolder.handleScale(0);
	}

	/** 结束加载更多 */
	public void endLoadingMore() {
		loadingMore = false;
		if (footerView != null) {
			footerView.setVisibility(GONE);
		}
	}

	/** 同endRefreshing */
	public void stopRefresh() {
		endRefreshing();
	}

	/** 同endLoadingMore */
	public void stopLoadMore() {
		endLoadingMore();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (shouldStartPull(ev)) {
					dragging = true;
					return true;
				}
				if (ev.getY() - downY < -touchSlop) {
					beginLoadingMore();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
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
				if (!dragging && shouldStartPull(ev)) {
					dragging = true;
				}
				if (dragging) {
					pullTo(Math.max(0, (ev.getY() - downY) / 2));
					return true;
				}
				if (ev.getY() - downY < -touchSlop) {
					beginLoadingMore();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					if (state == STATE_RELEASE_REFRESH) {
						beginRefreshing();
					} else {
						state = STATE_IDLE;
						setHeaderPadding(-headerHeight);
						refreshViewHolder.changeToIdle();
						refreshViewHolder.handleScale(0);
					}
				}
				return true;
			default:
				return super.onTouchEvent(ev);
		}
	}

	private boolean shouldStartPull(MotionEvent ev) {
		return refreshViewHolder != null && state != STATE_REFRESHING && !loadingMore
				&& ev.getY() - downY > touchSlop && (contentView == null || !canScroll(contentView, -1));
	}

	/** 头部被拉下distance像素 */
	private void pullTo(float distance) {
		setHeaderPadding((int) (distance - headerHeight));
		refreshViewHolder.handleScale(headerHeight == 0 ? 0 : distance / headerHeight);
		if (distance >= headerHeight) {
			if (state != STATE_RELEASE_REFRESH) {
				state = STATE_RELEASE_REFRESH;
				refreshViewHolder.changeToReleaseRefresh();
			}
		} else if (state != STATE_PULL_DOWN) {
			state = STATE_PULL_DOWN;
			refreshViewHolder.changeToPullDown();
		}
	}

	private void beginRefreshing() {
		state = STATE_REFRESHING;
		setHeaderPadding(0);
		refreshViewHolder.changeToRefreshing();
		if (delegate != null) {
			delegate.onRefresh(this);
		}
	}

	private void beginLoadingMore() {
		if (refreshViewHolder == null || !refreshViewHolder.isLoadingMoreEnabled() || loadingMore
				|| state == STATE_REFRESHING || delegate == null) {
			return;
		}
		if (contentView != null && canScroll(contentView, 1)) {
			return;
		}
		loadingMore = true;
		footerView.setVisibility(VISIBLE);
		if (!delegate.onLoadMore(this)) {
			endLoadingMore();
		}
	}

	private void setHeaderPadding(int top) {
		headerView.setPadding(0, top, 0, 0);
	}

	/** view或其中的可滚动子View能否向direction方向(负数向上，正数向下)滚动 */
	private static boolean canScroll(View view, int direction) {
		if (view.getVisibility() != VISIBLE) {
			return false;
		}
		if (view.canScrollVertically(direction)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canScroll(group.getChildAt(i), direction)) {
					return true;
				}
			}
		}
		return false;
	}
}
