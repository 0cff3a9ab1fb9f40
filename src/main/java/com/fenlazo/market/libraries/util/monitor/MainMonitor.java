package com.fenlazo.market.libraries.util.monitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 首页(站点切换后)刷新
 */
public class MainMonitor {

	public interface MainMonitorCallback {
		public void AppOperation(boolean isFinish);
	}

	private static Map<String, MainMonitorCallback> mMonitorMap = new HashMap<String, MainMonitorCallback>();
	private static MainMonitor mMonitor;

	public void IssuedMonitor(boolean isFinish) {
		Iterator<Map.Entry<String, MainMonitorCallback>> iter = mMonitorMap
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, MainMonitorCallback> entry = iter.next();
			MainMonitorCallback val = entry.getValue();
			val.AppOperation(isFinish);
		}
	}

	public static MainMonitor getInstance() {
		if (mMonitor == null) {
			mMonitor = new MainMonitor();
		}
		return mMonitor;
	}

	public void register(MainMonitorCallback listener, String key) {
		mMonitorMap.put(key, listener);
	}
}
