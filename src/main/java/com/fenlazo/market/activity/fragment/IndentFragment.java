/*
 * Shows the signed-in user's order list with pull-to-refresh and load-more, or a login prompt when
 * nobody is signed in. onCreateView builds the views, registers a LoginMonitor callback, and then
 * init checks UserDb: when logged in it creates IndentBiz and starts the first fetch with the
 * user's id and token. The shared callback feeds each result into IndentAdapter, replacing or
 * appending rows, and ends the pull animations. mBiz and loginDto are null while logged out, so
 * the refresh and retry handlers test both and load-more tests mBiz. IndentLoginMonitorCallback
 * rebuilds or clears them when the login state changes.
 */
package com.fenlazo.market.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenlazo.market.appbase.view.pullview.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.menu.MenuActivity;
import com.fenlazo.market.activity.supers.SuperFragment;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.T;
import com.fenlazo.market.libraries.util.monitor.LoginMonitor;
import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.biz.BaseBizCallback;
import com.fenlazo.market.presentation.model.biz.IndentBiz;
import com.fenlazo.market.presentation.model.entity.IndentDto;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.view.adapter.IndentAdapter;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;
import com.fenlazo.market.presentation.view.widgets.pop.OperationPopupWindow;

import java.util.List;

/**
 * Lint's ValidFragment check flags the constructor that takes an activity; the public no-arg
 * constructor is the one Android uses to recreate the fragment.
 */
@SuppressLint("ValidFragment")
public class IndentFragment extends SuperFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private View titleBarView;
    private View mainView;
    private final String mPageName = "IndentFragment";
    private IndentBiz mBiz;
    private ListView mIndertList;
	private IndentAdapter mAdapter;
	private List<IndentDto> mListData;
	private ActivityStateView emptyview_state;
	private UserDb userDb;
	/**
	 * Signed-in user read from UserDb; null before login and after logout, and the refresh and
	 * retry handlers check it before calling startData.
	 */
	private UserDto loginDto;
	private OperationPopupWindow mWindow;

	private LinearLayout ll_login_and_registration;
	private Button launch_login_btn;

	public IndentFragment(MenuActivity mainActivity) {
		super(mainActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(getActivity());

	}
	
	public IndentFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainView = View.inflate(getActivity(), R.layout.indent_list_layout, null);
		initTitleBar();
		initfindViewById(mainView);
		// The login callback is registered, keyed by this class's name, before init reads the
		// login state.
		setListener();
		init();
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void initTitleBar() {
		if (titleBarView == null) {
			titleBarView = View.inflate(getActivity(), R.layout.seed_action_bar_layout, null);
			initBar(titleBarView, R.string.sliding_my_order);
		} else {
			titleBar(titleBarView);
		}
	}

	@Override
	protected void initfindViewById(View view) {
		ll_login_and_registration = (LinearLayout)view.findViewById(R.id.ll_login_and_registration);
		launch_login_btn = (Button)view.findViewById(R.id.launch_login_btn);
		mIndertList = (ListView)view.findViewById(R.id.indert_list);
		emptyview_state = (ActivityStateView)view.findViewById(R.id.emptyview_state);

		//显示加载状态
		emptyview_state.setVisibility(View.VISIBLE);
	    emptyview_state.setState(1);


		// The field is declared below the callback but is assigned here, before init starts any
		// fetch whose callback calls its finish methods.
		mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.indert_list_mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		//开启下拉刷新和上拉加载
		mAbPullToRefreshView.setPullRefreshEnable(true);
		mAbPullToRefreshView.setLoadMoreEnable(true);
	}

	@Override
	protected void setListener() {
		LoginMonitor.getInstance().register(new IndentLoginMonitorCallback(), IndentFragment.class.getName());
	}

	@Override
	public void init() {
		// The adapter starts with no data; ResutCallback fills it through setData or addData.
		mAdapter = new IndentAdapter(getActivity(), null);
		mIndertList.setAdapter(mAdapter);
		userDb = new UserDb(getActivity());
		// When logged out, mBiz stays null, so pull-to-refresh and load-more do nothing until
		// IndentLoginMonitorCallback reports a login.
		if(userDb.isLogin()){
			loginDto = userDb.queryData();
			mAdapter.setLoginDto(loginDto);
			mBiz = new IndentBiz(callback);
			// The result of this first fetch arrives in callback below.
			mBiz.startData(loginDto.getUserid(),loginDto.getToken());
		}else{
			//登陆失效
			emptyview_state.setVisibility(View.GONE);


			ll_login_and_registration.setVisibility(View.VISIBLE);
			launch_login_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityUtil.startLoginActivity(getActivity());
				}
			});

		}


	}
	/**
	 * 回调数据
	 */
	BaseBizCallback callback = new BaseBizCallback() {
		@Override
		public void onStart() {
		}

		@Override
		public void onError(int errorNo) {
			// Both animations are ended, because the failed request may have come from either the
			// header refresh or the footer load.
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
			ll_login_and_registration.setVisibility(View.GONE);

			emptyview_state.setVisibility(View.VISIBLE);
			emptyview_state.setState(3);
			emptyview_state.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Retry runs only while logged in, and it restarts from startData rather than
					// nextTask.
					if(mBiz !=null && loginDto !=null){
						emptyview_state.setVisibility(View.VISIBLE);
						emptyview_state.setState(1);
						mBiz.startData(loginDto.getUserid(),loginDto.getToken());
					}
				}
			});

		}

		@SuppressWarnings("unchecked")
		@Override
		public void ResutCallback(Object object,Status status,Page page) {
			// When the inherited OnStatus check returns true, the result is dropped and no rows
			// change.
			if(OnStatus(status)){
				return;
			} else {

				//显示数据界面
				ll_login_and_registration.setVisibility(View.GONE);




				   mListData = (List<IndentDto>)object;
				   // With rows, request type 111 replaces the adapter data and any other type
				   // appends it. With no rows, type 111 still calls setData with the empty list,
				   // and every empty result shows the "没更多订单" (no more orders) toast. For example,
				   // a type-111 reply with 0 orders clears the list and toasts.
				   if(mListData.size()!=0){
					   if(status.getRequestType()==111){
						   mAdapter.setData(mListData);
						   mAbPullToRefreshView.onHeaderRefreshFinish();
					   }else{
						   mAdapter.addData(mListData);
						   mAbPullToRefreshView.onFooterLoadFinish();
						   mAbPullToRefreshView.onHeaderRefreshFinish();
					   }
				   }else{
					   if(status.getRequestType()==111){
						   mAdapter.setData(mListData);
					   }
					   T.showShort(getActivity(), "没更多订单");
					   mAbPullToRefreshView.onFooterLoadFinish();
					   mAbPullToRefreshView.onHeaderRefreshFinish();
				   }
				   // The loading view is hidden after every result that is not dropped, including
				   // an empty one.
				   emptyview_state.setVisibility(View.GONE);
			}
		}

	};
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * Load-more asks the current IndentBiz for its next task; it does nothing while logged out.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		if(mBiz != null){
			mBiz.nextTask();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		if(mBiz != null && loginDto !=null){
			mBiz.startData(loginDto.getUserid(),loginDto.getToken());
		}
	}

	/**
	 * Reacts to login changes after the view has been built, switching the fragment between the
	 * order list and the login prompt.
	 */
	class IndentLoginMonitorCallback implements LoginMonitor.LoginMonitorCallback{
		@Override
		public void AppOperation(boolean isLogin) {
			try {
				// Every change first resets the fragment to the loading state.
				ll_login_and_registration.setVisibility(View.GONE);
				emptyview_state.setVisibility(View.VISIBLE);
				emptyview_state.setState(1);

				if(!isLogin){
					// On logout a fresh adapter drops the previous user's rows, and nulling
					// loginDto and mBiz makes the refresh, retry and load-more handlers skip their
					// calls.
					mAdapter = new IndentAdapter(getActivity(), null);
					mIndertList.setAdapter(mAdapter);

					loginDto = null;
					mBiz = null;
					//登陆失效
					emptyview_state.setVisibility(View.GONE);
					ll_login_and_registration.setVisibility(View.VISIBLE);
					launch_login_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActivityUtil.startLoginActivity(getActivity());
						}
					});
				}else{
					//get loginInfo
					loginDto = userDb.queryData();
					mAdapter.setLoginDto(loginDto);
					mBiz = new IndentBiz(callback);
					mBiz.startData(loginDto.getUserid(),loginDto.getToken());
				}
			}catch (Exception e){

			}
		}
	}
}
