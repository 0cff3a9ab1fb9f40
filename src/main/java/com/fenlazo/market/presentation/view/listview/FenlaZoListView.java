package com.fenlazo.market.presentation.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击/滑到底部加载更多的列表
 */
public class FenlaZoListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉阻尼 */
	private static final float OFFSET_RADIO = 1.8f;

	private float lastY = -1;
	private OnScrollListener scrollListener;// 使用者的滚动监听
	private IXListViewListener listViewListener;

	private LinearLayout headerView;// 下拉头部容器,通过高度显示/隐藏
	private TextView headerHintText;
	private TextView headerTimeText;
	private int headerHeight;

	private TextView footerView;

	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;
	private boolean enablePullLoad = false;
	private boolean pullLoading = false;

	public FenlaZoListView(Context context) {
		this(context, null);
	}

	public FenlaZoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
		headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());

		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerView.setGravity(Gravity.CENTER);
		headerHintText = new TextView(context);
		headerHintText.setText("下拉刷新");
		headerTimeText = new TextView(context);
		headerTimeText.setVisibility(View.GONE);
		headerView.addView(headerHintText);
		headerView.addView(headerTimeText);
		headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setText("查看更多");
		footerView.setPadding(0, headerHeight / 4, 0, headerHeight / 4);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerView.setVisibility(View.GONE);
		addFooterView(footerView, null, false);
	}

	/**
	 * 是否允许下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	/**
	 * 是否允许加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable) {
			pullLoading = false;
		}
	}

	/**
	 * 结束刷新
	 */
	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			headerHintText.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	/**
	 * 结束加载更多
	 */
	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footerView.setText("查看更多");
		}
	}

	/**
	 * 设置最近一次刷新时间
	 */
	public void setRefreshTime(String time) {
		headerTimeText.setText("最后更新:" + time);
		headerTimeText.setVisibility(View.VISIBLE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		listViewListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	/**
	 * 是否正在刷新
	 */
	protected boolean isRefreshing() {
		return pullRefreshing;
	}

	/**
	 * 下拉距离变化(子类用于同步下拉动画)
	 *
	 * @param fraction 下拉高度/刷新所需高度
	 */
	protected void onPullChanged(float fraction) {
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		lp.height = Math.max(0, height);
		headerView.setLayoutParams(lp);
		onPullChanged(lp.height / (float) headerHeight);
	}

	private void startLoadMore() {
		if (!enablePullLoad || pullLoading) {
			return;
		}
		pullLoading = true;
		footerView.setText("正在加载...");
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int visibleHeight = headerView.getLayoutParams().height;
			if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
					&& (visibleHeight > 0 || deltaY > 0)) {
				setHeaderHeight((int) (visibleHeight + deltaY / OFFSET_RADIO));
				headerHintText.setText(headerView.getLayoutParams().height > headerHeight ? "松开刷新数据" : "下拉刷新");
				setSelection(0);
				return true;
			}
			break;
		default:
			lastY = -1;
			if (enablePullRefresh && !pullRefreshing && headerView.getLayoutParams().height > 0) {
				if (headerView.getLayoutParams().height > headerHeight) {
					pullRefreshing = true;
					headerHintText.setText("正在刷新...");
					setHeaderHeight(headerHeight);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部自动加载更多
		if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
				&& getLastVisiblePosition() == getAdapter().getCount() - 1) {
			startLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 刷新/加载更多回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
