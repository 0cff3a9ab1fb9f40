/*
 * Base fragment that delays loading its data until its view exists and it is visible, and that
 * lays a loading, no-data or network-error panel over its content. Both onHiddenChanged and
 * setUserVisibleHint set visibility and schedule a load 100 ms later on the application handler.
 * tryLoad then calls onLoadData only if the view is created, the fragment is visible and the
 * loaded gate is still open. It closes the gate, so onLoadData runs at most once per instance.
 * Subclasses supply onCreateContentView and onLoadData, and createContentView must run before any
 * show or hide method, since those use the panel views it binds.
 */
package com.fenlazo.market.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.autolayout.AutoRelativeLayout;
import com.fenlazo.market.R;
import com.fenlazo.market.presentation.application.MyAppLication;

public abstract class LazyLoadFragment extends Fragment {
	/** When set, the next scheduled load is skipped. */
	protected boolean skipNextLoad;
	/**
	 * Open at start. The first tryLoad that passes closes it, and nothing here opens it again.
	 */
	private boolean loaded = true;
	public int pageIndex = 0;

	private TextView loadingText;
	private LinearLayout loadingLayout;
	private TextView noDataText;
	private LinearLayout noDataLayout;
	private TextView errorText;
	private LinearLayout errorLayout;
	private Button retryButton;
	private View stateView;

	public String tag;// fragment标识

	/** Time at which the last load was scheduled. */
	protected long lastLoadTime;

	private View rootView;
	/** Required for LazyLoadFragment, indicates the status of view. */
	private boolean viewCreated;
	/**
	 * Required for LazyLoadFragment, indicates the status of UI.
	 */
	private boolean visible;

	/**
	 * Looks up the three panel sections and the retry button, then hides the whole panel until a
	 * show method is called.
	 */
	private void bindStateViews(View parentView) {

		loadingLayout = (LinearLayout) parentView.findViewById(R.id.ll_loadding_activity_state_loading);
		loadingText = (TextView) parentView.findViewById(R.id.tv_loadding_activity_state_loading_text);

		noDataLayout = (LinearLayout) parentView.findViewById(R.id.ll_loadding_activity_state_nodata);
		noDataText = (TextView) parentView
				.findViewById(R.id.tv_loadding_activity_state_nodata_text);

		errorLayout = (LinearLayout) parentView
				.findViewById(R.id.ll_loadding_activity_state_network_error);
		errorText = (TextView) parentView
				.findViewById(R.id.tv_loadding_activity_state_network_error_text);

		retryButton = (Button) parentView
				.findViewById(R.id.btn_loadding_activity_state_network_error_retry);

		parentView.setVisibility(View.GONE);
	}

	public View createContentView(int contentId, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The content is added first and the state panel second, so the panel sits on top of the
		// content.
		RelativeLayout rl = new RelativeLayout(getActivity());

		View contentView = inflater.inflate(contentId, container, false);
		rl.addView(contentView);

		// The panel fills the parent and is centred over the content.
		com.jalvazo.customerview.autolayout.AutoRelativeLayout.LayoutParams params = new com.jalvazo.customerview.autolayout.AutoRelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		stateView = inflater.inflate(R.layout.loading_activity_state, container, false);
		bindStateViews(stateView);

		rl.addView(stateView, params);

		return rl;
	}

	protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	protected abstract void onLoadData();

	/**
	 * 显示提示
	 * 
	 * @param pageText
	 */
	public void showEmpty(String pageText) {

		stateView.setVisibility(View.VISIBLE);

		loadingLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);

		noDataText.setText(pageText);
	}

	/**
	 * 隐藏页面
	 */
	protected void onInvisible() {
	}

	/**
	 * 设置当前显示的是第几页
	 * 
	 * @param index
	 */
	public void setPageIndex(int index) {

		pageIndex = index;
	}

	/**
	 * 设置当前fragment的唯一标识
	 * 
	 * @param s
	 */
	public void setTag(String s) {

		tag = s;
	}

	/**
	 * 显示正在加载提示
	 */
	public void showLoading() {

		stateView.setVisibility(View.VISIBLE);

		loadingLayout.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);

		loadingText.setText("正在加载...");
	}

	/**
	 * 隐藏所有状态提示
	 */

	public void hideState() {
		stateView.setVisibility(View.GONE);

		loadingLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示网络异常提示
	 */

	public void showError() {

		stateView.setVisibility(View.VISIBLE);

		loadingLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);

		errorText.setText("网络异常,点击按钮重试");
		retryButton.setText("重试");
	}

	/**
	 * 重试按钮
	 * 
	 * @return
	 */
	public Button getRetryButton() {
		return retryButton;
	}

	/**
	 * 获取当前所在的页数
	 * 
	 * @return
	 */
	public int getPageIndex() {

		return pageIndex;
	}

	/** Schedule a load after 100 ms */
	protected void scheduleLoad() {
		lastLoadTime = System.currentTimeMillis();
		MyAppLication.getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The flag is read when the runnable fires, not when it is posted, and is cleared
				// after every run. For example, two loads are scheduled 50 ms apart and
				// skipNextLoad is set once: the first run skips and clears it, and the second run
				// calls tryLoad.
				if (!skipNextLoad) {
					tryLoad();
				}

				skipNextLoad = false;
			}
		}, 100);
	}

	/** Try load indeed */
	protected void tryLoad() {
		// Visibility may arrive before or after view creation; whichever comes last triggers the
		// load.
		if (viewCreated && visible && loaded) {
			loaded = false;
			onLoadData();
		}
	}

	// ***********************************************************************************************
	// ********** Component lifecycle methods
	// ***********************************************************************************************

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is cached, so onCreateContentView runs only once and later calls return the
		// same tree.
		if (rootView == null) {
			rootView = onCreateContentView(inflater, container, savedInstanceState);
			viewCreated = true;
			skipNextLoad = false;
			// Covers a fragment that was already visible before its view existed.
			tryLoad();
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching the cached view lets the next onCreateView hand it to a new container; adding
		// a view that still has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			visible = true;
			scheduleLoad();
		} else {
			visible = false;
			// Hiding only clears visibility and notifies onInvisible; a load already posted still
			// runs but fails the visibility check.
			onInvisible();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			visible = true;
			scheduleLoad();
		} else {
			visible = false;
			onInvisible();
		}
	}
}
