/*
 * Shows the outcome of a WeChat payment. onCreate passes the intent to handleIntent before running
 * initTitleBar, initfindViewById, setListener and init. onResp, invoked from handleIntent, sets
 * state and boo, which init then reads, so this order matters. On success, init fetches the order
 * through NetworkAsyncTask and fills the views in onPostExecute. Otherwise it fills them locally
 * with the failure text. The button's label decides what a click does: it either closes the screen
 * or opens a dialog that shares a red-envelope link. onNewIntent handles the new intent again but
 * does not rerun init, so the views keep their earlier content.
 */
package com.fenlazo.market.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.libraries.util.UesrBrowerStatistics;
import com.fenlazo.market.libraries.util.monitor.IndentMonitor;
import com.fenlazo.market.libraries.util.monitor.OrderMonitor;
import com.fenlazo.market.libraries.util.monitor.ShareMonitor;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.PayResultsDto;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.presenter.weixin.SendToWX;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WXPayEntryActivity extends SuperSherlockActivity implements
		IWXAPIEventHandler, View.OnClickListener {

	private IWXAPI api;
	private TextView tv_payment_status;
	private TextView tv_pay_total_amount;
	private TextView tv_pay_results_goods;
	private TextView tv_pay_results_order;
	private TextView tv_pay_results_payment_time;
	private TextView tv_pay_results_state;
	private TextView tv_pay_results_method_payment;
	private Button btn_share_red_envelope;
	/**
	 * Loaded in init and read again when a share item is picked.
	 */
	private UserDto userDto;
	/**
	 * True only after a success response. It stays false when no response arrives, so init then
	 * takes the failure branch.
	 */
	private boolean boo;
	/**
	 * Text for the status views; stays null if onResp never runs or gets a code not handled below.
	 */
	private String state = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_results_layout);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);

		initTitleBar();
		initfindViewById();
		setListener();
		init();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// The raw codes match the SDK's BaseResp.ErrCode values: 0 is ERR_OK, -1 is ERR_COMM and
		// -2 is ERR_USER_CANCEL. Any other code leaves state and boo unchanged.
		switch (resp.errCode) {
		case -2:
			// 取消支付
			state = "取消支付";
			boo = false;
			break;
		case -1:
			// 支付出错
			state = "支付失败";
			boo = false;
			break;
		case 0:
			// 支付成功
			OrderMonitor.getInstance().IssuedMonitor(false);//  订单更新.
			IndentMonitor.getInstance().IssuedMonitor(true);
			UesrBrowerStatistics.onWeiXinPayClick(getActivity());
			state = "支付成功";
			boo = true;
			break;
		default:
			break;
		}
	}

	@Override
	protected void initTitleBar() {
		superSeedActionTitle.setText("支付结果");
	}

	@Override
	protected void initfindViewById() {
		// 支付状态
		tv_payment_status = (TextView) findViewById(R.id.tv_payment_status);
		// 实付金额
		tv_pay_total_amount = (TextView) findViewById(R.id.tv_pay_total_amount);
		// 商品
		tv_pay_results_goods = (TextView) findViewById(R.id.tv_pay_results_goods);
		// 订单编号
		tv_pay_results_order = (TextView) findViewById(R.id.tv_pay_results_order);
		// 支付时间
		tv_pay_results_payment_time = (TextView) findViewById(R.id.tv_pay_results_payment_time);
		// 状态
		tv_pay_results_state = (TextView) findViewById(R.id.tv_pay_results_state);
		// 支付方式
		tv_pay_results_method_payment = (TextView) findViewById(R.id.tv_pay_results_method_payment);
		btn_share_red_envelope = (Button) findViewById(R.id.btn_share_red_envelope);

	}

	@Override
	protected void setListener() {
		btn_share_red_envelope.setOnClickListener(this);
		
		// Registered under this class name. WXEntryActivity sends true to ShareMonitor after a
		// successful response; when this callback fires, the screen finishes regardless of
		// isShare.
		ShareMonitor.getInstance().register(new ShareMonitor.ShareMonitorCallback() {
			
			@Override
			public void AppOperation(boolean isShare) {
				WXPayEntryActivity.this.getActivity().finish();  //  关闭当前页面.
			}
		}, WXPayEntryActivity.class.getName());
	}

	@Override
	protected void init() {
		// If no user is stored, neither branch runs and the views keep their layout defaults.
		userDto = new UserDb(getActivity()).queryData();
		if (userDto != null) {
			if (boo) {
				// The argument order (user id, order id, token) must match the casts in
				// doInBackground.
				new NetworkAsyncTask(getActivity(), "正在加载...").execute(userDto.getUserid(),
						MyAppLication.getInstance().getOrderid(),
						userDto.getToken());
			} else {
				// The failure branch shows state in both status views and the current time in the
				// pattern yyyy-MM-dd HH:mm.
				tv_pay_total_amount.setText("可以在我的订单中继续完成支付!");
				tv_payment_status.setText(state);
				tv_pay_results_state.setText(state);
				tv_pay_results_goods.setText("果乐水果");
				tv_pay_results_payment_time.setText(new SimpleDateFormat(
						"yyyy-MM-dd HH:mm").format(new Date(System
						.currentTimeMillis())));
				tv_pay_results_order.setText(MyAppLication.getInstance()
						.getOrder_no());
				tv_pay_results_method_payment.setText("微信支付");
				// onClick compares the label against this exact text, so here a click only closes
				// the screen.
				btn_share_red_envelope.setText("确认");
			}
		}
	}
	
	private class NetworkAsyncTask extends
			AnimAsyncTask<Object, Void, Object> {
		public NetworkAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Stays null when the request throws JSONException or HttpRequestException;
			// onPostExecute then shows the network error text.
			ResultData<PayResultsDto> rd = null;
			try {
				String userId = (String) params[0];
				String orderId = (String) params[1];
				String token = (String) params[2];
				rd = IssNetLib.getInstance(WXPayEntryActivity.this.getActivity()).postShareOrder(
						userId, orderId, token);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			return rd;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				@SuppressWarnings("unchecked")
				ResultData<PayResultsDto> rd = (ResultData<PayResultsDto>) result;
				if (rd != null) {
					PayResultsDto prd = rd.getData();
					if (prd != null) {
						// If the data or its orderinfo is missing, the views are left as they were
						// and no error is shown.
						if (prd.getOrderinfo() != null) {
							tv_payment_status.setText(state);
							// 实付金额
							tv_pay_total_amount.setText("￥"
									+ prd.getOrderinfo().getReal_amount());
							// 商品
							tv_pay_results_goods.setText("果乐水果");
							// 订单号
							tv_pay_results_order.setText(prd.getOrderinfo()
									.getOrder_no());
							// 时间
							tv_pay_results_payment_time.setText(""
									+ prd.getOrderinfo().getCreate_time());
							// 状态
							tv_pay_results_state.setText(state);
							// 支付方式
							tv_pay_results_method_payment.setText("微信支付");
							// After a successful payment, a non-empty server message becomes the
							// button label. That makes a click open the share dialog instead of
							// closing.
							if (boo) {
								if (Tools.isNull(prd.getMessage())) {
									btn_share_red_envelope.setText("确认");
								} else {
									btn_share_red_envelope.setText(prd
											.getMessage());
								}
							} else {
								btn_share_red_envelope.setText("确认");
							}
						}
					}
				}
			} else {
				// Only the status view changes; the other fields keep their layout text.
				tv_payment_status.setText("网络异常");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share_red_envelope:
			// The label chooses the action: "确认" finishes, and any other label, such as a server
			// message, opens the share dialog.
			if (btn_share_red_envelope.getText().toString().equals("确认")) {
				getActivity().finish();
				break;
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle("微信分享");
				// 指定下拉列表的显示数据
				// 设置一个下拉的列表选择项
				builder.setItems(items, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// If the user id or order id is null, picking an item sends
								// nothing.
								if (userDto.getUserid() != null
										&& MyAppLication.getInstance()
												.getOrderid() != null) {
									// The user id and order id are appended as query parameters of
									// the shared link.
									String url = "http://mobile.shop.example/version/v1/do.php?act=hongbao&fun=gethongbao&userid="
											+ userDto.getUserid()
											+ "&orderid="
											+ MyAppLication.getInstance()
													.getOrderid();

									// The picked list position, 0 or 1, is passed through as
									// sendWebPage's second argument; other positions send nothing.
									if (which == 0) {
										SendToWX.sendWebPage(
												"许多鲜果,许诺新鲜", 0,
												"我分享了果乐红包,快来领吧!",
												R.drawable.hongbao, url);
									} else if (which == 1) {
										SendToWX.sendWebPage(
												"许多鲜果,许诺新鲜", 1,
												"我分享了果乐红包,快来领吧!",
												R.drawable.hongbao, url);
									}
								}
							}
						});
				builder.create().show();
			}
			break;
		}
	}

	/**
	 * Returns this activity; used here wherever an Activity or Context is needed, including inside
	 * NetworkAsyncTask and the listeners.
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}
}
