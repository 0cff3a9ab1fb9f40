/*
 * Shows the user's flash-sale reminder list by posting the stored user id and site id to the
 * reminder endpoint and handing the parsed entries to a KillRemindAdapter behind the list view.
 * onCreateView wraps the layout, then initViews creates the adapter, initData fires the request
 * and initListeners wires the refresh sources. The adapter's refresh listener, event-bus
 * "refresh_goods_adapter" messages, the retry button and re-showing the fragment after a finished
 * load all call initData again. The response callback switches the state overlay and keeps the
 * dataLoaded flag, mirrored into the adapter, in step with the request. initViews must run first,
 * because every later step uses adapter.
 */
package com.fenlazo.market.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvazo.customerview.bus.EventBus;
import com.umeng.analytics.MobclickAgent;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.view.lodingdialog.LoadingDialog;
import com.fenlazo.market.listener.GoodsItemListener;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.entity.GoodsKillRemindEntity;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.view.adapter.KillRemindAdapter;
import com.fenlazo.market.presentation.view.listview.ShoppingCarListView;

import java.util.List;

import rx.Observer;

/** 
 * @Description 秒杀提醒Fragment 
 */
public class GoodsRemindKillFragment extends BaseFragment implements View.OnClickListener {

	public LoadingDialog loadingDialog;
	private ShoppingCarListView listView;
	private KillRemindAdapter adapter;

	private AdapterRefreshListener adapterListener;
	private rx.Observable<String> refreshSubject;
	private final String TAG = "GoodsRemindKillFragment";

	/**
	 * False from the start of parsing until success, failure or end of parsing; onHiddenChanged
	 * reloads only while it is true, so showing the fragment during a pending request starts no
	 * second one.
	 */
	private boolean dataLoaded = false;// 数据加载是否完成

	@Override
	protected void initViews(View convertView) {
		listView = (ShoppingCarListView) convertView.findViewById(R.id.list);
		// Item-level callbacks from the adapter (refresh, load more, item actions, retry) go to
		// GoodsListListener.
		adapter = new KillRemindAdapter(getActivity(), new GoodsListListener());
		listView.setAdapter(adapter);
	}

	@Override
	protected void initParams() {

	}

	@Override
	protected void initListeners() {

		adapterListener = new AdapterRefreshListener();
		adapter.setRefreshListener(adapterListener);
		// The key string must match the one passed to unregister in onDestroy, or the subscription
		// stays on the bus.
		refreshSubject = EventBus.getInstance().register("refresh_goods_adapter_or_data_key",
				String.class);
		refreshSubject.subscribe(new Observer<String>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable arg0) {
			}

			@Override
			public void onNext(String arg0) {
				// Any other string posted under this key is ignored.
				if ("refresh_goods_adapter".equals(arg0)) {
					initData();
				}
			}
		});
	}

	@Override
	protected void initData() {
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setCancelable(false);
		String user_id = PreferenceUtil.getString(getActivity(), "USER_ID");
		// site_id falls back to 0 when none is stored.
		int site_id = PreferenceUtil.getInt(getActivity(), "site_id", 0);
		AbRequestParams params = RequestParamsBuilder.getInstance(getActivity()).build(user_id, site_id);
		// The response is parsed into GoodsKillRemindEntity and reported through
		// responseCallback's start, success or failure, and end methods.
		AbHttpUtil.getInstance(getActivity()).postAndParsedBean(ApiUrls.GOODS_KILL_REMIND, params,
				GoodsKillRemindEntity.class, responseCallback);
	}

	@Override
	public void onClick(View v) {

	}

	// //////////////////////////////////////////////////////////////////////////////////
	// / 协议返回处理类
	// //////////////////////////////////////////////////////////////////////////////////

	/**
	 * 秒杀提醒
	 */
	private IHttpResponseCallBack<GoodsKillRemindEntity> responseCallback = new IHttpResponseCallBack() {
		@Override
		public void StartToParse() {
			dataLoaded = false;
			adapter.setDataLoaded(dataLoaded);
			showLoading();
		}

		@Override
		public void FailedParseBean(String act) {
			dataLoaded = true;
			adapter.setDataLoaded(dataLoaded);
			showNetworkError();
			// A new listener replaces the old one on each failure, so one tap starts exactly one
			// reload.
			getRetryButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					initData();
				}
			});
		}

		@Override
		public void EndToParse() {
			dataLoaded = true;
			adapter.setDataLoaded(dataLoaded);
		}

		@Override
		public void SucceedParseBean(Object data) {
			GoodsKillRemindEntity entity = (GoodsKillRemindEntity) data;
			handleResponse(entity);
		}

		// Status code 1 shows the server's message as the no-data text, and a null or empty list
		// shows a fixed no-data text; both clear the adapter with null. For example, code 0 with
		// three entries hands all three to the adapter with the overlay hidden. A null response
		// only hides the overlay and leaves the adapter's earlier data in place.
		public void handleResponse(GoodsKillRemindEntity response) {
			hideState();
			dataLoaded = true;
			adapter.setDataLoaded(dataLoaded);
			if (response != null) {
				if (response.getStatus() != null && response.getStatus().getCode() == 1) {
					showNoData(response.getStatus().getMessage());
					adapter.setData( null);
					return;
				}
				List<GoodsKillRemindEntity.DataEntity> dataEntities = response.getData();
				if (null == dataEntities || dataEntities.isEmpty()) {
					showNoData("暂无秒杀提醒");
					adapter.setData( null);
					return;
				}
				adapter.setData( dataEntities);
			}
		}
	};

	// //////////////////////////////////////////////////////////////////////////////////
	// / 内部类实现相关接口
	// //////////////////////////////////////////////////////////////////////////////////

	private class AdapterRefreshListener implements KillRemindAdapter.RefreshListener {
		@Override
		public void onRefreshRequested() {
			initData();
		}
	}

	private class GoodsListListener implements GoodsItemListener {

		@Override
		public void onRefresh() {
			showLoading();
			// Refresh shows the loading overlay and turns load-more off, while load-more turns it
			// on and hides the overlay.
			adapter.loadMoreEnabled = false;
		}

		@Override
		public void onLoadMore() {
			adapter.loadMoreEnabled = true;
			hideState();
		}

		@Override
		public void onItemAction(StatusAndPageEntity requestResultEntity, String act,
				GoodsListEntity goods, int position, View actionView, View itemView) {
			// A null result, a status that StatusChecker rejects, a non-zero code, an absent
			// adapter or position -1 all return here.
			if (null == requestResultEntity
					|| !StatusChecker.checkStatus(getActivity(), true, false,
							requestResultEntity.getStatus())) {
				return;
			}
			if (requestResultEntity.getStatus().getCode() != 0) {
				return;
			}
			if (adapter == null || position == -1) {
				return;
			}
		}

		@Override
		public void onRetry(String act) {
			hideState();
		}

	}

	// //////////////////////////////////////////////////////////////////////////////////
	// / Fragment相关方法
	// //////////////////////////////////////////////////////////////////////////////////

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The goods_details_layout content is wrapped with the state overlay that the show and
		// hide calls toggle.
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = createContentView(R.layout.goods_details_layout, inflater, container,
				savedInstanceState);
		initViews(contentView);
		// The request is sent before the bus subscription exists, so a refresh posted in between
		// is missed.
		initData();
		initListeners();
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Same key as in initListeners. The null check covers a fragment destroyed before
		// initListeners ran.
		if (refreshSubject != null) {
			EventBus.getInstance().unregister("refresh_goods_adapter_or_data_key", refreshSubject);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired with onPause under the same TAG so the analytics page time
		// is counted.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads only when the fragment becomes visible and no request is still in progress.
		if (!hidden && dataLoaded)
			initData();
	}
}
