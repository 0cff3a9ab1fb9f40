/*
 * Shows the order confirmation screen and submits the order in the background. The order arrives
 * as a serializable extra. It fills a list with the order lines, plus a header (pickup point,
 * payment choice, coupon entry) and a footer (totals, coupon discount, store activity). The chosen
 * payment method is kept in the "alipay_type" preference: 2 for the zhifubao row, 9 for the weixin
 * row, 0 for nothing chosen. The click handler reads it back when the order is placed. Coupon
 * picks come back through a monitor callback, and a successful submission notifies several
 * monitors before the screen finishes.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.monitor.ClearShoppingCartMonitor;
import com.fenlazo.market.libraries.util.monitor.ListMonitor;
import com.fenlazo.market.libraries.util.monitor.OrderMonitor;
import com.fenlazo.market.libraries.util.monitor.PlaceOrderMonitor;
import com.fenlazo.market.libraries.util.monitor.UseCouponMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.SplashDb;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.CouponDto;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.model.entity.OrderConfirmation;
import com.fenlazo.market.presentation.model.entity.PlaceAnOrderDto;
import com.fenlazo.market.presentation.model.entity.SplashDto;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.view.adapter.ShoppingAdapter;

import java.util.List;

/***
 * * @className:OrderConfirmationActivity
 * 
 * @Description: 订单确认
 * 
 */
public class OrderConfirmationActivity extends SuperSherlockActivity {

	/**
	 * The order sits under this key inside the bundle stored under DATA_BUNDLE_KEY, so a caller
	 * must nest it that way for init to find it.
	 */
	public final static String DATA_INTENT_KEY = "data_indent_key";
	public final static String DATA_BUNDLE_KEY = "data_bundle_key";
	private ListView lv_order_confirmation;
	private ShoppingAdapter shoppingCarAdapter;

	private Button btn_place_order;
	private TextView tv_order_total_price;
	private OrderConfirmation orderConfirmation;

	private SuborderAsyncTask suborderAsyncTask;

	private UserDb userDb;

	private ImageView iv_zhifubao;
	private ImageView iv_weixin;
	private LinearLayout ll_zhifubao;
	private LinearLayout ll_weixin;
	private LinearLayout ll_coupon;

	private LinearLayout ll_more_payment;

	private TextView tv_number_coupons;
	private TextView tv_coupon_amount;
	private CouponDto coupon;

	private TextView tv_total_price;// 总价
	private TextView tv_coupon_discount; // 优惠券抵扣金额
	private TextView tv_zhifubao_activity;
	private TextView tv_weixin_activity;
	private TextView tv_tihuodian;
	private TextView tv_dizhi;

	/**
	 * Payment code sent to the server, copied from the "alipay_type" preference on each submit: 9
	 * stays 9 and any other non-zero value becomes 2.
	 */
	private int mPayWay = 2;

	private SplashDb splashDb;

	private LinearLayout ll_store_activity;
	private TextView tv_store_activity_intro;
	private TextView tv_store_activity_amount;

	private View view_store_activity_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyAppLication.AddActivity(this);
		setContentView(R.layout.order_confirmation_layout);
		initTitleBar();
		// Order matters here: init inflates the header views that setListener attaches listeners
		// to, so setListener must run after init.
		initfindViewById();
		init();
		setListener();
	}

	protected void initTitleBar() {
		superSeedActionTitle.setText("订单确认");
	}

	/**
	 * 初始化控件
	 */
	protected void initfindViewById() {

		lv_order_confirmation = (ListView) findViewById(R.id.lv_order_confirmation);

		btn_place_order = (Button) findViewById(R.id.btn_place_order);

		tv_order_total_price = (TextView) findViewById(R.id.tv_order_total_price);

	}

	/**
	 * 设置点击事件拉
	 */
	protected void setListener() {

		BtnClick btnClick = new BtnClick();

		btn_place_order.setOnClickListener(btnClick);
		ll_zhifubao.setOnClickListener(btnClick);
		ll_weixin.setOnClickListener(btnClick);
		ll_coupon.setOnClickListener(btnClick);
		ll_more_payment.setOnClickListener(btnClick);

		// The callback is registered under this class's name. It stores the chosen coupon, or null
		// when none is chosen, in the field that the submit click later reads.
		UseCouponMonitor.getInstance().register(
				new UseCouponMonitor.UseCouponMonitorCallback() {

					@Override
					public void AppOperation(CouponDto couponDto) {

						coupon = couponDto;

						if (coupon != null) {

							tv_coupon_amount.setText(couponDto.getCname());
							tv_coupon_discount.setText("￥"
									+ couponDto.getShowname());
							// The coupon's pay value replaces any store-activity amount the
							// adapter was given in init.
							shoppingCarAdapter.setAmount(couponDto
									.getPay_value());
						} else {

							tv_coupon_amount.setText("未使用");
							tv_coupon_discount.setText("￥0");
							// With no coupon, the adapter falls back to the store-activity amount,
							// or to null when there is none, so the discount goes back to what
							// init set.
							if (orderConfirmation != null
									&& orderConfirmation.getStore_activity() != null) {
								shoppingCarAdapter.setAmount(orderConfirmation
										.getStore_activity().getAmount());
							} else {
								shoppingCarAdapter.setAmount(null);
							}
						}
					}
				}, OrderConfirmationActivity.class.getName());

	}

	/**
	 * 初始化数据
	 */
	protected void init() {

		splashDb = new SplashDb(getActivity());

		userDb = new UserDb(getActivity());

		shoppingCarAdapter = new ShoppingAdapter(getActivity());

		// getBundleExtra is dereferenced directly, so the bundle must be present, while the order
		// inside it may be null; the null case is checked next.
		orderConfirmation = (OrderConfirmation) getIntent()
				.getBundleExtra(DATA_BUNDLE_KEY).getSerializable(DATA_INTENT_KEY);

		// When no order is passed, nothing below runs, and the header and footer fields stay null.
		if (orderConfirmation != null) {

			/** 头布局 **/
			View headView = LayoutInflater.from(getActivity()).inflate(
					R.layout.order_confirmation_head, null);

			iv_zhifubao = (ImageView) headView.findViewById(R.id.iv_zhifubao);

			iv_weixin = (ImageView) headView.findViewById(R.id.iv_weixin);

			ll_zhifubao = (LinearLayout) headView.findViewById(R.id.ll_zhifubao);

			ll_weixin = (LinearLayout) headView.findViewById(R.id.ll_weixin);

			ll_coupon = (LinearLayout) headView.findViewById(R.id.ll_coupon);

			ll_more_payment = (LinearLayout) headView.findViewById(R.id.ll_more_payment);

			tv_number_coupons = (TextView) headView
					.findViewById(R.id.tv_number_coupons);

			tv_coupon_amount = (TextView) headView
					.findViewById(R.id.tv_coupon_amount);

			tv_zhifubao_activity = (TextView) headView
					.findViewById(R.id.tv_zhifubao_activity);

			tv_weixin_activity = (TextView) headView
					.findViewById(R.id.tv_weixin_activity);

			tv_tihuodian = (TextView) headView.findViewById(R.id.tv_tihuodian);

			tv_dizhi = (TextView) headView.findViewById(R.id.tv_dizhi);

			/** 尾布局 **/
			View bottomView = LayoutInflater.from(getActivity()).inflate(
					R.layout.order_confirmation_bottom, null);

			tv_total_price = (TextView) bottomView
					.findViewById(R.id.tv_total_price);

			tv_coupon_discount = (TextView) bottomView
					.findViewById(R.id.tv_coupon_discount);

			ll_store_activity = (LinearLayout) bottomView
					.findViewById(R.id.ll_store_activity);

			tv_store_activity_intro = (TextView) bottomView
					.findViewById(R.id.tv_store_activity_intro);

			tv_store_activity_amount = (TextView) bottomView
					.findViewById(R.id.tv_store_activity_amount);
			
			view_store_activity_line=bottomView
					.findViewById(R.id.view_store_activity_line);

			shoppingCarAdapter.setOrderTotalPrice(tv_order_total_price);
			shoppingCarAdapter.setPrice(tv_total_price);

			shoppingCarAdapter.setData(orderConfirmation.getDetailsDtos());

			// Header and footer are added before setAdapter, which older Android versions require.
			lv_order_confirmation.addHeaderView(headView);

			lv_order_confirmation.addFooterView(bottomView);

			lv_order_confirmation.setAdapter(shoppingCarAdapter);

			// The pickup point is looked up by the "site_id" preference, defaulting to 0. When no
			// row is found, the stored "site_name" is shown with an empty address.
			SplashDto splashDto = splashDb.queryOneData(PreferencesUtils
					.loadPrefInt(getActivity(), "site_id", 0));

			if (splashDto != null) {

				tv_tihuodian.setText(splashDto.getTitle());

				tv_dizhi.setText(splashDto.getArea());

			} else {

				tv_tihuodian.setText(PreferencesUtils.loadPrefString(
						getActivity(), "site_name"));
				tv_dizhi.setText("");
			}

			if (orderConfirmation.getActivity() != null) {

				tv_zhifubao_activity.setText(orderConfirmation.getActivity()
						.getZ());

				tv_weixin_activity.setText(orderConfirmation.getActivity()
						.getW());
			}

			// The count label shows the list size, e.g. three coupons give "优惠券(3)".
			if (orderConfirmation.getCoupons() != null) {

				tv_number_coupons.setText("优惠券("
						+ orderConfirmation.getCoupons().size() + ")");
			}

			// A stored 2 keeps the zhifubao row selected and reveals it in place of the "more
			// payment" row. Any other value, including 0 on first use, selects weixin and saves 9.
			// So after this block the preference is never 0.
			int alipay_type = PreferencesUtils.loadPrefInt(getActivity(),
					"alipay_type", 0);
			if (alipay_type == 2) {

				ll_more_payment.setVisibility(View.GONE);

				ll_zhifubao.setVisibility(View.VISIBLE);

				ll_zhifubao
						.setBackgroundColor(getResources().getColor(
								R.color.light_yellow));
				ll_weixin.setBackgroundColor(getResources().getColor(
						R.color.white));
				iv_zhifubao.setAlpha(255);
				iv_weixin.setAlpha(0);

				PreferencesUtils.savePrefInt(getActivity(), "alipay_type", 2);

			} else {

				ll_weixin
						.setBackgroundColor(getResources().getColor(
								R.color.light_yellow));
				ll_zhifubao.setBackgroundColor(getResources().getColor(
						R.color.white));
				iv_zhifubao.setAlpha(0);
				iv_weixin.setAlpha(255);

				PreferencesUtils.savePrefInt(getActivity(), "alipay_type", 9);
			}
			
			// When a store activity exists, its amount is both shown with a "￥" prefix and handed
			// to the adapter, and the coupon callback falls back to that amount.
			if (orderConfirmation.getStore_activity() != null) {
				
				ll_store_activity.setVisibility(View.VISIBLE);
				
				view_store_activity_line.setVisibility(View.VISIBLE);
				
				tv_store_activity_intro.setText(orderConfirmation
						.getStore_activity().getIntro());
				
				tv_store_activity_amount.setText("￥"
						+ orderConfirmation.getStore_activity().getAmount());

				shoppingCarAdapter.setAmount(orderConfirmation
						.getStore_activity().getAmount());
				
			} else {
				
				ll_store_activity.setVisibility(View.GONE);
				
				view_store_activity_line.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 返回当前actitiy
	 */
	protected Activity getActivity() {
		return this;
	}

	/**
	 * activity销毁
	 */
	protected void onDestroy() {
		super.onDestroy();

		// Cancelling with true interrupts a running submission, so a result for a closed screen is
		// not delivered to onPostExecute.
		if (suborderAsyncTask != null) {
			suborderAsyncTask.cancel(true);
		}
	}

	/***
	 * * @className:SuborderAsyncTask
	 * 
	 * @Description: 下单
	 * 
	 */
	private class SuborderAsyncTask extends AnimAsyncTask<Object, Void, Object> {

		/**
		 * Payment code forwarded to PlaceOrderMonitor on success; the two-argument constructor
		 * leaves it at 0.
		 */
		private int paymenType;

		public SuborderAsyncTask(Activity activity, String loadingText,
				int paymenType) {
			super(activity, loadingText);

			this.paymenType = paymenType;
		}

		public SuborderAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}

		@Override
		protected void onPreExecute() { // 在线程执行之前调用
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) { // 子线程
			ResultData<PlaceAnOrderDto> data = null;
			try {
				// Parameters are read by position: user, order lines, payment code, coupon id.
				// Each execute call must pass them in exactly this order and these types.
				UserDto userDto = (UserDto) params[0];
				List<DetailsDto> lis = (List<DetailsDto>) params[1];
				int type = (Integer) params[2];
				String coupon = (String) params[3];
				data = IssNetLib.getInstance(getActivity()).postSuborder(
						userDto, lis, type, coupon);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			// Stays null when either caught exception occurs, which onPostExecute reports as a
			// failed submission.
			return data;
		}

		@Override
		protected void onPostExecute(Object result) { // 在threadWork执行完之后执行，此处应该只有修改ui的操作。
			super.onPostExecute(result);

			// A null result (network or parse failure) only shows a toast. A non-null result whose
			// status check fails, or whose data is null, leaves the screen open.
			if (result != null) {
				ResultData<PlaceAnOrderDto> resultData = (ResultData<PlaceAnOrderDto>) result;
				if (resultData != null
						&& AbDialogUtil.isStatus(getActivity(),
								resultData.getStatus())) {

					PlaceAnOrderDto placeAnOrderDto = resultData.getData();

					if (placeAnOrderDto != null) {

						/**
						 * 清空购物车 发布监听 清空购物车界面
						 */
						ClearShoppingCartMonitor.getInstance()
								.IssuedMonitor(true);

						/**
						 * 发布订单提交成功的监听
						 */
						PlaceOrderMonitor.getInstance().IssuedMonitor(true,
								placeAnOrderDto, coupon, paymenType);

						// After clearing the cart and announcing the new order, list and order
						// monitors are notified and the screen closes. These notices go out only
						// when the returned order data is non-null.
						ListMonitor.getInstance().IssuedMonitor(0, 0);

						OrderMonitor.getInstance().IssuedMonitor(false);

						getActivity().finish();
					}
				}
			} else {
				AbToastUtil.showToast(getActivity(), "提交订单失败!");
			}
		}
	}

	class BtnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Each case matches a view ID registered in setListener. The two payment cases keep
			// the row highlight, icon alpha and preference in step, so all three must change
			// together.
			switch (v.getId()) {
			case R.id.ll_weixin:

				ll_weixin.setBackgroundColor(getResources().getColor(
						R.color.light_yellow));

				ll_zhifubao.setBackgroundColor(getResources().getColor(
						R.color.white));
				iv_zhifubao.setAlpha(0);
				iv_weixin.setAlpha(255);

				PreferencesUtils.savePrefInt(getActivity(), "alipay_type", 9);

				break;
			case R.id.ll_more_payment:

				// Reveals the zhifubao row but does not select it; the preference is unchanged
				// until that row is tapped.
				ll_more_payment.setVisibility(View.GONE);

				ll_zhifubao.setVisibility(View.VISIBLE);

				break;

			case R.id.ll_zhifubao:

				ll_zhifubao.setBackgroundColor(getResources().getColor(
						R.color.light_yellow));

				ll_weixin.setBackgroundColor(getResources().getColor(
						R.color.white));

				iv_zhifubao.setAlpha(255);

				iv_weixin.setAlpha(0);

				PreferencesUtils.savePrefInt(getActivity(), "alipay_type", 2);

				break;

			case R.id.ll_coupon:

				if (orderConfirmation != null) {

					// The coupon screen gets the current coupon's id, or "0" when none is chosen,
					// together with the order's coupon list.
					if (coupon != null) {

						ActivityUtil.startUseCouponsActivity(getActivity(),
								coupon.getId(), orderConfirmation.getCoupons());

					} else {

						ActivityUtil.startUseCouponsActivity(getActivity(),
								"0", orderConfirmation.getCoupons());
					}
				}

				break;

			case R.id.btn_place_order: // 提交订单

				// Reads back the value written by init or the payment rows. For example, after
				// tapping weixin it holds 9, so mPayWay becomes 9 and 9 is sent.
				int alipay_type = PreferencesUtils.loadPrefInt(getActivity(),
						"alipay_type", 0);
				if (alipay_type == 0) {

					AbToastUtil.showToast(getActivity(), "请选择支付方式");

				} else {

					if (alipay_type == 9) {

						mPayWay = 9;

					} else {

						mPayWay = 2;
					}

					// The stored user is passed as the first task parameter.
					UserDto userDto = userDb.queryData();

					// A new task is created on each tap, and the field keeps the latest one for
					// onDestroy to cancel.
					suborderAsyncTask = new SuborderAsyncTask(getActivity(),
							"正在提交订单...", mPayWay);

					// A chosen coupon sends its id; otherwise "0" is sent.
					if (coupon != null) {

						suborderAsyncTask.execute(userDto,
								orderConfirmation.getDetailsDtos(), mPayWay,
								coupon.getId());
					} else {

						if (orderConfirmation != null) {

							suborderAsyncTask.execute(userDto,
									orderConfirmation.getDetailsDtos(),
									mPayWay, "0");
						}
					}
				}
				break;
			}
		}
	}
}
