/*
 * Shows one nationwide-delivery order and lets the user act on it. initData reads the order id and
 * calls loadOrderDetails, whose response goes to fillOrderDetails; that method caches orderDetails
 * and sets the status button from its order_code. Tapping the button starts payOrder, refundOrder
 * or onMessage, and the last two post event key 4 on success. The reload subscriber catches that
 * event and fetches the page again, and the countdown's finish does the same. When the response
 * carries a hongbao, a 5-second handler task rotates the share icon, and HongBaoClickListener
 * either rotates it back or opens the share screen.
 */
package com.fenlazo.market.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvazo.customerview.bus.EventBus;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.PermissionUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.appbase.view.dialog.confirm.ConfirmDialog2;
import com.fenlazo.market.appbase.view.listview.NoScrollListview;
import com.fenlazo.market.presentation.adapter.OrderGoodsAdapter;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.entity.AllSendOrderSingleDetailEntity;
import com.fenlazo.market.presentation.entity.HongBaoEntity;
import com.fenlazo.market.presentation.entity.PlaceAnOrderEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.view.widgets.countdown.MyAnticlockwise;

import rx.Observable;
import rx.Observer;

/**
 * 功能：全国送订单详情页
 */
@SuppressLint("NewApi")
public class AllFreightOrderDetailsActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout contentLayout;//主布局
	private TextView phoneText;//联系电话
	private TextView storeText;//商家信息
	private LinearLayout countdownLayout;//倒计时布局
	private MyAnticlockwise countdownView;//倒计时
	private NoScrollListview goodsListView;//商品列表
	private TextView topayableAmountText;//商品总金额标题文字
	private TextView payableAmountText;//商品总金额
	private TextView toRealFreightText;//商家配送标题文字
	private TextView realFreightText;//配送金额
	private TextView topromotionsText;//优惠折扣标题文字
	private TextView promotionsText;//优惠金额
	private TextView actualPayTitleText;//实付款标题文字
	private TextView actualPayText;//实际支付文字
	private TextView statusingButton;//状态按钮
	private TextView createTimeText;//创建时间
	private TextView mobileText;//支付手机号
	private TextView deliveryTypeText;//提货方式
	private TextView payTypeText;//支付方式
	private ImageView serviceTelephoneIcon;//客服电话
	private ImageView shareIcon;//分享图标
	
	private String orderId;//订单id
	private OrderGoodsAdapter goodsAdapter;//商品列表适配器
	
	/**
	 * Null until the first successful fill. The status-button handler and payOrder read it, so
	 * before data arrives a button tap does nothing.
	 */
	private AllSendOrderSingleDetailEntity.DataEntity.OrderDetailsEntity orderDetails;
	
	private Observable<Integer> reloadSubscriber;//刷新事件的订阅者
	private Observable<String> shareSubscriber;//分享成功后通知UI事件的订阅者
	
	private boolean animating = false;//分享按钮是否处于旋转后的状态
	
	/**
	 * The init calls run in this order on purpose. initListeners attaches to views found by
	 * initViews, and initData starts the first load, which writes into those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_freight_order_details);
		initParams();
		initViews();
		initListeners();
		initData();
	}
	
	/**
	 * 初始化参数
	 */
	@Override
	protected void initParams() {
		setDefaultStatusBar();
		setCenterTitle("全国送订单详情");
	}
	
	/**
	 * 初始化View
	 */
	@Override
	protected void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.ll_all_freight_order_details_layout);
		phoneText = (TextView) findViewById(R.id.tv_all_freight_order_details_phone);
		storeText = (TextView) findViewById(R.id.tv_all_freight_order_details_store);
		countdownLayout = (LinearLayout) findViewById(R.id.ll_all_freight_order_details_countdown);
		countdownView = (MyAnticlockwise) findViewById(R.id.ak_all_freight_order_details_countdown);
		goodsListView = (NoScrollListview) findViewById(R.id.lv_all_freight_order_details_goodlist);
		topayableAmountText = (TextView) findViewById(R.id.tv_all_freight_order_details_price_text);
		payableAmountText = (TextView) findViewById(R.id.tv_all_freight_order_details_price);
		toRealFreightText = (TextView) findViewById(R.id.tv_all_freight_order_details_freigh_text);
		realFreightText = (TextView) findViewById(R.id.tv_all_freight_order_details_freight);
		topromotionsText = (TextView) findViewById(R.id.tv_all_freight_order_details_discount_text);
		promotionsText = (TextView) findViewById(R.id.tv_all_freight_order_details_discount);
		actualPayTitleText = (TextView) findViewById(R.id.tv_all_freight_order_details_actual_pay_text);
		actualPayText = (TextView) findViewById(R.id.tv_all_freight_order_details_actual_pay);
		statusingButton = (TextView) findViewById(R.id.tv_all_freight_order_details_statusing);
		createTimeText = (TextView) findViewById(R.id.tv_all_freight_order_details_create_time);
		mobileText = (TextView) findViewById(R.id.tv_all_freight_order_details_mobile);
		deliveryTypeText = (TextView) findViewById(R.id.tv_all_freight_order_details_delivery_type);
		payTypeText = (TextView) findViewById(R.id.tv_all_freight_order_details_pay_type);
		serviceTelephoneIcon = (ImageView) findViewById(R.id.iv_all_freight_order_details_service_telephone);
		shareIcon = (ImageView) findViewById(R.id.iv_all_freight_order_details_share);
		
		// The adapter is set once here. Every later load only swaps its data through setData, so
		// the list view keeps the same adapter.
		goodsAdapter = new OrderGoodsAdapter(getCurrentActivity());
		goodsListView.setAdapter(goodsAdapter);
	}

	/**
	 * 初始化监听器
	 */
	@Override
	protected void initListeners() {
		serviceTelephoneIcon.setOnClickListener(this);
		statusingButton.setOnClickListener(this);
		
		//刷新该页面事件的订阅者和其订阅
		reloadSubscriber = EventBus.getInstance().register(4, Integer.class);
		reloadSubscriber.subscribe(new Observer<Integer>() {

			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onNext(Integer t) {
				loadOrderDetails(444);
			}

			@Override
			public void onError(Throwable e) {
				
			}
		});
		
		//分享成功后通知UI事件的订阅者和其订阅
		shareSubscriber = EventBus.getInstance().register("share_key", String.class);
		shareSubscriber.subscribe(new Observer<String>() {

			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onNext(String t) {
				// Only the exact payload "share_success" hides the share icon, and any other
				// string is ignored. The null check covers events that arrive before initViews has
				// run.
				if(TextUtils.equals(t, "share_success")){
					if(shareIcon != null)
						shareIcon.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Throwable e) {
				
			}
		});
		
		countdownView.setOnTimeCompleteListener(new MyAnticlockwise.CountdownCompleteListener() {
			
			@Override
			public void onTimeComplete() {
				// When the payment countdown reaches zero, the page re-fetches so that the status
				// and button come from the server instead of the stale data.
				loadOrderDetails(444);
			}
		});
	}
	
	/**
	 * 初始化填充数据
	 */
	@Override
	protected void initData() {
		ScreenUtil.init(getCurrentActivity());
		// The order id must be read before loadOrderDetails, because the request parameters are
		// built from this field.
		orderId = getIntent().getExtras().getString("orderId");
		loadOrderDetails(111);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_all_freight_order_details_service_telephone://客服电话
				// The dialog lists a single number, so which is always 0 and items[which] is that
				// number.
				final String[] items = {getCurrentActivity().getResources().getString(R.string.customer_service_telephone)};
				AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());
				builder.setTitle("联系客服");
				builder.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The call is started only if the permission check passes. Any
							// exception from the check or from startActivity is swallowed, so the
							// tap then does nothing.
							if(PermissionUtil.checkPermission(getCurrentActivity(), "android.permission.CALL_PHONE", "com.fenlazo.market")){
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + items[which]));  
								startActivity(intent);
							}
						} catch (Exception e) {
							
						}
					}
				});
				builder.create().show();
				break;
			case R.id.tv_all_freight_order_details_statusing://状态按钮
				// The action depends on order_code: -1 starts payment, 1 asks for a refund after
				// confirmation, and 2 confirms receipt after confirmation. Any other code does
				// nothing here.
				if(orderDetails != null && orderDetails.getStatusing() != null){
					if(orderDetails.getStatusing().getOrder_code() == -1){//去支付
						// With no stored login the user id falls back to "0" and the token to an
						// empty string, and the request is sent anyway.
						String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
						String token = PreferenceUtil.getString(getCurrentActivity(), "USER_TOKEN", "");
						payOrder(userId, orderDetails.getId(), token);
					}else if(orderDetails.getStatusing().getOrder_code() == 1){//申请退款
						DialogUtil.showConfirmDialog(getCurrentActivity(), "", "是否申请退款?",
								new ConfirmDialog2.ButtonClickListener() {
							
							@Override
							public void onCancel() {
								
							}
							
							@Override
							public void onConfirm() {
								String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
								String token = PreferenceUtil.getString(getCurrentActivity(), "USER_TOKEN", "");
								// orderDetails is read when the dialog is confirmed, not when it
								// opens, so a reload in between sends the newer order id.
								refundOrder(userId, orderDetails.getId(), token);
							}
						});
					}else if(orderDetails.getStatusing().getOrder_code() == 2){//确认收货
						DialogUtil.showConfirmDialog(getCurrentActivity(), "", "您是否已收到该订单商品?",
								new ConfirmDialog2.ButtonClickListener() {
							
							@Override
							public void onCancel() {
								
							}
							
							@Override
							public void onConfirm() {
								// Confirming receipt sends only the order id, with no user id or
								// token.
								onMessage(orderDetails.getId());
							}
						});
					}
				}
				
				break;
		}
	}
	
	/**
	 * 加载订单详情数据
	 */
	private void loadOrderDetails(final int state){
		// The state is stored on the activity and read back later by the callbacks through
		// getState(). A second call made before the first response arrives overwrites the state
		// the first callback will see.
		setState(state);
		String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
		AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).buildOrderDetailsParams(userId, orderId);
		AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.ALL_FREIGHT_ORDER_DETAILS, params, AllSendOrderSingleDetailEntity.class, new IHttpResponseCallBack() {
			
			@Override
			public void StartToParse() {
				showDefaultLoading();
				// On the first load (111) the content is hidden behind the loading view. On a
				// reload (444) the old content stays visible.
				if(getState() == 111)
					contentLayout.setVisibility(View.GONE);
			}
			
			@Override
			public void SucceedParseBean(Object obj) {
				handleDetailsResponse((AllSendOrderSingleDetailEntity) obj);
			}
			
			public void handleDetailsResponse(AllSendOrderSingleDetailEntity response){
				// Clears the loading view first, so every path below starts from a clean state.
				hideAllStates();
				if(response != null){
					if(StatusChecker.check(getCurrentActivity(), false, false, response.getStatus())){
						
						if(response != null && response.getData() != null){
							// Goods are loaded only when order_details is present, but the content
							// is made visible in either case. fillOrderDetails then skips its
							// fields if order_details is null.
							if(response.getData().getOrder_details() != null)
								goodsAdapter.setData(response.getData().getOrder_details().getOrder_goods());
							
							contentLayout.setVisibility(View.VISIBLE);
							fillOrderDetails(response.getData());
						}
					}else{
						// If the response has a failed status with a status object, its message is
						// shown as the no-data view. If the status is null, nothing is shown after
						// the loading view is cleared.
						if(response.getStatus() != null){
							showNoData(response.getStatus().getMessage());
						}
					}
				}
			}
			
			@Override
			public void FailedParseBean(String error) {
				hideAllStates();
				// A network failure on the first load hides the content and shows an error view,
				// whose retry button loads again as a first load. On a reload only a toast appears
				// and the old content stays.
				if(getState() == 111){
					contentLayout.setVisibility(View.GONE);
					showNetworkError();
					getRetryButton().setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							loadOrderDetails(111);
						}
					});
				}else{
					ToastUtil.show(getCurrentActivity(), getResources().getString(R.string.network_anomaly));
				}
			}
			
			@Override
			public void EndToParse() {
				
			}
		});
	}
	
	/**
	 * 根据响应数据填充页面
	 * @param response
	 */
	private void fillOrderDetails(final AllSendOrderSingleDetailEntity.DataEntity response){
		// Cached here so the button handlers and payOrder use the order from the latest fill.
		orderDetails = response.getOrder_details();
		if(orderDetails != null){
			phoneText.setText(orderDetails.getMobile());
			storeText.setText(orderDetails.getAddress());
			// completion_time is split into minutes and seconds to fit the mm分ss秒 format. For
			// example, 125 gives minute 2 and second 5.
			if(orderDetails.getCompletion_time() > 0){
				long minute = orderDetails.getCompletion_time() / 60;
				long second = orderDetails.getCompletion_time() % 60;
				countdownLayout.setVisibility(View.VISIBLE);
				// The colours are read as string resources and passed as text to the countdown
				// view, not as colour ints.
				String colorRed = getCurrentActivity().getResources().getString(R.string.dark_red);
				String colorBlack = getCurrentActivity().getResources().getString(R.string.text_dark_gary);
				countdownView.setTimeFormat("请在", "mm分ss秒", "内完成支付,超时交易将被取消.", colorRed, colorBlack);
				countdownView.setCountdown(minute, second);
				countdownView.start();
			}else{
				countdownLayout.setVisibility(View.GONE);
				// Stopped when the time is zero so that a countdown started by an earlier fill
				// does not keep running after a reload.
				countdownView.stop();
			}
			topayableAmountText.setText(orderDetails.getTopayable_amounts());
			payableAmountText.setText(orderDetails.getPayable_amount());
			toRealFreightText.setText(orderDetails.getToreal_freight());
			realFreightText.setText(orderDetails.getReal_freight());
			topromotionsText.setText(orderDetails.getTopromotions());
			promotionsText.setText(orderDetails.getPromotions());
			actualPayText.setText(orderDetails.getReal_amount());
			
			AllSendOrderSingleDetailEntity.DataEntity.OrderDetailsEntity.StatusingEntity status = orderDetails.getStatusing();
			
			if(status != null){
				// The button text comes from the server for every code, including codes for which
				// the button is then hidden.
				statusingButton.setText(status.getOrder_status_button_text());
				// Codes -1, 1 and 2 give an orange, enabled button. Code 6 and any code not listed
				// give a grey, disabled button. Codes 3, 4 and 7 hide the button.
				if((status.getOrder_code() == -1) || (status.getOrder_code() == 1)
						|| (status.getOrder_code() == 2)){
					statusingButton.setVisibility(View.VISIBLE);
					statusingButton.setBackgroundResource(R.drawable.btn_bg_orange);
					statusingButton.setTextColor(getCurrentActivity().getResources().getColor(R.color.white));
					ViewUtil.setEnabled(statusingButton, true);
				}else if(status.getOrder_code() == 6){
					statusingButton.setVisibility(View.VISIBLE);
					statusingButton.setTextColor(getCurrentActivity().getResources().getColor(R.color.gray));
					statusingButton.setBackgroundResource(R.drawable.selector_pintuan_expressinfo);
					ViewUtil.setEnabled(statusingButton, false);
				}else if((status.getOrder_code() == 3) || (status.getOrder_code() == 4)
						|| (status.getOrder_code() == 7)){
					statusingButton.setVisibility(View.GONE);
				}else{
					statusingButton.setVisibility(View.VISIBLE);
					statusingButton.setTextColor(getCurrentActivity().getResources().getColor(R.color.gray));
					statusingButton.setBackgroundResource(R.drawable.selector_pintuan_expressinfo);
					ViewUtil.setEnabled(statusingButton, false);
				}
				
				// The payment type is shown only for codes 1, 2, 3, 6 and 7. When status is null
				// this block is skipped and payTypeText keeps its layout default.
				if((status.getOrder_code() == 1) || (status.getOrder_code() == 2)
						|| (status.getOrder_code() == 3) || (status.getOrder_code() == 6)
						|| (status.getOrder_code() == 7)){
					payTypeText.setVisibility(View.VISIBLE);
					payTypeText.setText("支付方式:" + orderDetails.getPay_type_str());
				}else{
					payTypeText.setVisibility(View.GONE);
				}
			}
			createTimeText.setText("下单时间:" + orderDetails.getCreate_time());
			// The same order mobile field fills both the contact phone above and this
			// payment-phone line.
			mobileText.setText("支付手机号:" + orderDetails.getMobile());
			deliveryTypeText.setText("提货方式:" + orderDetails.getDelivery_type_text());
			
			if(response.getHongbao() != null){
				shareIcon.setVisibility(View.VISIBLE);
				shareIcon.setOnClickListener(new HongBaoClickListener(response.getHongbao()));
				// The icon's first rotation starts 5 seconds after the fill. Each fill that has a
				// hongbao posts the task again.
				MyAppLication.getHandler().postDelayed(shareAnimationTask, 5000);
			}else{
				shareIcon.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The countdown is stopped and the animation task is removed because the handler belongs
		// to the application and would otherwise keep firing. Both subscribers are unregistered
		// with the same keys they were registered under.
		super.onDestroy();
		//销毁倒计时
		if(countdownView != null)
			countdownView.stop();
		//移除分享图标动画任务
		MyAppLication.getHandler().removeCallbacks(shareAnimationTask);
		//注销订阅者
		if(reloadSubscriber != null)
			EventBus.getInstance().unregister(4, reloadSubscriber);
		if(shareSubscriber != null)
			EventBus.getInstance().unregister("share_key", shareSubscriber);
	}
	
	/**
	 * 支付该订单
	 * @param userId
	 * @param orderId
	 * @param token
	 */
	private void payOrder(String userId, String orderId, String token){
		// The server is called first, and the payment screen opens only if its status check
		// passes. The order passed on is built from the cached details, using real_amount as the
		// price.
		AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).buildPayOrderParams(userId, orderId, token);
		AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.PAY_ORDER, params, StatusAndPageEntity.class, new IHttpResponseCallBack() {
			
			@Override
			public void StartToParse() {
				showLoading2(null);
			}
			
			@Override
			public void SucceedParseBean(Object obj) {
				handleStatusResponse((StatusAndPageEntity) obj);
			}
			
			public void handleStatusResponse(StatusAndPageEntity response){
				dismissLoading();
				if(response != null && response.getStatus() != null){
					// The check here uses true as its second argument, while the detail load uses
					// false.
					if(StatusChecker.check(getCurrentActivity(), true, false, response.getStatus())){
						// Guards against tapping before any data has loaded, in which case nothing
						// opens even though the server accepted the request.
						if(orderDetails != null){
							PlaceAnOrderEntity order = new PlaceAnOrderEntity();
							order.setId(orderDetails.getId());
							order.setOrder_no(orderDetails.getOrder_no());
							order.setPrice(orderDetails.getReal_amount());
							Navigator.startPayment(getCurrentActivity(), order, "from_allcountrypei_page", order.getOrder_no());
						}
					}
				}
			}
			
			@Override
			public void FailedParseBean(String error) {
				ToastUtil.show(getCurrentActivity(), "网络不给力,请重试");
				dismissLoading();
			}
			
			@Override
			public void EndToParse() {
				
			}
		});
	}
	
	/**
	 * 该订单申请退款
	 * @param userId
	 * @param orderId
	 * @param token
	 */
	private void refundOrder(String userId, String orderId, String token){
		// On code 0 the page reloads through event key 4. The server message is shown in a dialog
		// whatever the code is.
		AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).buildRefundOrderParams(userId, orderId, token);
		AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.REFUND_ORDER, params, StatusAndPageEntity.class, new IHttpResponseCallBack() {
			
			@Override
			public void StartToParse() {
				showLoading2(null);
			}
			
			@Override
			public void SucceedParseBean(Object obj) {
				handleStatusResponse((StatusAndPageEntity) obj);
			}
			
			public void handleStatusResponse(StatusAndPageEntity response){
				dismissLoading();
				if(response != null && response.getStatus() != null){
					if(response.getStatus().getCode() == 0){
						EventBus.getInstance().post(4, 4);
					}
					DialogUtil.showMessageDialog(getCurrentActivity(), "", response.getStatus().getMessage(), true, null);
				}
			}
			
			@Override
			public void FailedParseBean(String error) {
				ToastUtil.show(getCurrentActivity(), "网络不给力,请重试");
				dismissLoading();
			}
			
			@Override
			public void EndToParse() {
				
			}
		});
	}
	
	/**
	 * 确认收货
	 * @param orderId
	 */
	public void onMessage(String orderId){
		// This uses the same flow as refundOrder, but the server message is shown as a toast
		// instead of a dialog.
		AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).buildConfirmReceiptParams(orderId);
		AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.CONFIRM_RECEIPT, params, StatusAndPageEntity.class, new IHttpResponseCallBack() {
			
			@Override
			public void StartToParse() {
				showLoading2(null);
			}
			
			@Override
			public void SucceedParseBean(Object obj) {
				handleStatusResponse((StatusAndPageEntity) obj);
			}
			
			public void handleStatusResponse(StatusAndPageEntity response){
				dismissLoading();
				if(response != null && response.getStatus() != null){
					if(response.getStatus().getCode() == 0){
						EventBus.getInstance().post(4, 4);
					}
					ToastUtil.show(getCurrentActivity(), response.getStatus().getMessage());
				}
			}
			
			@Override
			public void FailedParseBean(String error) {
				ToastUtil.show(getCurrentActivity(), "网络不给力,请重试");
				dismissLoading();
			}
			
			@Override
			public void EndToParse() {
				
			}
		});
	}
	
	/**
	 * Each tap while the icon is rotated only turns it back and schedules the next rotation. A tap
	 * while it is upright opens the hongbao share screen.
	 */
	private class HongBaoClickListener implements View.OnClickListener{
		private HongBaoEntity hongBao;
		
		public HongBaoClickListener(HongBaoEntity hongBao){
			this.hongBao = hongBao;
		}

		@Override
		public void onClick(View v) {
			if(animating){
				// The next automatic rotation is scheduled 5 seconds later, because
				// shareAnimationTask cancelled its own repeat when it finished.
				MyAppLication.getHandler().postDelayed(shareAnimationTask, 5000);
				// The rotation goes from -180 back to 0 around a pivot at 80% of the icon's width
				// and height, the same pivot used for the outward turn.
				RotateAnimation rotateAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.8f, RotateAnimation.RELATIVE_TO_SELF, 0.8f);
				rotateAnimation.setDuration(500);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setFillBefore(false);
				rotateAnimation.setStartOffset(0);
				rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// animating is cleared only when the return animation ends, so a tap
						// during these 500 ms is handled as another rotate-back.
						animating = false;
					}
				});
				shareIcon.startAnimation(rotateAnimation);
			}else{
				// With no hongbao entity the upright tap does nothing.
				if(hongBao != null)
					Navigator.showHongBaoShare(getCurrentActivity(), hongBao, 2, R.drawable.hongbao);
			}
		}
	}
	
	/**
	 * The task turns the share icon 180° and keeps it there. It then waits for a tap to turn it
	 * back, after which HongBaoClickListener reschedules it.
	 */
	Runnable shareAnimationTask = new Runnable() {
		
		@Override
		public void run() {
			// The task reposts itself before animating, but onAnimationEnd removes that pending
			// post about 500 ms later. In practice each post gives one rotation.
			MyAppLication.getHandler().postDelayed(this, 5000);
			
			RotateAnimation rotateAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.8f, RotateAnimation.RELATIVE_TO_SELF, 0.8f);
			rotateAnimation.setDuration(500);
			rotateAnimation.setFillAfter(true);
			rotateAnimation.setStartOffset(0);
			shareIcon.startAnimation(rotateAnimation);
			rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Marks the icon as rotated so the next tap turns it back instead of opening
					// the share screen.
					animating = true;
					MyAppLication.getHandler().removeCallbacks(shareAnimationTask);
				}
			});
		}
	};
}
