package com.jalvazo.customerview.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvazo.customerview.R;

/**
 * XRefreshLayout的下拉刷新头部和上拉加载更多底部：提供这两个View，并随刷新状态改变其显示
 */
public class RefreshViewHolder {

	protected final Context context;
	private final boolean loadingMoreEnabled;

	private LinearLayout headerView;
	private ProgressBar headerProgress;
	private TextView headerText;
	private LinearLayout footerView;

	private HeaderPullListener headerPullListener;
	private RefreshScaleDelegate refreshScaleDelegate;

	/**
	 * @param loadingMoreEnabled 是否支持上拉加载更多
	 */
	public RefreshViewHolder(Context context, boolean loadingMoreEnabled) {
		this.context = context;
		this.loadingMoreEnabled = loadingMoreEnabled;
	}

	public void setHeaderPullListener(HeaderPullListener headerPullListener) {
		this.headerPullListener = headerPullListener;
	}

	public void setRefreshScaleDelegate(RefreshScaleDelegate refreshScaleDelegate) {
		this.refreshScaleDelegate = refreshScaleDelegate;
	}

	boolean isLoadingMoreEnabled() {
		return loadingMoreEnabled;
	}

	View getRefreshHeaderView() {
		if (headerView == null) {
			headerView = new LinearLayout(context);
			headerView.setOrientation(LinearLayout.HORIZONTAL);
			headerView.setGravity(Gravity.CENTER);
			int height = dp(60);
			headerView.setMinimumHeight(height);
			headerProgress = new ProgressBar(context);
			headerProgress.setIndeterminate(true);
			headerProgress.setVisibility(View.GONE);
			headerView.addView(headerProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
			headerText = new TextView(context);
			headerText.setTextColor(Color.GRAY);
			headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			headerText.setPadding(dp(8), 0, 0, 0);
			headerText.setText(R.string.cview_refresh_pull_down);
			headerView.addView(headerText, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, height));
		}
		return headerView;
	}

	View getLoadMoreFooterView() {
		if (footerView == null) {
			footerView = new LinearLayout(context);
			footerView.setOrientation(LinearLayout.HORIZONTAL);
			footerView.setGravity(Gravity.CENTER);
			ProgressBar progress = new ProgressBar(context);
			progress.setIndeterminate(true);
			footerView.addView(progress, new LinearLayout.LayoutParams(dp(20), dp(20)));
			TextView text = new TextView(context);
			text.setTextColor(Color.GRAY);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text.setPadding(dp(8), 0, 0, 0);
			text.setText(R.string.cview_load_more_loading);
			footerView.addView(text, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, dp(44)));
		}
		return footerView;
	}

	/** 下拉比例变化 */
	void handleScale(float fraction) {
		if (headerPullListener != null) {
			headerPullListener.onHeaderPull(fraction);
		}
		if (refreshScaleDelegate != null) {
			refreshScaleDelegate.onRefreshScaleChanged(fraction);
		}
	}

	/** 下拉中，还没到刷新的距离 */
	void changeToPullDown() {
		headerProgress.setVisibility(View.GONE);
		headerText.setText(R.string.cview_refresh_pull_down);
	}

	/** 下拉到了刷新的距离，松手即刷新 */
	void changeToReleaseRefresh() {
		headerProgress.setVisibility(View.GONE);
		headerText.setText(R.string.cview_refresh_release);
	}

	/** 正在刷新 */
	void changeToRefreshing() {
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText(R.string.cview_refresh_refreshing);
	}

	/** 回到初始状态 */
	void changeToIdle() {
		headerProgress.setVisibility(View.GONE);
		headerText.setText(R.string.cview_refresh_pull_down);
	}

	protected int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}
}
