/*
 * A shop-site list page that starts in the loading state, registers for city changes and starts a
 * SplashBiz request with a location instance. It then attaches a LaunchShopSiteAdapter in nearby
 * mode. The SplashBiz object is not kept; mBizCallback is the only way results come back. On error
 * the state view shows the network-error state, and tapping it starts a new SplashBiz the same
 * way.
 */
package com.fenlazo.market.activity.option;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fenlazo.market.R;
import com.fenlazo.market.libraries.support.baidu.BaiduLBS;
import com.fenlazo.market.libraries.util.monitor.CityMonitor;
import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.model.biz.BaseBizCallback;
import com.fenlazo.market.presentation.model.biz.SplashBiz;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.model.entity.SplashDto;
import com.fenlazo.market.presentation.view.adapter.LaunchShopSiteAdapter;
import com.fenlazo.market.presentation.view.fragment.content.common.AbstractViewContent;
import com.fenlazo.market.presentation.view.listview.ShoppingCarListView;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopSiteContent extends AbstractViewContent implements
		View.OnClickListener {
	/**
	 * Adapter mode values; this page passes NEARBY_TYPE.
	 */
	public static final int COMPLETE_TYPE = 0;
	public static final int NEARBY_TYPE = 1;
	private List<String> areaList;// 区域名
	private List<List<SplashDto>> splashList;// 商家列表
	private Map<String, Map<String, List<SplashDto>>> splashMap;// 全部数据
	private List<DetailsDto> mListDto;
	private LaunchShopSiteAdapter mAdapter;
	private ShoppingCarListView mListView;
	private Context mContext;
	private ActivityStateView emptyview_state;
			
	public ShopSiteContent(int viewId, Activity activity) {
		super(viewId, activity);
		init();
	}

	@Override
	protected void onCreate(View view, Activity activity) {
		mContext = activity;
		// Registered under this class's name so the city monitor can call back this page.
		CityMonitor.getInstance().register(new cityMonitorCallback(),
				ShopSiteContent.class.getName());
		mListView = (ShoppingCarListView) view.findViewById(R.id.shop_site_list);
		emptyview_state = (ActivityStateView) view
				.findViewById(R.id.emptyview_state);
		emptyview_state.setVisibility(View.VISIBLE);
		// 1: loading
		emptyview_state.setState(1);
		areaList = new ArrayList<String>();
		splashList = new ArrayList<List<SplashDto>>();
		BaiduLBS lbs = BaiduLBS.getInstance();
		// Only the constructor call is made. Results and errors arrive through mBizCallback.
		new SplashBiz(mBizCallback, lbs);
		mAdapter = new LaunchShopSiteAdapter(activity,
				ShopSiteContent.NEARBY_TYPE);
		mListView.setAdapter(mAdapter);

	}

	@Override
	public void onClick(View v) {

	}

	class cityMonitorCallback implements CityMonitor.CityMonitorCallback {

		@Override
		public void AppOperation(boolean city, String name) {
		}

	}

	public void RefreshShops(int sort, int mContent_Key) {

	}

	/**
	 * Shared by the first request and every retry, so a later failure rearms the retry listener.
	 */
	BaseBizCallback mBizCallback = new BaseBizCallback() {
		@Override
		public void ResutCallback(Object obj, Status status, Page page) {
			
			
			}

		@Override
		public void onStart() {

		}

		@Override
		public void onError(int code) {
			// Each error installs a new listener, replacing the one from the previous failure.
			emptyview_state.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					emptyview_state.setVisibility(View.VISIBLE);
					emptyview_state.setState(1);

					// The retry builds a fresh SplashBiz with the same callback and location
					// instance as the first request.
					BaiduLBS lbs = BaiduLBS.getInstance();
					new SplashBiz(mBizCallback, lbs);
				}
			});
			emptyview_state.setVisibility(View.VISIBLE);
			// 3: network error
			emptyview_state.setState(3);
		}
	};
}
