/*
 * Shows a paged, pull-to-refresh list of the user's orders for one order type, and sends order
 * actions and repayments for rows in that list. The lazy first load, both refresh-layout callbacks
 * and event-bus events all go through requestOrders. Each request records a page-index code: 111
 * for first load, 222 for load more, 333 for pull refresh and 444 for a bus-triggered reload. The
 * shared orderListCallback reads that code back to pick loading views, to replace or append rows,
 * and to report failures. pageNo and hasMore are shared by all these paths.
 */
package com.fenlazo.market.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.bus.EventBus;
import com.jalvazo.customerview.refreshlayout.RefreshViewHolder;
import com.jalvazo.customerview.refreshlayout.XRefreshLayout;
import com.valvavia.cyvelix.ZaldaRixActivity;
import com.easemob.EMCallBack;
import com.cyvelix.init.CYVELIXConfig;
import com.umeng.analytics.MobclickAgent;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.OrderActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.PermissionUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.adapter.OrderAdapter;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.entity.GetHistoryInfoEntity;
import com.fenlazo.market.presentation.entity.OrderEntity;
import com.fenlazo.market.presentation.entity.PlaceAnOrderEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.util.List;

import rx.Observer;

/**
 * 我的订单页面。
 */
@SuppressLint("ValidFragment")
public class OrderFragment extends LazyLoadFragment implements XRefreshLayout.RefreshDelegate {

	/**
	 * Cleared when a load-more page comes back empty, which stops onLoadMore from sending further
	 * requests. First load and pull refresh set it back to true.
	 */
	public boolean hasMore = true;
	private RecyclerView recyclerView;
	private OrderAdapter adapter;
	private XRefreshLayout refreshLayout;
	private Context context;
	/**
	 * Stream registered on the event bus under orderType in registerEvents; onDestroy unregisters
	 * it with the same key.
	 */
	private rx.Observable<Integer> subscription;
	private View rootView;

	/**
	 * Page name given to the analytics start and end calls in onResume and onPause, so the two
	 * calls pair up.
	 */
	private final String tag2 = "OrderFragment";

	/**
	 * 当前要加载的页数
	 */
	private int pageNo = 1;

	/**
	 * 订单类型
	 */
	private int orderType = 0;

	/**
	 * Instantiates a new order fragment.
	 */
	public OrderFragment() {
	}


	/**
	 * orderType is set on the field before the fragment is attached. It picks which orders are
	 * requested and is also the event-bus key.
	 */
	public static OrderFragment newInstance(int orderType) {
		OrderFragment fragment = new OrderFragment();
		fragment.orderType = orderType;
		return fragment;
	}

	/**
	 *
	 * @Description:绑定控件
	 * @param rootView
	 * @return void
	 */
	private void bindStateViews(View rootView) {
		// Must run after context is set, because the adapter and the layout manager are built with
		// it. The adapter also gets this fragment, and its service click opens the service popup
		// with that order's pickup code.
		refreshLayout = (XRefreshLayout) rootView.findViewById(R.id.bla_my_order);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_my_order);
		adapter = new OrderAdapter(context);
		adapter.setOnOrderServiceListener(new OrderAdapter.OnOrderServiceListener() {
			@Override
			public void onServiceClick(String pickupCode) {
				showServiceDialog(pickupCode);
			}
		});
		adapter.setFragment(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setAdapter(adapter);
	}

	/**
	 * 客服按钮显示。
	 *
	 * @param pickupCode 提货码。
	 */
	private void showServiceDialog(final String pickupCode) {
		View view = rootView;
		View contentView = View.inflate(getActivity(), R.layout.service_dialog, null);
		LinearLayout llOnline = (LinearLayout) contentView.findViewById(R.id.tv_service_online);
		LinearLayout llCall = (LinearLayout) contentView.findViewById(R.id.tv_service_call);
		TextView tvCancel = (TextView) contentView.findViewById(R.id.btn_service_cancel);
		RelativeLayout rlClose = (RelativeLayout) contentView.findViewById(R.id.rl_service_close);

		// The popup is sized to the full display width and height in pixels, so it covers the
		// whole screen.
		int width = getActivity().getResources().getDisplayMetrics().widthPixels;
		int height = getActivity().getResources().getDisplayMetrics().heightPixels;

		final PopupWindow popupWindow = new PopupWindow(contentView, width, height);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		//OnClick
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.tv_service_online://在线客服。直接进入聊天页面。
						// With no pickup code, the chat screen is opened through the config entry
						// point. Otherwise the chat activity gets a plain-text send intent, so
						// code 123 is sent as the text 提货码: 123.
						if (StringUtil.isEmpty(pickupCode)) {
							CYVELIXConfig.INSTANCE.startZaldaRixActivity(getActivity());
						} else {
							Intent intent = new Intent(getActivity(), ZaldaRixActivity.class);
							intent.setAction(Intent.ACTION_SEND);
							intent.putExtra(Intent.EXTRA_TEXT, "提货码: " + pickupCode);
							intent.setType("text/plain");
							getActivity().startActivity(intent);
						}
						break;
					case R.id.tv_service_call://客服电话。直接打电话。
						// The call is only placed when the permission check passes. Any exception
						// from the check or from starting the call is caught and dropped, so the
						// tap then has no visible effect.
						try {
							if (PermissionUtil.checkPermission(getActivity(), "android.permission.CALL_PHONE", "com.fenlazo.market")) {
								Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "4000000000"));
								getActivity().startActivity(phoneIntent);
							}
						} catch (Exception e) {
						}
						break;
					case R.id.btn_service_cancel://取消
						popupWindow.dismiss();
						break;
					case R.id.rl_service_close://关闭
						popupWindow.dismiss();
						break;
				}
				// Every branch reaches this line, so a tap on any of the four views closes the
				// popup.
				popupWindow.dismiss();
			}

		};

		llOnline.setOnClickListener(l);
		llCall.setOnClickListener(l);
		tvCancel.setOnClickListener(l);
		rlClose.setOnClickListener(l);
		ColorDrawable dw = new ColorDrawable(0x30000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 *
	 * @Description:订阅刷新事件。
	 * @return void
	 */
	private void registerEvents() {
		// The refresh layout calls this fragment's onRefresh and onLoadMore only after the
		// delegate is set here, which needs refreshLayout already bound.
		refreshLayout.setDelegate(this);
		// 设置下拉刷新和上滚动加载更多的风格
		refreshLayout.setRefreshViewHolder(new RefreshViewHolder(context, true));
		subscription = EventBus.getInstance().register(orderType, Integer.class);
		subscription.subscribe(new Observer<Integer>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(Integer t) {
				// A bus event restarts from page 1 with code 444. The order type sent in the event
				// is used, not this fragment's own orderType.
				pageNo = 1;
				requestOrders(444, pageNo, t);
			}


		});

	}

	/**
	 * Called on every result and failure, so whichever indicator the request started stops
	 * spinning.
	 */
	private void stopRefreshing() {
		refreshLayout.endRefreshing();
		refreshLayout.endLoadingMore();
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// The order matters: bindStateViews needs context, and registerEvents needs the views it
		// binds.
		rootView = this.createContentView(R.layout.activity_order_layout, inflater, container, savedInstanceState);
		context = getActivity();
		bindStateViews(rootView);
		registerEvents();

		return rootView;
	}


	@Override
	public void onLoadData() {
		// First load uses code 111, which hides the list and shows the loading state until the
		// response arrives.
		hasMore = true;

		requestOrders(111, pageNo, orderType);
	}

	/**
	 * 我的订单请求.
	 */
	public void requestOrders(int pageIndex, int pageno, int orderType) {
		// The code set here is what orderListCallback later reads through getPageIndex. A newer
		// request replaces it, so a late response is handled with the newest request's code.
		setPageIndex(pageIndex);

		// USER_ID falls back to 0 when nothing is stored.
		String userId = PreferenceUtil.getString(context, "USER_ID", "0");
		String userToken = PreferenceUtil.getString(context, "USER_TOKEN");

		AbRequestParams params = RequestParamsBuilder.getInstance(context)
				.getOrderListParams(userId, userToken, pageno, orderType);

		AbHttpUtil.getInstance(context).postAndParsedBean(ApiUrls.ORDER_LIST,
				params, GetHistoryInfoEntity.class, orderListCallback);
	}

	private IHttpResponseCallBack<GetHistoryInfoEntity> orderListCallback = new IHttpResponseCallBack() {

		@Override
		public void StartToParse() {
			// Only first load hides the list. A bus reload shows loading over the list, and pull
			// refresh and load more rely on the refresh layout's own indicators.
			if (getPageIndex() == 111) {
				showLoading();
				refreshLayout.setVisibility(View.GONE);

			} else if (getPageIndex() == 444) {
				showLoading();
			}

		}

		@Override
		public void SucceedParseBean(Object result) {
			handleOrderList((GetHistoryInfoEntity) result);
		}

		@Override
		public void FailedParseBean(String errorMsg) {
			stopRefreshing();
        	hideState();
			// First load shows an error view whose retry starts again at page 1. A failed load
			// more undoes its page increment, so pageNo 3 goes back to 2 and the next scroll asks
			// for page 3 again. The refreshes only show a toast.
			if (getPageIndex() == 111) {
				showError();
				getRetryButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						pageNo = 1;
						requestOrders(111, pageNo, orderType);
					}
				});
			} else if (getPageIndex() == 222) {
				pageNo = pageNo - 1;
				ToastUtil.show(context, "加载失败");
			} else if (getPageIndex() == 333) {
				ToastUtil.show(context, "刷新失败");
			} else if (getPageIndex() == 444) {
				ToastUtil.show(context, "刷新失败");
			}
		}

		@Override
		public void EndToParse() {

		}

		public void handleOrderList(GetHistoryInfoEntity result) {
			// 隐藏加载显示。
			hideState();
			stopRefreshing();
			// A null result leaves the current rows and visibility as they are, after loading has
			// been hidden.
			if (result == null) {
				return;
			}
			// Status code 1 shows the server message in the empty state and leaves the adapter's
			// rows untouched.
			if (result.getStatus() != null && result.getStatus().getCode()==1) {
				if (result.getStatus()!=null) {
					showEmpty(result.getStatus().getMessage());
				}
				return;
			}
			List<OrderEntity> list = result.getData();
			// A non-empty page replaces the rows for codes 111, 333 and 444, and is appended for
			// load more.
			if (list != null && !list.isEmpty()) {

				refreshLayout.setVisibility(View.VISIBLE);
				if (getPageIndex() == 111 || getPageIndex() == 444 || getPageIndex() == 333) {
					adapter.setData(list);
				} else if (getPageIndex() == 222) {
					adapter.addData(list);
				}
			} else {
				// An empty reload clears the rows and shows the status message. An empty load more
				// marks the end and steps pageNo back, so it points at the last page that had
				// data.
				if (getPageIndex() == 111 || getPageIndex() == 444 || getPageIndex() == 333) {
					pageNo = 1;
					adapter.clear();
					if (result.getStatus()!=null) {
						showEmpty(result.getStatus().getMessage());
					}
				} else if (getPageIndex() == 222) {
					hasMore = false;
					pageNo = pageNo - 1;
				}
			}

		}

	};

	/* 
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(XRefreshLayout refreshLayout) {
		hasMore = true;
		// A pull refresh always restarts from page 1 and lets load more run again.
		pageNo = 1;
		requestOrders(333, pageNo, orderType);
	}

	/* 
	 * 上滚动加载更多。
	 */
	@Override
	public boolean onLoadMore(XRefreshLayout refreshLayout) {
		// The return value tells the layout whether a page request was sent. Once hasMore is
		// false, nothing more is requested until a refresh or first load resets it.
		if (hasMore) {
			pageNo++;
			requestOrders(222, pageNo, orderType);
		}
		return hasMore;
	}

	public void logout() {
		MyAppLication.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int i, String s) {
			}

			@Override
			public void onError(int i, String s) {
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters with the same key used in registerEvents, so bus events stop reaching this
		// fragment after it is destroyed.
		EventBus.getInstance().unregister(orderType, subscription);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume started with the same tag2 name.
		MobclickAgent.onPageEnd(tag2); //统计页面
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		logout();
		MobclickAgent.onPageStart(tag2); //统计页面
		MobclickAgent.onResume(context);
	}

	public void sendOrderAction(String orderId, String orderNo, String price) {
		// The action request carries the order id, order number and price.
		AbRequestParams params = RequestParamsBuilder.getInstance(context)
				.getOrderActionParams(orderId, orderNo, price);

		AbHttpUtil.getInstance(context).postAndParsedBean(ApiUrls.ORDER_ACTION, params,
				StatusAndPageEntity.class, new IHttpResponseCallBack() {

					@Override
					public void StartToParse() {
							// The host activity is cast to OrderActivity to show and hide its
							// loading dialog. The null check skips this when the fragment has no
							// activity.
							if (((OrderActivity)getActivity())!=null)
								((OrderActivity)getActivity()).showLoading2(null);
					}

					@Override
					public void SucceedParseBean(Object result) {
						handleStatusResult((StatusAndPageEntity) result);
					}

					@Override
					public void EndToParse() {
						if (((OrderActivity)getActivity())!=null)
							((OrderActivity)getActivity()).dismissLoading();
					}

					@Override
					public void FailedParseBean(String errorMsg) {
						// A failed request only shows a toast. The loading dialog is closed in
						// EndToParse.
						ToastUtil.show(context, "网络不给力,请重试");
					}
				});
	}

	/**
	 * 再次支付请求
	 *
	 * @param orderEntity 订单。成功后用于发起支付。
	 */
	public void repayOrder(String orderId, String paysort, String price, final OrderEntity orderEntity) {
		// The orderEntity is not sent in the request; it is kept for handleRepayResult to start
		// payment once the repay call succeeds.
		AbRequestParams params = RequestParamsBuilder.getInstance(context)
				.getRepayParams(orderId, paysort, price);

		AbHttpUtil.getInstance(context).postAndParsedBean(ApiUrls.ORDER_REPAY,
				params, StatusAndPageEntity.class, new IHttpResponseCallBack() {

					@Override
					public void StartToParse() {
							if (((OrderActivity)getActivity())!=null)
								((OrderActivity)getActivity()).showLoading2(null);
					}

					@Override
					public void SucceedParseBean(Object result) {
						handleRepayResult((StatusAndPageEntity) result, orderEntity);
					}

					@Override
					public void EndToParse() {
						if (((OrderActivity)getActivity())!=null)
							((OrderActivity)getActivity()).dismissLoading();
					}

					@Override
					public void FailedParseBean(String errorMsg) {
						ToastUtil.show(context, "网络不给力,请重试");
					}
				});

	}

	protected void handleRepayResult(StatusAndPageEntity result, OrderEntity orderEntity) {
		if (result != null) {
			if (result.getStatus() != null) {
				// Payment starts only when StatusChecker accepts the status and an order was
				// given. The pay request uses the order's id, number and real amount, not data
				// from the repay response.
				if (!StatusChecker.check(context, true, false, result.getStatus())) {
					return;
				}
				if (orderEntity != null) {
					PlaceAnOrderEntity placeAnOrderEntity = new PlaceAnOrderEntity();
					placeAnOrderEntity.setId(orderEntity.getId());
					placeAnOrderEntity.setOrder_no(orderEntity.getOrder_no());
					placeAnOrderEntity.setPrice(orderEntity.getReal_amount());
					Navigator.startPay(context, placeAnOrderEntity, "goods", placeAnOrderEntity.getOrder_no());
				}


			}
		}
	}

	/**
	 * 订单操作请求的结果
	 *
	 * @param result
	 */
	protected void handleStatusResult(StatusAndPageEntity result) {
		if (result != null) {

			if (result.getStatus() != null) {

				// On success, bus events are posted on keys 1 and 4 with those same values. Any
				// OrderFragment registered under order type 1 or 4 then reloads from page 1 with
				// code 444.
				if (result.getStatus().getCode() == 0) {
					// 操作成功，通知订单列表刷新
					EventBus.getInstance().post(1, 1);
					EventBus.getInstance().post(4, 4);
				}
				// The server's message is shown in a dialog whatever the status code is.
				DialogUtil.showDialog(context, "", result.getStatus().getMessage(), true, null);
			}

		}

	}


}
