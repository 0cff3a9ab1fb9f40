package com.fenlazo.market.presentation.presenter.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付: 生成订单信息, 调起支付宝, 把支付结果交给调用方
 */
public class AlipayPresenter {

	// 商户PID
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	// 商户收款账号
	public static final String SELLER = "YOUR_ALIPAY_SELLER";
	// 服务器异步通知页面路径
	public static final String NOTIFY_URL = "http://mobile.shop.example/payment/alipay/notify_url.php";

	private Activity mActivity;
	private PaySucceedResult mPaySucceedResult;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * 支付结果回调
	 */
	public interface PaySucceedResult {
		void payResult(PayResult payResult);
	}

	public AlipayPresenter(Activity activity, PaySucceedResult paySucceedResult) {
		this.mActivity = activity;
		this.mPaySucceedResult = paySucceedResult;
	}

	/**
	 * 调起支付宝支付
	 * 
	 * @param price
	 *            金额
	 * @param order_no
	 *            订单号
	 */
	public void startPay(String price, String order_no) {
		String orderInfo = getOrderInfo("优果水果", "优果水果订单:" + order_no, price, order_no);
		final String payInfo = orderInfo + "&sign_type=\"RSA\"";

		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(mActivity);
				// 调用支付接口，获取支付结果
				final String result = alipay.pay(payInfo, true);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mPaySucceedResult.payResult(new PayResult(result));
					}
				});
			}
		}).start();
	}

	/**
	 * 创建订单信息
	 */
	private String getOrderInfo(String subject, String body, String price, String order_no) {
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=" + "\"" + order_no + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + NOTIFY_URL + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		return orderInfo;
	}
}
