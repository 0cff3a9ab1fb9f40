// Stand-in for the Bestpay (翼支付) SDK's com.bestpay.app.PaymentTask (the Bestpay app is a host: nothing is paid
// here). pay() keeps the order it was given (lastOrderInfo(), for tests) and answers at once: false (unpaid)
// unless a test has called setPaid(true).
package com.bestpay.app;

import android.app.Activity;

public class PaymentTask {

	private static volatile String lastOrderInfo;
	private static volatile boolean paid;

	public PaymentTask(Activity activity) {
	}

	/** 同步调用 (调用方在子线程里); 是否付成 */
	public boolean pay(String orderInfo) {
		lastOrderInfo = orderInfo;
		return paid;
	}

	/** 最近一次交给翼支付的订单 */
	public static String lastOrderInfo() {
		return lastOrderInfo;
	}

	/** 测试自己决定: 之后的翼支付是否付成 */
	public static void setPaid(boolean paid) {
		PaymentTask.paid = paid;
	}

	/** 清掉最近的订单, 支付回到未付 */
	public static void reset() {
		lastOrderInfo = null;
		paid = false;
	}
}
