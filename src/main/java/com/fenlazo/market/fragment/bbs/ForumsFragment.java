/*
 * Shows the forum board list in a pull-to-refresh ListView and, when built with an ActionBar, puts
 * a custom bar titled 社区 into it. onCreateView measures the screen, finds the views and sets the
 * refresh delegate, then initData builds the adapter and starts the first load with state 111.
 * Pulling down calls loadData with 333. In the HTTP callbacks the stored state decides between the
 * full-screen loading and error views used for 111 and the toast and spinner stop used for 333. A
 * successful reply hands its list of board types to ForumsAdapter.
 */
package com.fenlazo.market.fragment.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.jalvazo.customerview.refreshlayout.RefreshViewHolder;
import com.jalvazo.customerview.refreshlayout.XRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.entity.ForumsEntity;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.view.adapter.ForumsAdapter;

import java.util.List;

/**
 * 版块Fragment
 */
public class ForumsFragment extends BaseFragment implements XRefreshLayout.RefreshDelegate{

	private ListView forumsList;
	private XRefreshLayout refreshLayout;
	private ForumsAdapter forumsAdapter;
	private int screenWidth;
	private UserManager headerAdapter;


	/**
	 * The same string goes to onPageStart in onResume and onPageEnd in onPause, so the two
	 * analytics calls name one page.
	 */
	private final String pageName = "ForumsFragment";

	private ActionBar actionBar;
	private View barView;

	public ForumsFragment() {
	}

	/**
	 * barView is built in onCreateView only when this actionBar is non-null, so only instances
	 * made with this constructor show the custom bar.
	 */
	public ForumsFragment(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/** 设置bar */
	public void setBarShow() {
		// barView stays null until onCreateView has run with an ActionBar, so a call before that,
		// or on an instance without one, does nothing.
		if (barView != null) {
			actionBar.setCustomView(barView);
		}
	}

	
	@Override
	protected void initViews(View rootView) {
		forumsList = (ListView) rootView.findViewById(R.id.lv_forums);
		refreshLayout = (XRefreshLayout) rootView.findViewById(R.id.bla_forums);
	}

	@Override
	public void onBeginRefreshing(XRefreshLayout refreshLayout) {
		// 333：下拉刷新
		loadData(333);
	}

	@Override
	public boolean onBeginLoadingMore(XRefreshLayout refreshLayout) {
		// Returns false and starts no request; only pull-down refresh fetches data.
		return false;
	}

	/**
	 * 从网络加载数据
	 */
	public void loadData(int state) {
		// The state must be stored before the request starts, because every callback reads it
		// through getState to choose between first-load and refresh handling.
		setState(state);
		loadForums();
	}

	/**
	 * 加载版块数据
	 */
	private void loadForums() {
		AbHttpUtil.getInstance(getActivity()).getAndParsedBean("http://bbs.shop.example/?m=api&c=index&a=run", ForumsEntity.class, new IHttpResponseCallBack() {

			@Override
			public void StartToParse() {
				// 仅首次加载时显示加载界面
				if(getState() == 111)
					showLoading();
			}

			@Override
			public void SucceedParseBean(Object entity) {
				parseForums((ForumsEntity) entity);
			}

			@Override
			public void FailedParseBean(String msg) {
				// On a first load (111) the error view replaces the content and its retry button
				// repeats the load as 111. On a failed refresh the old list stays and only the
				// toast and spinner stop happen.
				if(getState() == 111){
					showNetworkError();
					getRetryButton().setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							loadData(111);
						}
					});
				}
				else {
					ToastUtil.show(getActivity(),"刷新失败");
					hideLoading();
				}
			}

			@Override
			public void EndToParse() {
				
			}

			public void parseForums(ForumsEntity entity) {

				// The state view and the refresh spinner are both cleared before the result is
				// checked, so a null entity or an error ret still leaves the screen usable.
				hideState();
				hideLoading();

				if (entity != null) {
					int ret = entity.getRet();
					String msg = entity.getMsg();
					// A non-zero ret shows the server's msg in a dialog and keeps the old list;
					// ret 0 replaces the boards in the adapter.
					if (ret != 0) {
						DialogUtil.showDialog(getActivity(), "", msg, true, null);
					} else {
						List<ForumsEntity.DataEntity.ForumsTypeEntity> forums = entity.getData().getForums();
						forumsAdapter.setForums(forums);
					}
				}
			}

		});
	}

	/**
	 * 隐藏刷新控件
	 */
	private void hideLoading() {
		// Ends both the refresh and the load-more indicators, so it works whichever one is
		// showing.
		refreshLayout.endRefreshing();
		refreshLayout.endLoadingMore();
	}

	@Override
	public void initParams() {

	}

	@Override
	protected void initListeners() {
		refreshLayout.setDelegate(this);
		RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), false);
		refreshLayout.setRefreshViewHolder(refreshViewHolder);
	}

	@Override
	protected void initData() {
		forumsAdapter = new ForumsAdapter(getActivity());
		// screenWidth was set in onCreateView before initData runs, so the adapter gets the
		// measured width rather than 0.
		forumsAdapter.setScreenWidth(screenWidth);
		forumsList.setAdapter(forumsAdapter);
		headerAdapter = new UserManager(getActivity());
		forumsAdapter.setUserManager(headerAdapter);
		// 111：首次加载
		loadData(111);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = createContentView(R.layout.fragment_forums_layout, inflater, container, savedInstanceState);
		// Order matters: initData needs this width, and both initListeners and initData use the
		// views found by initViews; initData also starts the first load.
		screenWidth = ScreenUtil.getScreenWidth(getActivity());
		initViews(rootView);
		if (actionBar != null) {
			barView = inflater.inflate(R.layout.seed_action_bar_layout, null);
			((TextView) barView.findViewById(R.id.seed_action_title)).setText("社区");
			barView.findViewById(R.id.seed_action_bar_back).setVisibility(View.GONE);
			setBarShow();
		}
		initListeners();
		initData();
		return rootView;
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			initParams();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(getActivity());
	}
}
