// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the Alipay app is a host: nothing is paid here).
// pay() keeps the order it was given (lastOrderInfo(), for tests) and answers at once, in Alipay's result form:
// resultStatus={6001} (the user left, unpaid) unless a test has called setPaid(true), then resultStatus={9000}.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile String lastOrderInfo;
	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** 同步调用 (调用方在子线程里) */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		lastOrderInfo = orderInfo;
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	/** 最近一次交给支付宝的订单 */
	public static String lastOrderInfo() {
		return lastOrderInfo;
	}

	/** 测试自己决定: 之后的支付宝支付是否付成 */
	public static void setPaid(boolean paid) {
		PayTask.paid = paid;
	}

	/** 清掉最近的订单, 支付回到未付 */
	public static void reset() {
		lastOrderInfo = null;
		paid = false;
	}
}
