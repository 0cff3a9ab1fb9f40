package com.fenlazo.market.libraries.util.monitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 绑定手机号变化
 */
public class PhoneMonitor {

	public interface PhoneMonitorCallback {
		public void AppOperation(String phone);
	}

	private static Map<String, PhoneMonitorCallback> mMonitorMap = new HashMap<String, PhoneMonitorCallback>();
	private static PhoneMonitor mMonitor;

	public void IssuedMonitor(String phone) {
		Iterator<Map.Entry<String, PhoneMonitorCallback>> iter = mMonitorMap
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, PhoneMonitorCallback> entry = iter.next();
			PhoneMonitorCallback val = entry.getValue();
			val.AppOperation(phone);
		}
	}

	public static PhoneMonitor getInstance() {
		if (mMonitor == null) {
			mMonitor = new PhoneMonitor();
		}
		return mMonitor;
	}

	public void register(PhoneMonitorCallback listener, String key) {
		mMonitorMap.put(key, listener);
	}
}
