/*
 * Shows the points mall as a grid, filled from a network request that runs on a background task.
 * onCreate sets up the title bar and views, then starts the first load using the store id and city
 * id saved in preferences. A pull-down refresh and the retry tap repeat that same load.
 * NetworkAsyncTask shows the state view while it runs, calls postPointlis off the main thread and
 * passes the returned list to the adapter. A null result, which is what a failed request yields,
 * keeps the state view visible with a tap handler that reloads.
 */
package com.fenlazo.market.activity.tab.personalcenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONException;
import com.umeng.analytics.MobclickAgent;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.view.pullview.AbPullToRefreshView;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.model.entity.IntegralMallDto;
import com.fenlazo.market.presentation.view.adapter.IntegralMallAdapter;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

/**
 * 
 * 功能模块：积分商城
 */
public class FenlaZoMallActivity extends SuperSherlockActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener {
	private IntegralMallAdapter integralMallAdapter;
	private GridView gv_integral_mall;
	private ActivityStateView emptyview_state; 
	/**
	 * Set by init and by the retry tap; onDestroy cancels whichever of these was assigned last.
	 */
	private NetworkAsyncTask xuxianmallAsyncTask;
	private AbPullToRefreshView integral_mall_mPullRefreshView;
	/**
	 * The same name is passed to page start and page end so the analytics calls pair up.
	 */
	private final String mPageName="FenlaZoMallActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);     
		setContentView(R.layout.fragment_integral_mall);
		initTitleBar();
		// Views must be found before init, which sets the adapter on the grid and starts the first
		// load.
		initfindViewById();
		setListener();
		init();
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
	
	public void initTitleBar(){
		setTitle("积分商城");
		setRightTitle("兑换记录");
		getSuperTv_bar_right_text().setVisibility(View.VISIBLE);
		getSuperTv_bar_right_text().setOnClickListener(new View.OnClickListener() {		
		@Override
			public void onClick(View v) {
				ActivityUtil.startMyPointsActivity(getActivity());
			}
		});
	}
	
	protected void initfindViewById() {
		gv_integral_mall=(GridView)findViewById(R.id.gv_integral_mall);
		emptyview_state=(ActivityStateView)findViewById(R.id.emptyview_state);
		integral_mall_mPullRefreshView = (AbPullToRefreshView)findViewById(R.id.integral_mall_mPullRefreshView);
		integral_mall_mPullRefreshView.setOnHeaderRefreshListener(this);
		integral_mall_mPullRefreshView.setPullRefreshEnable(true);
		// Only pull-down refresh is active: the footer listener is never registered and
		// onFooterLoad is empty.
		integral_mall_mPullRefreshView.setLoadMoreEnable(false);
	}
	
	protected void setListener() {
		
	}
	
	protected void init() {
		integralMallAdapter= new IntegralMallAdapter(getActivity());
		gv_integral_mall.setAdapter(integralMallAdapter);
		// The store id falls back to 0 when no site_id has been saved.
		int storeid=PreferencesUtils.loadPrefInt(getActivity(), "site_id", 0);
		String city_id= PreferencesUtils.loadPrefString(getActivity(), "city_id");
		xuxianmallAsyncTask=new NetworkAsyncTask(getActivity(), null);
		// Arguments go as store id then city id, the order doInBackground reads them in.
		xuxianmallAsyncTask.execute(storeid,city_id);
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		int storeid=PreferencesUtils.loadPrefInt(getActivity(), "site_id", 0);
		String city_id= PreferencesUtils.loadPrefString(getActivity(), "city_id");
		new NetworkAsyncTask(getActivity(), null).execute(storeid,city_id);
	}
	
	@Override
	protected Activity getActivity() {
		return FenlaZoMallActivity.this;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (xuxianmallAsyncTask != null) {
			xuxianmallAsyncTask.cancel(true);
		}
	}
	
	private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, Object> {

		public NetworkAsyncTask(Activity activity,String loadingText) {
			super(activity,loadingText);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			emptyview_state.setVisibility(View.VISIBLE);
			emptyview_state.setState(1);
		}

		@Override
		protected ResultData<IntegralMallDto> doInBackground(
				Object... params) {
			ResultData<IntegralMallDto> data = null;
			// These casts match every execute call here: an autoboxed Integer store id first, then
			// a String city id.
			int storeid=(Integer) params[0];
			String city_id=(String) params[1];
			try {
				// postPointlis takes the city id before the store id, the reverse of the params
				// order.
				data = IssNetLib.getInstance(FenlaZoMallActivity.this.getActivity()).postPointlis(city_id,storeid);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				// 接口调用失败
				e.printStackTrace();
			}
			// This stays null when either exception is caught, and onPostExecute treats null as
			// the failure case.
			return data;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			emptyview_state.setVisibility(View.GONE);
			// The header refresh is finished on every result, so a failed pull-down still ends.
			integral_mall_mPullRefreshView.onHeaderRefreshFinish();
			if(result!=null){
				ResultData<IntegralMallDto> resultData = (ResultData<IntegralMallDto>) result;
				// A non-null result with no list, or one whose status check fails, leaves the grid
				// unchanged and the state view hidden.
				if (resultData != null && resultData.getDataList() != null) {
					if (AbDialogUtil.isStatus(FenlaZoMallActivity.this.getActivity(), resultData.getStatus())) {
						integralMallAdapter.setData(resultData.getDataList());
					}
				}
			}else{
				emptyview_state.setVisibility(View.VISIBLE);
				emptyview_state.setState(3);
				// The retry reads preferences again at tap time and stores the new task in the
				// field so onDestroy can cancel it.
				emptyview_state.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						emptyview_state.setVisibility(View.VISIBLE);
						emptyview_state.setState(1);
						int storeid=PreferencesUtils.loadPrefInt(FenlaZoMallActivity.this.getActivity(), "site_id", 0);
						String city_id= PreferencesUtils.loadPrefString(FenlaZoMallActivity.this.getActivity(), "city_id");
						xuxianmallAsyncTask=new NetworkAsyncTask(FenlaZoMallActivity.this.getActivity(), null);
						xuxianmallAsyncTask.execute(storeid,city_id);
					}
				});
			}
		}
	}
}
