package com.fenlazo.market.libraries.util.monitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 购物车商品数量变化
 */
public class ListMonitor {

	public interface ListMonitorCallback {
		public void AppOperation(int count, int id);
	}

	private static Map<String, ListMonitorCallback> mMonitorMap = new HashMap<String, ListMonitorCallback>();
	private static ListMonitor mMonitor;

	public void IssuedMonitor(int count, int id) {
		Iterator<Map.Entry<String, ListMonitorCallback>> iter = mMonitorMap
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, ListMonitorCallback> entry = iter.next();
			ListMonitorCallback val = entry.getValue();
			val.AppOperation(count, id);
		}
	}

	public static ListMonitor getInstance() {
		if (mMonitor == null) {
			mMonitor = new ListMonitor();
		}
		return mMonitor;
	}

	public void register(ListMonitorCallback listener, String key) {
		mMonitorMap.put(key, listener);
	}
}
