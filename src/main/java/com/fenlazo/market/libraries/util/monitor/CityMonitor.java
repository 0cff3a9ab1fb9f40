package com.fenlazo.market.libraries.util.monitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 城市选择变化
 */
public class CityMonitor {

	public interface CityMonitorCallback {
		public void AppOperation(boolean isCity, String city);
	}

	private static Map<String, CityMonitorCallback> mMonitorMap = new HashMap<String, CityMonitorCallback>();
	private static CityMonitor mMonitor;

	public void IssuedMonitor(boolean isCity, String city) {
		Iterator<Map.Entry<String, CityMonitorCallback>> iter = mMonitorMap
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, CityMonitorCallback> entry = iter.next();
			CityMonitorCallback val = entry.getValue();
			val.AppOperation(isCity, city);
		}
	}

	public static CityMonitor getInstance() {
		if (mMonitor == null) {
			mMonitor = new CityMonitor();
		}
		return mMonitor;
	}

	public void register(CityMonitorCallback listener, String key) {
		mMonitorMap.put(key, listener);
	}
}
