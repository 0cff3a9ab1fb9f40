package com.fenlazo.market.appbase.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器:内容(列表/ScrollView)写在它里面,
 * 内容在顶部时下拉出现头部并刷新,在底部时上拉出现尾部并加载更多
 */
public class AbPullToRefreshView extends LinearLayout {

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private final TextView headerView;
	private final TextView footerView;
	private final int headerHeight;
	private final int touchSlop;
	private View contentView;

	private boolean pullRefreshEnable = true;
	private boolean loadMoreEnable = true;
	private boolean refreshing = false;
	private boolean loading = false;
	private int pullState = PULL_NONE;
	private float lastY;
	private float downY;

	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterLoadListener onFooterLoadListener;

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("下拉刷新");
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setText("上拉加载更多");
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView = getChildAt(0);
		// 头部在内容上方(负的上边距),尾部在内容下方,都在可见区域之外
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		headerParams.topMargin = -headerHeight;
		addView(headerView, 0, headerParams);
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		onFooterLoadListener = listener;
	}

	/**
	 * 刷新完成,收起头部
	 */
	public void onHeaderRefreshFinish() {
		refreshing = false;
		headerView.setText("下拉刷新");
		scrollTo(0, 0);
	}

	/**
	 * 加载完成,收起尾部
	 */
	public void onFooterLoadFinish() {
		loading = false;
		footerView.setText("上拉加载更多");
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = e.getRawY();
			return false;
		case MotionEvent.ACTION_MOVE:
			float deltaY = e.getRawY() - downY;
			if (refreshing || loading || Math.abs(deltaY) < touchSlop) {
				return false;
			}
			if (deltaY > 0 && pullRefreshEnable && isContentAtTop()) {
				pullState = PULL_DOWN;
				lastY = e.getRawY();
				return true;
			}
			if (deltaY < 0 && loadMoreEnable && isContentAtBottom()) {
				pullState = PULL_UP;
				lastY = e.getRawY();
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) ((lastY - e.getRawY()) / 2);
			lastY = e.getRawY();
			int scroll = getScrollY() + delta;
			if (pullState == PULL_DOWN) {
				scroll = Math.min(0, scroll);
				headerView.setText(-scroll >= headerHeight ? "松开刷新" : "下拉刷新");
			} else if (pullState == PULL_UP) {
				scroll = Math.max(0, scroll);
				footerView.setText(scroll >= headerHeight ? "松开加载" : "上拉加载更多");
			} else {
				scroll = getScrollY();
			}
			scrollTo(0, scroll);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullState == PULL_DOWN) {
				if (-getScrollY() >= headerHeight) {
					headerRefreshing();
				} else {
					scrollTo(0, 0);
				}
			} else if (pullState == PULL_UP) {
				if (getScrollY() >= headerHeight) {
					footerLoading();
				} else {
					scrollTo(0, 0);
				}
			}
			pullState = PULL_NONE;
			return true;
		default:
			return true;
		}
	}

	private void headerRefreshing() {
		refreshing = true;
		headerView.setText("正在刷新...");
		scrollTo(0, -headerHeight);
		if (onHeaderRefreshListener != null) {
			onHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerLoading() {
		loading = true;
		footerView.setText("正在加载...");
		scrollTo(0, headerHeight);
		if (onFooterLoadListener != null) {
			onFooterLoadListener.onFooterLoad(this);
		}
	}

	private boolean isContentAtTop() {
		if (contentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) contentView;
			if (list.getChildCount() == 0) {
				return true;
			}
			return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		if (contentView instanceof ScrollView) {
			return contentView.getScrollY() == 0;
		}
		return true;
	}

	private boolean isContentAtBottom() {
		if (contentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) contentView;
			int count = list.getCount();
			if (list.getChildCount() == 0) {
				return true;
			}
			View last = list.getChildAt(list.getChildCount() - 1);
			return list.getLastVisiblePosition() == count - 1 && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		if (contentView instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) contentView;
			View child = scrollView.getChildAt(0);
			return child == null || child.getHeight() <= scrollView.getScrollY() + scrollView.getHeight();
		}
		return true;
	}

	/**
	 * 下拉刷新监听
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	/**
	 * 上拉加载更多监听
	 */
	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}
}
