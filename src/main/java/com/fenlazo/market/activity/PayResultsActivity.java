/*
 * Shows the outcome of a payment passed in as a PayResult extra, and lets the user either close
 * the screen or share a red-envelope link to WeChat. onCreate runs title setup, view lookup,
 * listeners and init in that order, because init writes to views that initfindViewById has just
 * looked up. When a user is stored and the status is "9000", a NetworkAsyncTask fetches the order
 * through postShareOrder with the order id held by MyAppLication, and onPostExecute fills the
 * views. For any other non-empty status, init fills the views locally. The button label then
 * decides whether a click closes the screen or opens the share dialog.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbStrUtil;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.libraries.util.UesrBrowerStatistics;
import com.fenlazo.market.libraries.util.monitor.ShareMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.PayResultsDto;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.presenter.alipay.PayResult;
import com.fenlazo.market.presentation.presenter.weixin.SendToWX;

import java.text.SimpleDateFormat;
import java.util.Date;

/***********************************************************
 * @Description : 支付结果
 * 
 **********************************************************/
public class PayResultsActivity extends SuperSherlockActivity implements
		View.OnClickListener {
	/**
	 * Intent extra key under which the caller must put a Serializable PayResult; init reads the
	 * extra back with this key and casts it.
	 */
	public static final String PAYRESULT = "PayResults";
	private PayResult pay_results;// 支付结果
	private TextView tv_payment_status, // 支付结果
			tv_pay_total_amount, // 支付总价格
			tv_pay_results_goods, // 商品
			tv_pay_results_order,// 订单号
			tv_pay_results_payment_time, // 支付时间
			tv_pay_results_state,// 状态
			tv_pay_results_method_payment;// 支付方式
	/**
	 * Its label doubles as a mode switch: onClick finishes the activity when the label is exactly
	 * "确认" and shows the WeChat share dialog for any other label.
	 */
	private Button btn_share_red_envelope; // 分享获得
	private UserDto userDto; // 登录用户信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyAppLication.AddActivity(this);
		setContentView(R.layout.pay_results_layout);
		initTitleBar();
		initfindViewById();
		setListener();
		init();

	}

	@Override
	protected void initTitleBar() {
		superSeedActionTitle.setText("支付结果");
	}

	@Override
	protected void initfindViewById() {
		tv_payment_status = (TextView) findViewById(R.id.tv_payment_status);
		tv_pay_total_amount = (TextView) findViewById(R.id.tv_pay_total_amount);
		tv_pay_results_goods = (TextView) findViewById(R.id.tv_pay_results_goods);
		tv_pay_results_order = (TextView) findViewById(R.id.tv_pay_results_order);
		tv_pay_results_payment_time = (TextView) findViewById(R.id.tv_pay_results_payment_time);
		tv_pay_results_state = (TextView) findViewById(R.id.tv_pay_results_state);
		tv_pay_results_method_payment = (TextView) findViewById(R.id.tv_pay_results_method_payment);
		btn_share_red_envelope = (Button) findViewById(R.id.btn_share_red_envelope);
	}

	@Override
	protected void setListener() {
		btn_share_red_envelope.setOnClickListener(this);
		// The callback is keyed by this class name, and any report from ShareMonitor finishes this
		// screen whatever the boolean says.
		ShareMonitor.getInstance().register(new ShareMonitor.ShareMonitorCallback() {

			@Override
			public void AppOperation(boolean bln) {
				getActivity().finish();

			}
		}, PayResultsActivity.class.getName());
	}

	@Override
	protected void init() {

		// 接收参数
		pay_results = (PayResult) getIntent().getSerializableExtra(PAYRESULT);
		// The logged-in user comes from the local DB; if none is stored, nothing below runs and
		// every result view keeps its layout default.
		UserDb userDb = new UserDb(getActivity());
		userDto = userDb.queryData();
		if (userDto != null) {
			String resultStatus = pay_results.getResultStatus();
			// An empty status also leaves the views untouched and starts no request.
			if (!AbStrUtil.isEmpty(resultStatus)) {
				// 支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 加载数据
					NetworkAsyncTask task = new NetworkAsyncTask(
							getActivity(), "正在加载...");
					// The arguments are positional (userid, orderid, token), and doInBackground
					// casts them back to String in that same order.
					task.execute(userDto.getUserid(), MyAppLication
							.getInstance().getOrderid(), userDto.getToken());
				} else {
					// This non-success path needs no network: status "6001" shows the cancel text,
					// and any other non-empty status shows the failure text.
					tv_pay_total_amount.setText("可以在我的订单中继续完成支付!");

					// 判断支付结果
					if (TextUtils.equals(resultStatus, "6001")) {
						tv_payment_status.setText("取消支付");
						tv_pay_results_state.setText("取消支付");
					} else {
						tv_payment_status.setText("支付失败");
						tv_pay_results_state.setText("支付失败");
					}
					tv_pay_results_goods.setText("优果水果");
					// The time shown is the device clock at screen creation; the success path
					// instead shows the order's create_time from the server.
					tv_pay_results_payment_time
							.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm")
									.format(new Date(System
											.currentTimeMillis())));
					tv_pay_results_order.setText(MyAppLication.getInstance()
							.getOrder_no());
					tv_pay_results_method_payment.setText("支付宝");
					// Setting "确认" makes the button close the activity instead of offering to
					// share.
					btn_share_red_envelope.setText("确认");
				}

			}

		}

	}

	private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, Object> {

		public NetworkAsyncTask(Activity mActivity, String loadingText) {
			super(mActivity, loadingText);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... argPrams) {
			// This stays null if either caught exception is thrown, and onPostExecute then shows
			// the network-error text.
			ResultData<PayResultsDto> resultData = null;

			try {
				String userid = (String) argPrams[0];
				String orderid = (String) argPrams[1];
				String token = (String) argPrams[2];

				resultData = IssNetLib.getInstance(getActivity()).postShareOrder(
						userid, orderid, token);
			} catch (JSONException e) {

				e.printStackTrace();
			} catch (HttpRequestException e) {

				e.printStackTrace();
			}

			return resultData;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// A null result only comes from a failed request; a non-null result with null data or
			// null orderinfo leaves every view unchanged and shows no message.
			if (result != null) {
				ResultData<PayResultsDto> resultData = (ResultData<PayResultsDto>) result;
				if (resultData != null && resultData.getData() != null) {
					PayResultsDto payResults = (PayResultsDto) resultData
							.getData();
					if (payResults != null && payResults.getOrderinfo() != null) {
						// The status is checked again here, so every status gets its own label
						// even though only "9000" starts this task in init.
						String resultStatus = pay_results.getResultStatus();
						if (!Tools.isNull(resultStatus)) {
							// 支付成功
							if (TextUtils.equals(resultStatus, "9000")) {
								UesrBrowerStatistics
										.onAalipayClick(getActivity());
								tv_payment_status.setText("支付成功");
								tv_pay_results_state.setText("支付成功");
								// The server message becomes the button label, which turns on
								// sharing in onClick; an empty message falls back to "确认", so the
								// button just closes the screen.
								if (!Tools.isNull(payResults.getMessage())) {
									btn_share_red_envelope.setText(payResults
											.getMessage());
								} else {
									btn_share_red_envelope.setText("确认");
								}
							} else {
								btn_share_red_envelope.setText("确认");
								// 判断支付结果
								if (TextUtils.equals(resultStatus, "6001")) {
									tv_payment_status.setText("取消支付");
									tv_pay_results_state.setText("取消支付");
								} else {
									tv_payment_status.setText("支付失败");
									tv_pay_results_state.setText("支付失败");
								}
							}
						}
						// The amount gets a yuan sign prefixed, so a real_amount of 12.5 shows
						// "￥12.5".
						tv_pay_total_amount.setText("￥"
								+ payResults.getOrderinfo().getReal_amount());
						tv_pay_results_goods.setText("优果水果");
						tv_pay_results_order.setText(payResults.getOrderinfo()
								.getOrder_no());
						tv_pay_results_payment_time.setText(""
								+ payResults.getOrderinfo().getCreate_time());
						tv_pay_results_method_payment.setText("支付宝");
					}

				}

			} else {
				tv_payment_status.setText("网络异常");
			}
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share_red_envelope:

			// This is an exact comparison against the label set in init or onPostExecute.
			if (btn_share_red_envelope.getText().toString().equals("确认")) {
				getActivity().finish();
			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("微信分享");
				builder.setItems(items, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// The share link needs both the user id and the order id; if either is
						// null, picking an item does nothing.
						if (userDto.getUserid() != null
								&& MyAppLication.getInstance().getOrderid() != null) {
							String url = "http://mobile.shop.example/version/v1/do.php?act=hongbao&fun=gethongbao&userid="
									+ userDto.getUserid()
									+ "&orderid="
									+ MyAppLication.getInstance().getOrderid();
							// The list index is passed on as sendWebPage's second argument: item 0
							// passes 0 and item 1 passes 1, and any other index sends nothing.
							if (which == 0) {
								SendToWX.sendWebPage("许多鲜果,许诺新鲜", 0,
										"我分享了优果红包,快来领吧!", R.drawable.hongbao,
										url);
							} else if (which == 1) {
								SendToWX.sendWebPage("许多鲜果,许诺新鲜", 1,
										"我分享了优果红包,快来领吧!", R.drawable.hongbao,
										url);
							}
						}
					}
				});
				builder.create().show();
			}
		}
	}
}
