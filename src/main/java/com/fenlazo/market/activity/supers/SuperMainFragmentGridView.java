/*
 * Home-screen fragment that shows a banner pager above a sticky-header grid of items, both filled
 * by one MainAsyncTask that makes two sequential network calls. onCreateView builds the action-bar
 * view, the pager and the grid, registers listeners and starts the first load through init.
 * onResume reloads when the timestamp saved under TIMING is an hour or more old, and
 * pull-to-refresh reloads through onRefresh. The loading status (111 for init, 333 for pull
 * refresh) tells onPostExecute whether to finish the pull view and show toasts. A monitor callback
 * reacts to a submitted order with a dialog that can start payment through mZhifubaoPresenter or
 * WeiXinPaykAsyncTask.
 */
package com.fenlazo.market.activity.supers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.alibaba.fastjson.JSONException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.tab.TabMainFragmentActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.appbase.util.AbViewUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.ScreenUtils;
import com.fenlazo.market.libraries.util.monitor.ListMonitor;
import com.fenlazo.market.libraries.util.monitor.MainMonitor;
import com.fenlazo.market.libraries.util.monitor.PlaceOrderMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.DetailsDb;
import com.fenlazo.market.presentation.model.entity.BannerDto;
import com.fenlazo.market.presentation.model.entity.BaseListDto;
import com.fenlazo.market.presentation.model.entity.CouponDto;
import com.fenlazo.market.presentation.model.entity.PlaceAnOrderDto;
import com.fenlazo.market.presentation.model.entity.WeiXinPayOrder;
import com.fenlazo.market.presentation.presenter.alipay.AlipayPresenter;
import com.fenlazo.market.presentation.presenter.alipay.PayResult;
import com.fenlazo.market.presentation.view.adapter.HeadViewPagerAdapter;
import com.fenlazo.market.presentation.view.adapter.SimpleAdapterGridView;
import com.fenlazo.market.presentation.view.stickygridheaders.StickyGridHeadersGridView;
import com.fenlazo.market.presentation.view.viewpage.BannerViewPager;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;
import com.fenlazo.market.presentation.view.widgets.custom.PullToRefreshView;

/**
 * Also serves as the pull-to-refresh listener, so onRefresh is invoked by mAbPullToRefreshView.
 */
public class SuperMainFragmentGridView extends SuperFragment implements PullToRefreshView.PullToRefreshListener {

	private View mainView;
	private DetailsDb detailsDb;
	private View bar_view_layout;

	private PullToRefreshView mAbPullToRefreshView = null;
	/**
	 * Public so callers can scroll it; it is only assigned in initfindViewById, so it is null
	 * until onCreateView has run.
	 */
	public StickyGridHeadersGridView stickyGridHeadersGridView;
	private HeadViewPagerAdapter headViewPagerAdapter;
	private SimpleAdapterGridView mainGridAdapter;

	// 提交订单
	private AlipayPresenter mZhifubaoPresenter;

	/**
	 * Read in onCreateView before initViewPage, which sizes the banner to width by width/2, e.g.
	 * 1080 gives a 1080x540 pager.
	 */
	private int screenWidth;

	// 初试化ViewPage相关控件
	private View headView;
	private ViewGroup group;
	private BannerViewPager vp_headimage;

	/**
	 * Preference key holding the time in milliseconds of the last successful load; onResume
	 * compares it against the current time.
	 */
	private final String TIMING = "timing";

	// 空页面出来方法
	private ActivityStateView emptyview_state;
	private LinearLayout ll_bar_main_store;
	private TextView tv_bar_main_city_name;
	private TextView tv_bar_main_store_name;
	private ImageView iv_bar_main_classification;

	private TabMainFragmentActivity tabMainFragmentActivity;
	private ActionBar actionBar;

	/**
	 * This is the only constructor; it needs the host activity and the action bar whose custom
	 * view initTitleBar replaces.
	 */
	public SuperMainFragmentGridView(TabMainFragmentActivity tab_host,
			ActionBar actionBar) {
		this.tabMainFragmentActivity = tab_host;
		this.actionBar = actionBar;
	}

	/**
	 * Smooth-scrolls the grid to an adapter position; needs stickyGridHeadersGridView, so call it
	 * only after onCreateView.
	 */
	public void setSelection(int position) {
		stickyGridHeadersGridView.smoothScrollToPosition(position);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The default of 0 makes the difference equal to the current time, so a missing timestamp
		// always triggers a reload.
		long time = PreferencesUtils.loadPrefLong(getActivity(), TIMING, 0L);
		// reload when the last successful load is at least an hour old
		if ((System.currentTimeMillis() - time) >= (60 * 60 * 1000)) {
			init();
		}
		// headViewPagerAdapter is created in onCreateView, so by the time onResume runs the
		// adapter exists; the pager is only reset to its first page when banners are loaded.
		if (headViewPagerAdapter.getCount() != 0) {
			vp_headimage.setCurrentItem(0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		screenWidth = ScreenUtils.getScreenWidth(getActivity());
		// headView and bar_view_layout are inflated without a parent; headView goes to
		// initViewPage and bar_view_layout becomes the action bar's custom view.
		mainView = inflater.inflate(R.layout.fragment_main_gridview, container,
				false);
		headView = inflater.inflate(R.layout.item_main_viewheader_layout2,
				null);
		bar_view_layout = inflater.inflate(R.layout.bar_main_layout, null);
		// Order matters: initTitleBar finds the bar views and initfindViewById finds the grid, and
		// setListener attaches listeners and the adapter to them. init runs last because it uses
		// emptyview_state and the adapters.
		initTitleBar();
		this.initViewPage(headView);
		this.initfindViewById(mainView);
		this.setListener();
		this.init();
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void initViewPage(View headView) {
		vp_headimage = (BannerViewPager) headView
				.findViewById(R.id.vp_headimage);
		AbViewUtil.setViewWH(vp_headimage, screenWidth, screenWidth / 2);
		// group holds the page indicator views; onPostExecute clears it and has vp_headimage
		// refill it for each new banner list.
		group = (ViewGroup) headView.findViewById(R.id.viewGroup);
		headViewPagerAdapter = new HeadViewPagerAdapter(getActivity());

		vp_headimage.setAdapter(headViewPagerAdapter);
		// Playback starts while the adapter is still empty; banners arrive later through
		// headViewPagerAdapter.setData.
		vp_headimage.startPlay();
	}

	@Override
	protected void initfindViewById(View v) {
		emptyview_state = (ActivityStateView) v
				.findViewById(R.id.emptyview_state);
		stickyGridHeadersGridView = (StickyGridHeadersGridView) v
				.findViewById(R.id.main_list);
		// Universal Image Loader's listener with pauseOnScroll false and pauseOnFling true, so
		// image loading pauses only while the grid flings.
		stickyGridHeadersGridView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true));

		mAbPullToRefreshView = (PullToRefreshView) v
				.findViewById(R.id.main_list_mPullRefreshView);
		mAbPullToRefreshView.setOnRefreshListener(this, 1);
	}

	@Override
	protected void setListener() {
		// The grid adapter is created here rather than in initfindViewById; it receives a
		// DetailsDb opened on the hosting activity.
		mainGridAdapter = new SimpleAdapterGridView(getActivity());
		stickyGridHeadersGridView.setAdapter(mainGridAdapter);

		detailsDb = new DetailsDb(getActivity());
		mainGridAdapter.setDetailsDb(detailsDb);

		BarOnClickListener barOnClickListener = new BarOnClickListener();
		ll_bar_main_store.setOnClickListener(barOnClickListener);
		iv_bar_main_classification.setOnClickListener(barOnClickListener);

		// Each monitor registration is keyed by this class name; a list change only redraws the
		// grid from the adapter's current data.
		ListMonitor.getInstance().register(new ListMonitor.ListMonitorCallback() {

			@Override
			public void AppOperation(int position, int num) {
				mainGridAdapter.notifyDataSetChanged();
			}
		}, SuperMainFragmentGridView.class.getName());

		// On a main-monitor event the grid is hidden and init reloads with the loading state
		// shown. The bar texts are then re-read from the same "site_name" and "city_name"
		// preferences initTitleBar uses.
		MainMonitor.getInstance().register(new MainMonitor.MainMonitorCallback() {

			@Override
			public void AppOperation(boolean b) {
				stickyGridHeadersGridView.setVisibility(View.GONE);
				init();
				String store_name = PreferencesUtils.loadPrefString(
						getActivity(), "site_name", "");
				String city_name = PreferencesUtils.loadPrefString(
						getActivity(), "city_name", "");
				tv_bar_main_store_name.setText(store_name);
				tv_bar_main_city_name.setText(city_name);
			}
		}, SuperMainFragmentGridView.class.getName());

		// When the presenter reports a pay result, the pay results screen opens with that result.
		mZhifubaoPresenter = new AlipayPresenter(getActivity(),
				new AlipayPresenter.PaySucceedResult() {

					@Override
					public void payResult(PayResult result) {
						ActivityUtil.startPayResultsActivity(getActivity(),
								result);
					}
				});

	
		PlaceOrderMonitor.getInstance().register(
				new PlaceOrderMonitor.PlaceOrderMonitorCallback() {

					@Override
					public void AppOperation(boolean b,
							final PlaceAnOrderDto mPlaceAnOrderDto,final CouponDto usedCoupon,final int type) {
						// Nothing happens unless b is true and an order is present; the order id
						// and number are stored on the application singleton before any dialog is
						// shown.
						if (b) {
							if (mPlaceAnOrderDto != null) {
								MyAppLication.getInstance().setOrderid(
										mPlaceAnOrderDto.getId());
								MyAppLication.getInstance().setOrder_no(
										mPlaceAnOrderDto.getOrder_no());
								// The order needs no payment when the coupon's pay value covers
								// the price, e.g. price "20.00" and pay value "25" gives isEnough
								// true. A missing coupon or an unparsable number leaves it false,
								// so the pay dialog is shown.
								boolean isEnough=false;
								if(usedCoupon!=null){
									try{
										Double order_money = Double
												.valueOf(mPlaceAnOrderDto.getPrice());
										Double payMoney = Double.valueOf(usedCoupon
												.getPay_value());
										if (order_money <= payMoney) {
											isEnough=true;
										} 
									}catch(Exception e){}
								}
								// The no-payment dialog has only a confirm button that dismisses
								// it.
								if(isEnough){
									AlertDialog.Builder builder = AbDialogUtil
											.initDialog(
													getActivity(),
													"订单提交成功",
													"该订单无需支付,即刻完成,请凭提货码到店提货");
									builder.setPositiveButton("确认",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													arg0.dismiss();
												}
											});
									builder.create().show();
								}else{
									AlertDialog.Builder builder = AbDialogUtil
											.initDialog(
													getActivity(),
													"订单提交成功",
													"取消后可以去我的订单页面继续支付订单");
									builder.setPositiveButton("去支付",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													arg0.dismiss();
													// Type 2 starts mZhifubaoPresenter.startPay with
													// price and order number. Type 9 passes order
													// number, price and id, in the order
													// WeiXinPaykAsyncTask.doInBackground reads params 0
													// to 2; any other type only dismisses the dialog.
													if (type == 2) {
														mZhifubaoPresenter.startPay(
																mPlaceAnOrderDto
																		.getPrice(),
																mPlaceAnOrderDto
																		.getOrder_no());
													} else if(type==9){//微信支付
														new WeiXinPaykAsyncTask(
																getActivity(),
																"正在生成订单...")
																.execute(
																		mPlaceAnOrderDto
																				.getOrder_no(),
																		mPlaceAnOrderDto
																				.getPrice(),
																				mPlaceAnOrderDto
																				.getId());
													}
												}
											});
									// Cancelling just closes the dialog; the order id and number
									// stay stored on the application singleton.
									builder.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													arg0.dismiss();
												}
											});
									builder.create().show();
								}
							}
						}
					}
				}, SuperMainFragmentGridView.class.getName());

	}

	@Override
	protected void init() {
		// The empty-state view is shown in state 1 while loading, and status 111 marks this as a
		// first load rather than a pull refresh. A site id that was never saved is sent as "0".
		emptyview_state.setVisibility(View.VISIBLE);
		emptyview_state.setState(1);
		this.setLoadingStatus(111);
		String city_id = PreferencesUtils.loadPrefString(getActivity(),
				"city_id");
		int mSiteId = PreferencesUtils.loadPrefInt(getActivity(), "site_id", 0);
		new MainAsyncTask(getActivity(), null).execute(city_id,
				String.valueOf(mSiteId));
	}
	@Override
	protected void initTitleBar() {
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.color.green));
		// Only the custom view is displayed in the action bar, which is then replaced by
		// bar_view_layout.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ll_bar_main_store = (LinearLayout) bar_view_layout
				.findViewById(R.id.ll_bar_main_store);
		iv_bar_main_classification = (ImageView) bar_view_layout
				.findViewById(R.id.iv_bar_main_classification);
		tv_bar_main_city_name = (TextView) bar_view_layout
				.findViewById(R.id.tv_bar_main_city_name);
		tv_bar_main_store_name = (TextView) bar_view_layout
				.findViewById(R.id.tv_bar_main_store_name);
		actionBar.setCustomView(bar_view_layout);
		String store_name = PreferencesUtils.loadPrefString(getActivity(),
				"site_name", "");
		String city_name = PreferencesUtils.loadPrefString(getActivity(),
				"city_name", "");
		tv_bar_main_store_name.setText(store_name);
		tv_bar_main_city_name.setText(city_name);

	}

	/**
	 * Reinstalls the same bar view that initTitleBar built, without re-reading the stored names.
	 */
	public void setBarShow() {
		actionBar.setCustomView(bar_view_layout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Status 333 marks a pull refresh; unlike init it leaves the empty-state view alone and
		// relies on the pull view's own indicator.
		this.setLoadingStatus(333);
		String city_id = PreferencesUtils.loadPrefString(getActivity(),
				"city_id");
		int mSiteId = PreferencesUtils.loadPrefInt(getActivity(), "site_id", 0);
		new MainAsyncTask(getActivity(), null).execute(city_id,
				String.valueOf(mSiteId));
	}

	/**
	 * Takes city id and site id as strings and returns a two-element array of banner and main
	 * results, or null when either call fails or returns null.
	 */
	private class MainAsyncTask extends AnimAsyncTask<String, Void, Object[]> {
		public MainAsyncTask(Activity context, String loadingText) {
			super(context, loadingText);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object[] doInBackground(String... params) {
			String city_id = params[0];
			String mSiteId = params[1];
			try {
				// The calls run one after the other; a JSON or HTTP exception from either is
				// printed and turns the whole result into null.
				ResultData<BannerDto> bannData = IssNetLib
						.getInstance(getActivity()).getBanner(city_id);
				ResultData<BaseListDto> baseData = IssNetLib
						.getInstance(getActivity()).getMain(mSiteId,
								MyAppLication.getInstance().getLocalVersion());

				if (bannData != null && baseData != null) {
					return new Object[] { bannData, baseData };
				} else {
					return null;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object[] result) {
			super.onPostExecute(result);
			if (result != null) {
				ResultData<BannerDto> bannData = (ResultData<BannerDto>) result[0];
				ResultData<BaseListDto> baseData = (ResultData<BaseListDto>) result[1];
				if (bannData != null && baseData != null) {
					// A status code of 1 is shown as a no-data page in state 2 with the server's
					// message, and the grid is hidden.
					if (baseData.getStatus() != null
							&& baseData.getStatus().getCode() == 1) {
						stickyGridHeadersGridView.setVisibility(View.GONE);
						emptyview_state.setNoDataText(baseData.getStatus()
								.getMessage());
						emptyview_state.setVisibility(View.VISIBLE);
						emptyview_state.setState(2);
						if (getLoadingStatus() == 333) {
							mAbPullToRefreshView.finishRefreshing();
						}
					} else {
						// Banners are replaced only when the new list is non-empty; otherwise the
						// previous banners stay. addImage is given the count so it can build one
						// indicator per banner in group.
						if (bannData.getDataList() != null
								&& !bannData.getDataList().isEmpty()) {
							group.removeAllViews();
							vp_headimage.addImage(bannData.getDataList()
									.size(), group);
							headViewPagerAdapter.setData(bannData.getDataList());
							vp_headimage.setCurrentItem(0);
						}
						// The timestamp is saved for every response that is not code 1, even when
						// the main map is empty, which postpones the next automatic reload in
						// onResume by an hour.
						PreferencesUtils.savePrefLong(getActivity(), TIMING,
								System.currentTimeMillis());
						// The grid is made visible and refilled only for a non-empty map; the
						// success toast appears only on a pull refresh.
						if (baseData.getMainMap() != null
								&& !baseData.getMainMap().isEmpty()) {
							stickyGridHeadersGridView
									.setVisibility(View.VISIBLE);
							mainGridAdapter.setData(baseData.getMainMap());
							if (getLoadingStatus() == 333) {
								AbToastUtil.showToast(getActivity(), "商品更新成功");
							}
						}
						// A pull refresh just stops its indicator; a first load hides the
						// empty-state view instead.
						if (getLoadingStatus() == 333) {
							mAbPullToRefreshView.finishRefreshing();
						} else {
							emptyview_state.setVisibility(View.GONE);
						}
					}
				}
			} else {
				// A failed pull refresh keeps the existing grid and only reports the failure; a
				// failed first load replaces the grid with the error page.
				if (getLoadingStatus() == 333) {
					mAbPullToRefreshView.finishRefreshing();
					AbToastUtil.showToast(getActivity(), "商品更新失败");
				} else {
					int mSiteId = PreferencesUtils.loadPrefInt(getActivity(),
							"site_id", 0);
					// A site id of 0 means no pickup point is stored, so state 3 gets a hint to
					// tap the screen to choose one.
					if (mSiteId != 0) {
						emptyview_state.setState(3);
					} else {
						emptyview_state.setState(3, "点击屏幕,选择提货点");
					}
					emptyview_state.setVisibility(View.VISIBLE);
					stickyGridHeadersGridView.setVisibility(View.GONE);
					emptyview_state.setOnClickListener(new View.OnClickListener() {

						// 刷新的时候，空数据也要更新
						@Override
						public void onClick(View v) {
							// The site id is read again at tap time, so a pickup point chosen
							// elsewhere meanwhile is used; the loading status is not changed, so a
							// retry is still treated as a first load.
							int mSiteId = PreferencesUtils.loadPrefInt(
									getActivity(), "site_id", 0);
							if (mSiteId != 0) {
								emptyview_state.setVisibility(View.VISIBLE);
								emptyview_state.setState(1);
								String city_id = PreferencesUtils
										.loadPrefString(getActivity(),
												"city_id");
								new MainAsyncTask(getActivity(), null).execute(
										city_id, String.valueOf(mSiteId));
							} else {
								ActivityUtil
										.startShopLocationActivity(getActivity());
							}
						}
					});
				}
			}
		}
	}

	public class BarOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id: the store area opens the pickup-point screen
			// and the classification icon opens the classification screen.
			switch (v.getId()) {
			case R.id.ll_bar_main_store:
				ActivityUtil.startShopLocationActivity(getActivity());
				break;
			case R.id.iv_bar_main_classification:
				ActivityUtil.startClassifyActivity(getActivity());
				break;

			default:
				break;
			}
		}
	}

	// 提交订单的支付
	private class WeiXinPaykAsyncTask extends AnimAsyncTask<Object, Void, Object> {
		/**
		 * Fetches the payment parameters for an order from the server and hands them to the WeChat
		 * SDK.
		 */
		public WeiXinPaykAsyncTask(Activity context, String loadingText) {
			super(context, loadingText);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Object doInBackground(Object... params) {
			try {
				// Params arrive as order number, amount and order id, all cast to String, matching
				// the execute call in the order dialog.
				String order_no = (String) params[0];
				String pay_amount = (String) params[1];
				String order_id = (String) params[2];
				ResultData<WeiXinPayOrder> mResultData = IssNetLib.getInstance(
						getActivity()).postWeiXinPay(order_no, pay_amount,
						order_id);
				return mResultData;

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object objectData) {
			super.onPostExecute(objectData);
			// A null result, meaning an exception or no response, gives a failure toast. A
			// non-null result proceeds only when AbDialogUtil.isStatus accepts its status.
			if (objectData != null) {
				ResultData<WeiXinPayOrder> mResultData = (ResultData<WeiXinPayOrder>) objectData;
				if (mResultData != null
						&& AbDialogUtil.isStatus(getActivity(),
								mResultData.getStatus())) {
					WeiXinPayOrder mWeiXinPayOrder = mResultData
							.getData();
					if (mWeiXinPayOrder != null) {
					 	// Each field of the PayReq is copied from the server's reply; the app id
					 	// is registered with the SDK before sendReq sends the request.
					 	IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
					    PayReq request = new PayReq();
					    request.appId=mWeiXinPayOrder.getAppid();
					    request.partnerId = mWeiXinPayOrder.getMch_id();
					    request.prepayId= mWeiXinPayOrder.getPrepay_id();
					    request.packageValue = mWeiXinPayOrder.getPackage_value();
					    request.nonceStr= mWeiXinPayOrder.getNonce_str();
					    request.timeStamp= mWeiXinPayOrder.getTimeStamp();
					    request.sign=mWeiXinPayOrder.getSign();
					    //将该app注册到微信
					    msgApi.registerApp(mWeiXinPayOrder.getAppid());
					    msgApi.sendReq(request);
					}
				}
			} else {
				AbToastUtil.showToast(getActivity(), "生成订单失败!");
			}
		}
	}
}
