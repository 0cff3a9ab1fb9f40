/*
 * Shows a confirmation screen for redeeming a points-mall item passed in through the launching
 * intent, lets the user pick WeChat or Alipay when the item also costs cash, and submits the
 * order. The chosen payment method lives in the shared preference alipay_type (2 or 9), which
 * init, the click handler and the task's result handler all read and write. Pressing confirm
 * starts a NetworkAsyncTask in mode 0 to place the order. For a cash item, its result then either
 * starts a second task in mode 1 to fetch WeChat prepay data and send a PayReq, or hands the order
 * to AlipayPresenter, whose callback opens the pay results screen.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.monitor.RefreshCardMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.SplashDb;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.IntegralMallDto;
import com.fenlazo.market.presentation.entity.PlaceAnOrderEntity;
import com.fenlazo.market.presentation.model.entity.SplashDto;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.model.entity.WeiXinPayOrder;
import com.fenlazo.market.presentation.presenter.alipay.AlipayPresenter;
import com.fenlazo.market.presentation.presenter.alipay.PayResult;

public class BuyPointActivity extends SuperSherlockActivity implements View.OnClickListener {
	/**
	 * Keys the launcher must use: the intent carries a Bundle under INDENT_BUNDLE_KEY, and that
	 * bundle holds the serialized IntegralMallDto under INDENT_INTENT_KEY; init reads both with no
	 * fallback.
	 */
	public static final String INDENT_BUNDLE_KEY = "indent_bundle_key";
	public static final String INDENT_INTENT_KEY = "indent_intent_key";

	private UserDb userDb;
	private SplashDb splashDb;

	private Button btn_buypoint_confirm;
	private EditText et_exchange_name, et_exchange_phone, et_exchange_id_card, et_exchange_address;
	private TextView tv_buypoint_tihuodian, tv_buypoint_dizhi, tv_buypoint_name, tv_buypoint_point;
	private LinearLayout ll_exchange_information, ll_zhifubao, ll_weixin, ll_more_payment, ll_zhifufangshi;
	private ImageView iv_zhifubao, iv_weixin;
	private RelativeLayout rl_zhifufangshi;
	/**
	 * The item being redeemed, read once in init; every later step checks it for null and skips
	 * its work when it is missing.
	 */
	private IntegralMallDto integralMallDto;
	private AlipayPresenter mZhifubaoPresenter;
	/**
	 * Both tasks are kept so onDestroy can cancel them; the order task runs in mode 0 and
	 * weiXinAsyncTask in mode 1.
	 */
	private NetworkAsyncTask pointsExchangeAsyncTask;
	private NetworkAsyncTask weiXinAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buypoint_confirm_layout);
		MyAppLication.AddActivity(BuyPointActivity.this);
		// Views must be looked up before setListener and init touch them, so this order of calls
		// is required.
		initTitleBar();
		initfindViewById();
		setListener();
		init();
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected void initTitleBar() {
		superSeedActionTitle.setText("提交");
	}

	@Override
	protected void initfindViewById() {
		ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
		ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
		iv_zhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		rl_zhifufangshi = (RelativeLayout) findViewById(R.id.rl_zhifufangshi);
		ll_zhifufangshi = (LinearLayout) findViewById(R.id.ll_zhifufangshi);
		ll_more_payment = (LinearLayout) findViewById(R.id.ll_more_payment);
		tv_buypoint_tihuodian = (TextView) findViewById(R.id.tv_buypoint_tihuodian);
		tv_buypoint_dizhi = (TextView) findViewById(R.id.tv_buypoint_dizhi);
		tv_buypoint_name = (TextView) findViewById(R.id.tv_buypoint_name);
		tv_buypoint_point = (TextView) findViewById(R.id.tv_buypoint_point);
		et_exchange_name = (EditText) findViewById(R.id.et_exchange_name);
		et_exchange_phone = (EditText) findViewById(R.id.et_exchange_phone);
		et_exchange_id_card = (EditText) findViewById(R.id.et_exchange_id_card);
		et_exchange_address = (EditText) findViewById(R.id.et_exchange_address);
		btn_buypoint_confirm = (Button) findViewById(R.id.btn_buypoint_confirm);
		ll_exchange_information = (LinearLayout) findViewById(R.id.ll_exchange_information);
	}

	@Override
	protected void setListener() {
		btn_buypoint_confirm.setOnClickListener(this);
		ll_zhifubao.setOnClickListener(this);
		ll_weixin.setOnClickListener(this);
		ll_more_payment.setOnClickListener(this);

		// Alipay results arrive through this callback; a null PayResult is ignored, otherwise the
		// pay results screen is opened with it.
		mZhifubaoPresenter = new AlipayPresenter(this, new AlipayPresenter.PaySucceedResult() {
			@Override
			public void payResult(PayResult payresult) {
                if (payresult != null)
                    ActivityUtil.startPayResultsActivity(BuyPointActivity.this.getActivity(), payresult);
			}
		});
	}

	@Override
	protected void init() {
		userDb = new UserDb(getActivity());
		splashDb = new SplashDb(getActivity());

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(INDENT_BUNDLE_KEY);
		// getBundleExtra returns null when the key is absent, so every caller must supply the
		// bundle for this lookup to succeed.
		integralMallDto = (IntegralMallDto) bundle.getSerializable(INDENT_INTENT_KEY);

		// Any positive cash price shows both payment-method containers; a price of zero or less
		// hides them and the item is paid in points only.
		if (integralMallDto != null) {
			// 是否需要支付现金
			if (integralMallDto.getPrice() > 0) {
				rl_zhifufangshi.setVisibility(View.VISIBLE);
				ll_zhifufangshi.setVisibility(View.VISIBLE);
			} else {
				rl_zhifufangshi.setVisibility(View.GONE);
				ll_zhifufangshi.setVisibility(View.GONE);
			}

			// 取货点
			SplashDto splashDto = splashDb.queryOneData(PreferencesUtils.loadPrefInt(getActivity(), "site_id", 0));
			// The pickup point is looked up by the site_id preference (0 when unset); if no stored
			// record matches, the cached site_name is shown and the address line is cleared.
			if (splashDto != null) {
				tv_buypoint_tihuodian.setText(splashDto.getTitle());
				tv_buypoint_dizhi.setText(splashDto.getArea());
			} else {
				tv_buypoint_tihuodian.setText(PreferencesUtils.loadPrefString(getActivity(), "site_name"));
				tv_buypoint_dizhi.setText("");
			}

			// 商品名称
			tv_buypoint_name.setText(integralMallDto.getPname());

			// 商品价格
			if (integralMallDto.getPrice() > 0) {
				tv_buypoint_point.setText("￥" + integralMallDto.getPrice() + "+" + integralMallDto.getShop_price() + "积分币");
			} else {
				tv_buypoint_point.setText(integralMallDto.getShop_price() + "积分币");
			}

			// 是否需要填写兑换信息
			if (integralMallDto.getGet_type() == 3) {
				// Only get_type 3 shows the name, phone, ID card and address inputs; for other
				// types they stay hidden, but their text, possibly empty, is still sent on
				// confirm.
				ll_exchange_information.setVisibility(View.VISIBLE);
			} else {
				ll_exchange_information.setVisibility(View.GONE);
			}

			// 支付方式
			int alipay_type = PreferencesUtils.loadPrefInt(getActivity(), "alipay_type", 0);
			// Only a saved value of 2 keeps Alipay selected and reveals its row at once; any other
			// value, including the default 0, selects WeChat and rewrites the preference to 9, so
			// after init it holds 2 or 9.
			if (alipay_type == 2) {
				ll_more_payment.setVisibility(View.GONE);
				ll_zhifubao.setVisibility(View.VISIBLE);
				ll_zhifubao.setBackgroundColor(getResources().getColor(R.color.light_yellow));
				ll_weixin.setBackgroundColor(getResources().getColor(R.color.white));
				// The check icons are shown or hidden through alpha: 255 for the selected method
				// and 0 for the other.
				iv_zhifubao.setAlpha(255);
				iv_weixin.setAlpha(0);
				PreferencesUtils.savePrefInt(getActivity(), "alipay_type", 2);
			} else {
				ll_weixin.setBackgroundColor(getResources().getColor(R.color.light_yellow));
				ll_zhifubao.setBackgroundColor(getResources().getColor(R.color.white));
				iv_zhifubao.setAlpha(0);
				iv_weixin.setAlpha(255);
				PreferencesUtils.savePrefInt(getActivity(), "alipay_type", 9);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 确认提交
			case R.id.btn_buypoint_confirm:
				// A user who is not logged in is sent to the login screen instead of submitting.
				if (userDb.isLogin()) {
					UserDto userDto = userDb.queryData();
					if (integralMallDto != null && userDto != null) {
						// 取货点
						int storeid = PreferencesUtils.loadPrefInt(getActivity(), "site_id", 0);
						// 城市ID
						String city_id = PreferencesUtils.loadPrefString(getActivity(), "city_id");
						// 支付方式
						int alipay_type = PreferencesUtils.loadPrefInt(getActivity(), "alipay_type", 0);

						if (integralMallDto != null) {
							// Pay way sent to the server: 1 for points-only items, otherwise taken
							// from the saved method. For example, price > 0 with alipay_type 9
							// gives 9, and with 2 or the default 0 gives 2.
							int mPayWay = 0;
							// 如果需要花钱
							if (integralMallDto.getPrice() > 0) {
								if (alipay_type == 9) {
									mPayWay = 9;
								} else {
									mPayWay = 2;
								}
							} else {
								mPayWay = 1;
							}
							pointsExchangeAsyncTask = new NetworkAsyncTask(getActivity(), "正在加载...");
							// Arguments are positional and must match the indices and casts in
							// doInBackground mode 0: city_id, ID card, phone, item id (Integer),
							// store id (Integer), user id (String), name, address, pay way
							// (Integer).
							pointsExchangeAsyncTask.execute(

							city_id,// CityID
									et_exchange_id_card.getText().toString(),// 身份证号
									et_exchange_phone.getText().toString(),// 手机号码
									integralMallDto.getId(),// 积分的ID
									storeid,// 取货点ID
									userDto.getUserid(),// 用户id
									et_exchange_name.getText().toString(),// 用户姓名
									et_exchange_address.getText().toString(),// 用户地址
									mPayWay// 混合支付方式
									);
						}
					}
				} else {
					ActivityUtil.startLoginActivity(getActivity());
				}
				break;
			// 微信
			case R.id.ll_weixin:
				// Selecting WeChat only changes the highlight and the saved preference; the choice
				// is read again on confirm and once more when the order result arrives.
				ll_weixin.setBackgroundColor(getResources().getColor(R.color.light_yellow));
				ll_zhifubao.setBackgroundColor(getResources().getColor(R.color.white));
				iv_zhifubao.setAlpha(0);
				iv_weixin.setAlpha(255);
				PreferencesUtils.savePrefInt(getActivity(), "alipay_type", 9);
				break;
			// 更多支付方式
			case R.id.ll_more_payment:
				// Reveals the Alipay row without selecting it; the user still has to tap that row
				// to switch the saved method to 2.
				ll_more_payment.setVisibility(View.GONE);
				ll_zhifubao.setVisibility(View.VISIBLE);
				break;
			// 支付宝
			case R.id.ll_zhifubao:
				ll_zhifubao.setBackgroundColor(getResources().getColor(R.color.light_yellow));
				ll_weixin.setBackgroundColor(getResources().getColor(R.color.white));
				iv_zhifubao.setAlpha(255);
				iv_weixin.setAlpha(0);
				PreferencesUtils.savePrefInt(getActivity(), "alipay_type", 2);
				break;
		}
	}

	/** 异步任务用于网络请求访问数据 */
	private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, Object> {
		/**
		 * Mode 0 places the points order and mode 1 requests WeChat prepay data; the two-argument
		 * constructor leaves it at 0.
		 */
		private int IssNetLibType = 0;

		public NetworkAsyncTask(Activity context, String LoadingText) {
			super(context, LoadingText);
		}

		public NetworkAsyncTask(Activity context, String LoadingText, int mIssNetLibType) {
			super(context, LoadingText);
			IssNetLibType = mIssNetLibType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Network and parse failures are printed and turn into a null result, which
			// onPostExecute reports with a failure toast; a mode other than 0 or 1 also returns
			// null.
			try {
				if (IssNetLibType == 0) {
					// CityID
					String city_id = (String) params[0];
					// 身份证号
					String idcard = (String) params[1];
					// 手机号码
					String mobile = (String) params[2];
					// 积分的ID
					int point_id = (Integer) params[3];
					// 取货点ID
					int store_id = (Integer) params[4];
					// 用户id
					String user_id = (String) params[5];
					// 用户姓名
					String username = (String) params[6];
					// 用户地址
					String address = (String) params[7];
					// 支付方式
					int pay_type = (Integer) params[8];

					return IssNetLib.getInstance(BuyPointActivity.this.getActivity()).postAddress(city_id, idcard, mobile, point_id, store_id, user_id, username, address, pay_type);
				} else if (IssNetLibType == 1) {
					// 用户重新生成支付订单 (支付方式为微信的方式)
					String order_no = (String) params[0];// 支付订单号
					// Mode 1 casts all three arguments to String, so the order number, price and
					// id passed from onPostExecute must be Strings.
					String pay_amount = (String) params[1];// 支付总额
					String order_id = (String) params[2];// 订单ID
					return IssNetLib.getInstance(BuyPointActivity.this.getActivity()).postWeiXinPay(order_no, pay_amount, order_id);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (IssNetLibType == 0) {
				// 积分兑换返回参数
				if (result != null) {
					@SuppressWarnings("unchecked")
					ResultData<PlaceAnOrderEntity> resultData = (ResultData<PlaceAnOrderEntity>) result;
					// Work continues only when AbDialogUtil.isStatus accepts the returned status.
					if (resultData != null && AbDialogUtil.isStatus(BuyPointActivity.this.getActivity(), resultData.getStatus())) {
						if (integralMallDto != null) {
							// 兑换后获取用户的最新券通知发布选择器去刷新
							RefreshCardMonitor refreshCardMonitor = RefreshCardMonitor.getInstance();
							// The monitor is notified right after a successful exchange and before
							// any payment, so both points-only and cash orders trigger it.
							refreshCardMonitor.IssuedMonitor(false);

							if (integralMallDto.getPrice() > 0) {
								PlaceAnOrderEntity integralOrder = resultData.getData();// 兑换以后的数据
								if (integralOrder != null) {
									// The order id and number are stored on the application
									// singleton before either payment path starts.
									MyAppLication.getInstance().setOrderid(integralOrder.getId());
									MyAppLication.getInstance().setOrder_no(integralOrder.getOrder_no());

									// 保存的支付方式
									int mAlipay_type = PreferencesUtils.loadPrefInt(BuyPointActivity.this.getActivity(), "alipay_type", 0);
									// The preference is read again here rather than reusing the
									// pay way sent with the order: 9 goes to WeChat and any other
									// value to Alipay.
									if (mAlipay_type == 9) {
										// 微信
										weiXinAsyncTask = new NetworkAsyncTask(BuyPointActivity.this.getActivity(), "正在生成订单...", 1);
										weiXinAsyncTask.execute(integralOrder.getOrder_no(), integralOrder.getPrice(), integralOrder.getId());
									} else {
										// 支付宝
										mZhifubaoPresenter.startPay(integralOrder.getPrice(), integralOrder.getOrder_no());
									}
								}
							} else {
								// Points-only orders end here, with the server's status message
								// shown in a dialog.
								AbDialogUtil.showDialog(BuyPointActivity.this.getActivity(), resultData.getStatus().getMessage(), false);// 提示对话框
							}
						}
					}
				} else {
					// A null result means the request failed or threw, since doInBackground
					// returns null in those cases.
					AbToastUtil.showToast(BuyPointActivity.this.getActivity(), "加载失败!");
				}
			} else if (IssNetLibType == 1) {
				// 微信生成订单
				if (result != null) {
					@SuppressWarnings("unchecked")
					ResultData<WeiXinPayOrder> resultData = (ResultData<WeiXinPayOrder>) result;
					if (resultData != null) {
						WeiXinPayOrder weiXinPayOrder = resultData.getData();
						if (weiXinPayOrder != null) {
							// Each PayReq field is copied from the server's prepay response, and
							// the app id is registered with the WeChat API before the request is
							// sent.
							IWXAPI msgApi = WXAPIFactory.createWXAPI(BuyPointActivity.this.getActivity(), null);
							PayReq req = new PayReq();
							req.appId = weiXinPayOrder.getAppid();
							req.partnerId = weiXinPayOrder.getMch_id();
							req.prepayId = weiXinPayOrder.getPrepay_id();
							req.packageValue = weiXinPayOrder.getPackage_value();
							req.nonceStr = weiXinPayOrder.getNonce_str();
							req.timeStamp = weiXinPayOrder.getTimeStamp();
							req.sign = weiXinPayOrder.getSign();
							msgApi.registerApp(weiXinPayOrder.getAppid());
							msgApi.sendReq(req);
						}
					}
				} else {
					AbToastUtil.showToast(BuyPointActivity.this.getActivity(), "生成订单失败!");
				}

			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each task is cancelled only if it was created; both fields stay null until confirm or
		// the WeChat step runs.
		if (pointsExchangeAsyncTask != null)
			pointsExchangeAsyncTask.cancel(true);
		if (weiXinAsyncTask != null)
			weiXinAsyncTask.cancel(true);

	}
}
