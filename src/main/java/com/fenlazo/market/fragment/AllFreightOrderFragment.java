/*
 * Shows a paged list of freight orders in a pull-to-refresh RecyclerView and sends order actions
 * to the server. Loading is lazy: onLoadData wires the list and makes the first request. Later
 * requests come from pull-down refresh, load-more, or a message on event-bus key 4. Every list
 * request goes through loadOrders, which stores its state code with setPageIndex and reads it back
 * in the callbacks to decide between replacing and appending data and how to report failure.
 * submitOrderAction and submitWithDialog post to key 4 when the status code is 0, which makes this
 * fragment's own subscriber reload the list.
 */
package com.fenlazo.market.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvazo.customerview.bus.EventBus;
import com.jalvazo.customerview.decoration.SpaceItemDecoration;
import com.jalvazo.customerview.refreshlayout.RefreshViewHolder;
import com.jalvazo.customerview.refreshlayout.XRefreshLayout;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.AllFreightOrderActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.adapter.FreightOrderAdapter;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.entity.AllSendOrderSingleEntity;
import com.fenlazo.market.presentation.entity.OrderEntity;
import com.fenlazo.market.presentation.entity.PlaceAnOrderEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * Implements RefreshDelegate so the XRefreshLayout calls onRefresh and onLoadMore on this
 * fragment.
 */
@SuppressLint("ValidFragment")
public class AllFreightOrderFragment extends LazyLoadFragment implements XRefreshLayout.RefreshDelegate {
	/**
	 * Set from getActivity in onCreateContentView. Every request, toast and dialog uses it.
	 */
	private Context context;

	private XRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private FreightOrderAdapter adapter;

	/**
	 * Page cursor shared by all list requests. It is reset to 1 for refreshes, raised before a
	 * load-more, and lowered again when that page fails or comes back empty.
	 */
	private int pageNumber = 1;

	/**
	 * Kept so onDestroy can unregister it from the bus.
	 */
	private Observable<Integer> eventSubscription;

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View statusView = createContentView(R.layout.fragment_all_freight_order, inflater, container, savedInstanceState);
		context = getActivity();
		bindStateViews(statusView);
		initRefreshAndEvents();
		return statusView;
	}

	private void bindStateViews(View rootView) {
		refreshLayout = (XRefreshLayout) rootView.findViewById(R.id.bla_all_freight_order);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_all_freight_order);
	}

	private void initRefreshAndEvents() {
		refreshLayout.setDelegate(this);
		refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getActivity(), true));

		// Any Integer posted on key 4 triggers the reload; its value is ignored. The subscriber
		// resets to page 1 and loads with state 444.
		eventSubscription = EventBus.getInstance().register(4, Integer.class);
		eventSubscription.subscribe(new Observer<Integer>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onNext(Integer integer) {
				pageNumber = 1;
				loadOrders(444);
			}

			@Override
			public void onError(Throwable e) {

			}
		});
	}

	@Override
	protected void onLoadData() {
		// The list is wired here rather than in onCreateContentView, so recyclerView has no
		// adapter until the lazy load runs.
		adapter = new FreightOrderAdapter(getActivity());
		adapter.setFragment(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.addItemDecoration(new SpaceItemDecoration(20));
		recyclerView.setAdapter(adapter);
		loadOrders(111);
	}

	/**
	 * 请求加载订单接口
	 *
	 * @param state 111首次加载, 222上拉加载, 333下拉刷新, 444事件刷新
	 */
	private void loadOrders(int state) {
		// The state is stored before the request so every callback below can branch on it.
		setPageIndex(state);
		// The user id is read from preferences under the key USER_ID and sent with the current
		// pageNumber.
		String userID = PreferenceUtil.getString(context, "USER_ID");
		AbRequestParams params = RequestParamsBuilder
				.getInstance(context)
				.freightOrderListParams(userID, pageNumber);

		AbHttpUtil.getInstance(context).postAndParsedBean(ApiUrls.FREIGHT_ORDER_LIST, params,
				AllSendOrderSingleEntity.class, new IHttpResponseCallBack() {

					@Override
					public void StartToParse() {
						// A first load hides the refresh layout behind the loading state. An event
						// refresh shows loading over the list as it stands.
						if (getPageIndex() == 111) {
							showLoading();
							refreshLayout.setVisibility(View.GONE);
						} else if (getPageIndex() == 444) {
							showLoading();
						}

					}

					@Override
					public void EndToParse() {

					}

					@Override
					public void FailedParseBean(String content) {

						// Both refresh indicators are stopped whatever started the request. A
						// load-more failure lowers the page it had raised, so 3 goes back to 2 and
						// the next attempt asks for the same page. The retry button after a
						// first-load failure starts again from page 1.
						stopRefreshing();
						hideState();
						if (getPageIndex() == 111) {
							showError();
							getRetryButton().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									pageNumber = 1;
									loadOrders(111);
								}
							});
						} else if (getPageIndex() == 222) {
							pageNumber--;
							ToastUtil.show(context, "加载失败");
						} else if (getPageIndex() == 333) {
							ToastUtil.show(context, "刷新失败");
						} else if (getPageIndex() == 444) {
							ToastUtil.show(context, "刷新失败");
						}
					}

					@Override
					public void SucceedParseBean(Object bean) {
						handleOrderList((AllSendOrderSingleEntity) bean);
					}

					public void handleOrderList(AllSendOrderSingleEntity resultBean) {

						hideState();
						stopRefreshing();
						if (resultBean == null) {
							return;
						}
						// When the status check fails, a first load shows the server's message as
						// the empty state, and a load-more rolls back its page.
						boolean b = StatusChecker.check(context, false, false, resultBean.getStatus());
						if (!b) {
							if (getPageIndex() == 111 && resultBean.getStatus() != null) {
								showEmpty(resultBean.getStatus().getMessage());
							} else if (getPageIndex() == 222) {
								pageNumber--;
							}

							return;
						}
						List<AllSendOrderSingleEntity.DataEntity> data = resultBean.getData();
						// An empty page in a replacing state clears the list, resets to page 1 and
						// shows the status message. An empty load-more only rolls back the page.
						if (data == null || data.isEmpty()) {

							if (getPageIndex() == 111 ||
									getPageIndex() == 444 ||
									getPageIndex() == 333) {
								pageNumber = 1;
								adapter.clear();
								if (resultBean.getStatus() != null) {
									showEmpty(resultBean.getStatus().getMessage());
								}
							} else if (getPageIndex() == 222) {
								pageNumber--;
							}
							return;
						}
						// Makes the layout visible again after a first load hid it.
						refreshLayout.setVisibility(View.VISIBLE);
						if (getPageIndex() == 111 ||
								getPageIndex() == 444 ||
								getPageIndex() == 333) {
							// States 111, 333 and 444 replace the list; 222 appends the new page.
							adapter.setData(data);
						} else if (getPageIndex() == 222) {
							adapter.addData(data);
						}
					}
				});
	}

	/**
	 * Posts an action for one order. The loading dialog belongs to the host activity, so
	 * getActivity is checked for null and the cast needs an AllFreightOrderActivity.
	 */
	public void submitOrderAction(String id ) {
		AbRequestParams params = RequestParamsBuilder
				.getInstance(context)
				.orderActionParams(id);

		AbHttpUtil.getInstance(context).postAndParsedBean(ApiUrls.ORDER_ACTION, params,
				StatusAndPageEntity.class, new IHttpResponseCallBack() {

					@Override
					public void StartToParse() {
						if (((AllFreightOrderActivity) getActivity()) != null) {
							((AllFreightOrderActivity) getActivity()).showLoading2(null);
						}

					}

					@Override
					public void EndToParse() {
						if (((AllFreightOrderActivity) getActivity()) != null) {
							((AllFreightOrderActivity) getActivity()).dismissLoading();
						}
					}

					@Override
					public void FailedParseBean(String content) {
						ToastUtil.show(context, "网络不给力,请重试");
					}

					@Override
					public void SucceedParseBean(Object bean) {
						handleStatus((StatusAndPageEntity) bean);
					}

					public void handleStatus(StatusAndPageEntity resultBean) {
						if (resultBean != null && resultBean.getStatus() != null) {
							if (resultBean.getStatus().getCode() == 0) {
								// On code 0, posting to key 4 makes this fragment reload the list
								// at page 1. The server message is toasted whenever a status is
								// present.
								EventBus.getInstance().post(4, 4);
							}
							ToastUtil.show(context, resultBean.getStatus().getMessage());

						}
					}
				});
	}

	/**
	 * Same flow as submitOrderAction, except the server message appears in a dialog instead of a
	 * toast.
	 */
	public void submitWithDialog(String btn, String orderId, String id) {
		AbRequestParams params = RequestParamsBuilder
				.getInstance(context)
				.orderButtonParams(btn, orderId, id);

		AbHttpUtil.getInstance(context).postAndParsedBean(ApiUrls.ORDER_BUTTON_ACTION, params,
				StatusAndPageEntity.class, new IHttpResponseCallBack() {

					@Override
					public void StartToParse() {
						if (((AllFreightOrderActivity) getActivity()) != null) {
							((AllFreightOrderActivity) getActivity()).showLoading2(null);
						}
					}

					@Override
					public void EndToParse() {
						if (((AllFreightOrderActivity) getActivity()) != null) {
							((AllFreightOrderActivity) getActivity()).dismissLoading();
						}
					}

					@Override
					public void FailedParseBean(String content) {
						ToastUtil.show(context, "网络不给力,请重试");
					}

					@Override
					public void SucceedParseBean(Object bean) {
						handleStatus((StatusAndPageEntity) bean);
					}

					public void handleStatus(StatusAndPageEntity resultBean) {
						if (resultBean != null && resultBean.getStatus() != null) {
							if (resultBean.getStatus().getCode() == 0) {
								EventBus.getInstance().post(4, 4);
							}
							DialogUtil.showDialog(context, "", resultBean.getStatus().getMessage(),
									true, null);
						}
					}
				});
	}

	/**
	 * 单表下单
	 *
	 * @param orderId
	 * @param type
	 * @param item
	 */
	public void placeOrder(final String orderId, String orderId1, String type, final OrderEntity item) {
		// Does not refresh the list. When the status check passes and item is non-null, it builds
		// a PlaceAnOrderEntity from the item's id, order number and real amount and opens payment
		// with it.
		AbRequestParams params = RequestParamsBuilder
				.getInstance(context)
				.placeOrderParams(orderId, orderId1, type);

		AbHttpUtil.getInstance(context).postAndParsedBean(ApiUrls.PLACE_ORDER, params,
				StatusAndPageEntity.class, new IHttpResponseCallBack() {
					@Override
					public void StartToParse() {
						if (((AllFreightOrderActivity) getActivity()) != null) {
							((AllFreightOrderActivity) getActivity()).showLoading2(null);
						}
					}

					@Override
					public void EndToParse() {
						if (((AllFreightOrderActivity) getActivity()) != null) {
							((AllFreightOrderActivity) getActivity()).dismissLoading();
						}
					}

					@Override
					public void FailedParseBean(String content) {
						ToastUtil.show(context, "网络不给力,请重试");
					}

					@Override
					public void SucceedParseBean(Object bean) {
						handleStatus((StatusAndPageEntity) bean);
					}

					public void handleStatus(StatusAndPageEntity resultBean) {
						if (resultBean != null && resultBean.getStatus() != null) {
							boolean b = StatusChecker.check(context, true, false, resultBean.getStatus());
							if (b) {
								if (item != null) {

									PlaceAnOrderEntity entity = new PlaceAnOrderEntity();
									entity.setId(item.getId());
									entity.setOrder_no(item.getOrder_no());
									entity.setPrice(item.getReal_amount());
									Navigator.startPayment(context, entity, "from_allcountrypei_page", entity.getOrder_no());
								}
							}
						}
					}
				});
	}


	@Override
	public void onRefresh(XRefreshLayout refreshLayout) {
		// A pull-down refresh always restarts from page 1.
		pageNumber = 1;
		loadOrders(333);
	}

	@Override
	public boolean onLoadMore(XRefreshLayout refreshLayout) {
		// The page is raised before the request. The failure and empty paths lower it again.
		pageNumber++;
		loadOrders(222);
		return true;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering key 4 stops the bus from delivering reloads to this destroyed fragment.
		if (eventSubscription != null) {
			EventBus.getInstance().unregister(4, eventSubscription);
		}
	}

	/**
	 * Ends both the pull-down and the load-more indicators, since the callbacks do not track which
	 * one is active.
	 */
	private void stopRefreshing() {
		refreshLayout.endRefreshing();
		refreshLayout.endLoadingMore();
	}

}
