/*
 * Runs the coupon center screen, which fetches the claimable coupons for the current user and city
 * and shows them in a one-column sectioned grid. It also lets the user redeem a coupon code from a
 * dialog. initData wires the RecyclerView, adapter and span lookup, then sends the first list
 * request through registerMessageListener, whose callbacks switch between the loading, empty,
 * error and content states. The adapter reports a selected ticket id through handleSidebarAd, and
 * that id is kept in lastTicketId. lastTicketId is sent with the paged request that loadTicketPage
 * issues whenever a "share_success" message arrives on the "share_key" EventBus channel. The
 * subscription is created in initListeners and removed in onDestroy.
 */
package com.fenlazo.market.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jalvazo.customerview.bus.EventBus;
import com.jalvazo.customerview.decoration.RecyclerItemDecoration;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.view.sectionedrecyclerview.SectionedSpanSizeLookup;
import com.fenlazo.market.presentation.adapter.TicketAdapter;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.CouponEntity;
import com.fenlazo.market.presentation.entity.ReturnStatusEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.TicketCenterBean;
import com.fenlazo.market.presentation.navigation.ActivityStack;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.monitor.CouponMonitor;

import java.util.List;

import rx.Observable;
import rx.Observer;

public class TicketCenter extends BaseActivity implements TicketAdapter.TicketSelectListener {
	private RecyclerView recyclerView;
	private TicketAdapter adapter;
	/**
	 * Stays empty until the adapter reports a ticket through handleSidebarAd, and loadTicketPage
	 * sends it as it is.
	 */
	private String lastTicketId = "";
	private Observable<String> shareSubscriber;
	private GridLayoutManager layoutManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_center);
		initParams();
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void initParams() {
		setDefaultStatusBar();
		setCenterTitle("领券中心");
		setRightTextVisible(true);
		setRightText("兑换优惠券");
		// The right title button opens a dialog with a single text field for a coupon code.
		getRightClickLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(getCurrentActivity()).inflate(
						R.layout.get_coupon_layout, null);
				final EditText couponInput = (EditText) view
						.findViewById(R.id.ed_coupon);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getCurrentActivity());
				builder.setTitle("兑换优惠券");
				builder.setView(view);
				builder.setPositiveButton("兑换",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// An empty code only shows a toast and sends nothing. The dialog
								// still closes, because AlertDialog dismisses itself on any button
								// press.
								if (StringUtil.isEmpty(couponInput.getText()
										.toString())) {
									ToastUtil
											.show(MyAppLication.getInstance(),
													"请输入优惠券码");
								} else {
									onMessage(couponInput.getText().toString());
								}
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
	}

	/**
	 * Posts the code with the stored USER_ID to the coupon endpoint and parses the reply as a
	 * ReturnStatusEntity. The loading indicator shown in StartToParse is dismissed by both the
	 * success and failure handlers.
	 */
	public void onMessage(String coupon) {
		String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID");
		AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity())
				.getCouponParams(userId, coupon);
		AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(
				"http://www.shop.example/index.php?controller=simple&action=getcoupon",
				params, ReturnStatusEntity.class,
				new IHttpResponseCallBack() {

					@Override
					public void StartToParse() {
						showLoading2(null);
					}

					@Override
					public void SucceedParseBean(Object obj) {
						ReturnStatusEntity entity = (ReturnStatusEntity) obj;
						dismissLoading();
						if (entity != null) {
							// On a true code, the coupon list screen is told to refresh through
							// EventBus if it is already on the stack, and then it is opened.
							// CouponMonitor is told the coupons changed, with a null entity, and
							// this screen finishes.
							if (entity.isCode()) {
								//判断我的优惠券界面是否启动，若是则刷新
								if (ActivityStack.getInstance().hasActivity(MyCouponActivity.class)) {
									EventBus.getInstance().post("REFRESHMYCOUPON",
											"REFRESHMYCOUPON");
								}
								Navigator
										.openMyCoupon(getCurrentActivity());
								CouponMonitor
										.getInstance().notifyCouponChanged((CouponEntity) null);
								finish();
							}
							// The server message is shown whether or not the code was accepted. A
							// null entity leaves the user with no message at all.
							DialogUtil.showDialog(getCurrentActivity(),
									"", entity.getMessage(), true, null);
						}
					}

					@Override
					public void FailedParseBean(String error) {
						dismissLoading();
						ToastUtil.show(
								MyAppLication.getInstance(),
								getResources().getString(
										R.string.network_anomaly));
					}

					@Override
					public void EndToParse() {
					}
				});
	}

	@Override
	protected void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.rv_ticket_center);
	}

	@Override
	protected void initListeners() {
		shareSubscriber = EventBus.getInstance().register("share_key", String.class);
		shareSubscriber.subscribe(new Observer<String>() {
			@Override
			public void onCompleted() {
			}
			@Override
			public void onError(Throwable throwable) {
			}
			@Override
			public void onNext(String msg) {
				if (TextUtils.equals(msg, "share_success")) {
					loadTicketPage("", "");
				}
			}
		});
	}

	@Override
	protected void initData() {
		recyclerView.addItemDecoration(new RecyclerItemDecoration(this));
		recyclerView.setHasFixedSize(true);

		// One span and orientation 1 (vertical) make the grid a plain list, while
		// SectionedSpanSizeLookup sets how many spans each row takes.
		layoutManager = new GridLayoutManager(this, 1);
		layoutManager.setOrientation(1);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new TicketAdapter(this);
		adapter.setTicketSelectListener(this);
		recyclerView.setAdapter(adapter);

		// The lookup is built from the adapter and the manager, so both must exist before it is
		// attached.
		SectionedSpanSizeLookup spanSizeLookup = new SectionedSpanSizeLookup(adapter, layoutManager);
		layoutManager.setSpanSizeLookup(spanSizeLookup);
		// Sends the first list request, and the screen shows no coupons until it answers.
		registerMessageListener();

	}

	private void loadTicketPage(final String couponId, String lastCoupunSort) {
		String userId = PreferenceUtil.getString(this, "USER_ID","0");
		String city_id = PreferenceUtil.getString(this,"city_id");
		// Uses the fallback user id "0" when none is stored, along with the last reported ticket
		// id, a count of 10 and the stored city id.
		AbRequestParams params = RequestParamsBuilder.getInstance(this).getTicketPageParams(userId,
				lastTicketId, 10, city_id, "");
		IHttpResponseCallBack callBack = new IHttpResponseCallBack() {
			@Override
			public void StartToParse() {
			}
			@Override
			public void SucceedParseBean(Object obj) {
				StatusAndPageEntity entity = (StatusAndPageEntity) obj;
			}
			@Override
			public void FailedParseBean(String error) {
			}
			@Override
			public void EndToParse() {
			}
		};
		AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.TICKET_CENTER_PAGE, params,
				StatusAndPageEntity.class, callBack);

	}

	private void registerMessageListener() {
		String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID","0");
		String city_id = PreferenceUtil.getString(getCurrentActivity(),
				"city_id");
		String user_token = PreferenceUtil.getString(getCurrentActivity(),
				"USER_TOKEN", "0");
		AbRequestParams params = RequestParamsBuilder.getInstance(this).getTicketCenterParams(
				userId, "10", city_id, user_token);
		IHttpResponseCallBack httpResponseCallBack = new IHttpResponseCallBack() {

			@Override
			public void StartToParse() {
				showDefaultLoading();
			}

			@Override
			public void SucceedParseBean(Object obj) {
				TicketCenterBean entity = (TicketCenterBean) obj;
				hideAllStates();
				// Status code 1 means there are no coupons, and the server's message is shown as
				// the empty state. Any other code shows the data, but an empty or null list leaves
				// the screen blank after hideAllStates.
				if (entity != null && entity.getStatus() != null) {
					if (entity.getStatus().getCode() == 1) {
						showNoData(entity.getStatus().getMessage());
					} else {
						List<TicketCenterBean.DataEntity> ticketList = entity.getData();
						if (ticketList != null && !ticketList.isEmpty()) {
							// The hongbao field of the reply is passed to the adapter together
							// with the list.
							adapter.setData(ticketList,entity.hongbao);
						}
					}
				}
			}

			@Override
			public void FailedParseBean(String error) {
				// The retry button repeats this same request, and its params are rebuilt from
				// preferences on each attempt.
				showNetworkError();
				getRetryButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						registerMessageListener();
					}
				});
			}

			@Override
			public void EndToParse() {
			}
		};
		AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.TICKET_CENTER, params,
				TicketCenterBean.class, httpResponseCallBack);
	}

	@Override
	public void handleSidebarAd(String ticketId) {
		// Recorded for the next loadTicketPage call.
		lastTicketId = ticketId;
	}

	@Override
	protected void onDestroy() {
		if (shareSubscriber != null) {
			// Unregisters with the same key and observable, so share messages no longer reach this
			// screen once it is destroyed.
			EventBus.getInstance().unregister("share_key", shareSubscriber);
		}
		super.onDestroy();
	}
}
