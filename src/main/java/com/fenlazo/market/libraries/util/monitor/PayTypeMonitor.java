package com.fenlazo.market.libraries.util.monitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 支付方式选择变化
 */
public class PayTypeMonitor {

	public interface PayTypeMonitorCallback {
		public void AppOperation(int payType);
	}

	private static Map<String, PayTypeMonitorCallback> mMonitorMap = new HashMap<String, PayTypeMonitorCallback>();
	private static PayTypeMonitor mMonitor;

	public void IssuedMonitor(int payType) {
		Iterator<Map.Entry<String, PayTypeMonitorCallback>> iter = mMonitorMap
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, PayTypeMonitorCallback> entry = iter.next();
			PayTypeMonitorCallback val = entry.getValue();
			val.AppOperation(payType);
		}
	}

	public static PayTypeMonitor getInstance() {
		if (mMonitor == null) {
			mMonitor = new PayTypeMonitor();
		}
		return mMonitor;
	}

	public void register(PayTypeMonitorCallback listener, String key) {
		mMonitorMap.put(key, listener);
	}
}
