/*
 * Shows the signed-in user's order history as a paged list with pull-to-refresh and load-more.
 * onCreate binds the views, registers an order-monitor callback and then checks the local user
 * database: with a stored user it fetches page 1, without one it shows a login panel. Every fetch
 * runs NetworkAsyncTask with user id, token and page. onPostExecute either replaces or appends
 * adapter data depending on the type field. Callers set type and currentPage before starting a
 * task, and the finished task reads type. onDestroy removes the monitor registration and cancels
 * the last task kept in myOrderAsyncTask.
 */
package com.fenlazo.market.activity.tab.personalcenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONException;
import com.umeng.analytics.MobclickAgent;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.appbase.view.pullview.AbPullToRefreshView;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.monitor.OrderMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.IndentDto;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.view.adapter.IndentAdapter;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.util.List;

public class MyOrderActivity extends SuperSherlockActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener  {

    private ListView mIndertList;
    private List<IndentDto> mListData;
    
     //页面名称
  	private final String mPageName = "MyOrderActivity";
    /**
     * 用于指定请求网络的数据
     * */
    private int currentPage = 1;
    /**
     * 用于区分是刷新还是加载更多
     * */
    private int type = 0;
    
    private IndentAdapter mAdapter;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    
    private ActivityStateView emptyview_state;
    
    /**用户数据库相关*/
    private UserDb userDb ;
	private UserDto userDto;
    private LinearLayout ll_login_and_registration;
    private Button launch_login_btn;//跳转登录按钮
	
	
	/**订单异步任务*/
	private NetworkAsyncTask myOrderAsyncTask;
    
	  /**------------------------------友盟统计--------------------------- */
  	@Override
    public void onPause() {
        super.onPause();
        // Ends the page timing opened in onResume under the same page name, so every visible span
        // is recorded as one pair.
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(getActivity());
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(getActivity());
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indent_list_layout);
		initTitleBar();
		initfindViewById();
		// Views must be bound before init runs, because init sets the adapter on mIndertList and
		// toggles the login layout.
		setListener();
		init();
	}

	@Override
	public void initTitleBar() {
		setTitle("我的订单");
	}

	@Override
	protected void initfindViewById() {
		ll_login_and_registration = (LinearLayout) findViewById(R.id.ll_login_and_registration);
		launch_login_btn = (Button) findViewById(R.id.launch_login_btn);
		mIndertList = (ListView) findViewById(R.id.indert_list);
		//emptyview
		emptyview_state = (ActivityStateView) findViewById(R.id.emptyview_state);
		// The state view is visible from the start while the first request runs; onPostExecute
		// hides it once a data list arrives.
		emptyview_state.setVisibility(View.VISIBLE);
		emptyview_state.setState(1);
		
		/***--------------------------------------------下拉刷新组件---------------------------------------------*/
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.indert_list_mPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        // The header pull calls onHeaderRefresh and the footer pull calls onFooterLoad, both
        // through this activity as listener.
        mAbPullToRefreshView.setPullRefreshEnable(true);
        mAbPullToRefreshView.setLoadMoreEnable(true);
	}

	@Override
	protected void setListener() {
		// Registered under the class name, the same key onDestroy uses to remove it.
		OrderMonitor.getInstance().register(new IndentMonitorCallback(), MyOrderActivity.class.getName());
	}

	@Override
	public void init() {
		// The adapter starts with no data; its contents come only from setData or addData after a
		// fetch.
		mAdapter = new IndentAdapter(getActivity(),null);
		mIndertList.setAdapter(mAdapter);
		/**-----------数据库查询登录用户————————————————————————————————用户登录及个人信息显示-——————————————————————————————*/
		userDb = new UserDb(getActivity());
		if(userDb.isLogin()){
			ll_login_and_registration.setVisibility(View.GONE);
			userDto = userDb.queryData();
			if(userDto!=null){
				mAdapter.setLoginDto(userDto);
				// Type 111 makes onPostExecute replace the list instead of appending to it. If
				// queryData returns null, no request starts and the state view stays visible.
				type = 111 ;
				myOrderAsyncTask = new NetworkAsyncTask(getActivity(),null);
				myOrderAsyncTask.execute(userDto.getUserid(),userDto.getToken(),currentPage);
			}
			
		}else{
			// With no login, the state view is hidden and the login panel shown.
			// IndentMonitorCallback loads the orders once a user record exists.
			emptyview_state.setVisibility(View.GONE);
			ll_login_and_registration.setVisibility(View.VISIBLE);
			/**跳转登录*/
			launch_login_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityUtil.startLoginActivity(getActivity());
				}
			});
		}
	}

	
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        /***-----------------添加更多--------------------------*/
    	if(userDto!=null){
    		// Guarded by userDto, so a footer pull before login sends nothing. Any type other than
    		// 111 makes the result append.
    		type = 222 ;
    		myOrderAsyncTask = new NetworkAsyncTask(getActivity(),null);
    		// Pre-increment: with currentPage at 1 this requests page 2, and currentPage stays 2
    		// for the next pull.
    		myOrderAsyncTask.execute(userDto.getUserid(),userDto.getToken(),++currentPage);
    	}
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        /***-----------------刷新最新数据--------------------------*/
    	if(userDto!=null){
    		type = 111 ;
    		// Resetting to page 1 means the next load-more asks for page 2 again.
    		currentPage = 1;
    		myOrderAsyncTask = new NetworkAsyncTask(getActivity(),null);
    		myOrderAsyncTask.execute(userDto.getUserid(),userDto.getToken(),currentPage);
    	}
    }
    
	@Override
	protected Activity getActivity() {
		// This activity itself is the context passed to the adapter, the database and every task.
		return this;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		OrderMonitor.getInstance().cancelRegister(MyOrderActivity.class.getName());
		if(myOrderAsyncTask!=null){
			// cancel(true) also interrupts doInBackground if it is still running. Only the task
			// held in this field is cancelled.
			myOrderAsyncTask.cancel(true);
		}
	}

	/** 异步任务 **/
	private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, Object> {

		public NetworkAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			ResultData<IndentDto> data = null ;
			try {
				// The parameter order is user id, token, page. The page arrives as a boxed Integer
				// from the int passed to execute.
				String userid = (String) params[0];
				String token =  (String) params[1];
				int page = (Integer) params[2];
				
				data = IssNetLib.getInstance(getActivity()).getHisorder(userid,token,page);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			// On a JSON or HTTP request error, data stays null, which onPostExecute handles as a
			// load failure.
			return data;
		}

		

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			/***-------------------------------------订单数据----------------------------*/
			if(result!=null){
              ResultData<IndentDto> resultData = (ResultData<IndentDto> )result;
			  if(resultData!=null&&resultData.getDataList()!=null){
	    		 emptyview_state.setVisibility(View.GONE);
	    		 mIndertList.setVisibility(View.VISIBLE);
	    		 if(AbDialogUtil.isStatus(getActivity(), resultData.getStatus())){
						mListData = (List<IndentDto>)resultData.getDataList();
						if(mListData!=null&&!mListData.isEmpty()){
							// Type 111 (first load, refresh, retry) replaces the list. Otherwise
							// the page is appended, and both animations are stopped in case a
							// header refresh is also showing.
							if(type == 111){
								mAdapter.setData(mListData);
								mAbPullToRefreshView.onHeaderRefreshFinish();
							}else{
								mAdapter.addData(mListData);
								mAbPullToRefreshView.onFooterLoadFinish();
								mAbPullToRefreshView.onHeaderRefreshFinish();
							}
						}else{
							// An empty page shows a toast and only stops the footer animation.
							AbToastUtil.showToast(getActivity(), "没更多订单");
							mAbPullToRefreshView.onFooterLoadFinish();
						}
				} 
			  }
			}else{
				/**网络获取数据异常*/
				mAbPullToRefreshView.onFooterLoadFinish();
				// On failure the list is hidden and the state view becomes a tap-to-retry target.
				mIndertList.setVisibility(View.GONE);
				emptyview_state.setVisibility(View.VISIBLE);
				emptyview_state.setState(3);
				emptyview_state.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						/**加载错误之后，重试*/
				       	if(userDto!=null){
				       		
				       		emptyview_state.setVisibility(View.VISIBLE);
				       		emptyview_state.setState(1);
				       		
				       		// A retry always restarts from page 1 in replace mode, whatever page
				       		// failed.
				       		type = 111 ;
				       		currentPage = 1 ;
				       		myOrderAsyncTask = new NetworkAsyncTask(getActivity(),null);
				       		myOrderAsyncTask.execute(userDto.getUserid(),userDto.getToken(),currentPage);
						}
					}
				});
				
			}
		}
	}
	
	 /** 指定回调方法 */
    class IndentMonitorCallback implements OrderMonitor.OrderMonitorCallback {
        @Override
        public void AppOperation(boolean isLogin) {
        	// The user is re-read from the database on each notification, and orders load only
        	// when a user record comes back.
        	userDto = userDb.queryData();
			if(userDto!=null){
				ll_login_and_registration.setVisibility(View.GONE);
				mAdapter.setLoginDto(userDto);
				type = 111 ;
				currentPage = 1;
				// This task is held only in a local variable, not in myOrderAsyncTask.
				NetworkAsyncTask myIndentAsyncTask = new NetworkAsyncTask(getActivity(),null);
				myIndentAsyncTask.execute(userDto.getUserid(),userDto.getToken(),currentPage);
			}
        }
    }
}
