/*
 * Passes a boolean, named isLogin, to every listener stored in a static string-keyed HashMap that
 * all instances share, with getInstance building its instance lazily. register puts a listener,
 * replacing any listener under the same key. cancelRegister removes by key, and IssuedMonitor
 * calls AppOperation on each current entry.
 */
package com.fenlazo.market.libraries.util.monitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OrderMonitor {
	public static final int INSTALL_KEY = 0;
	public static final int UNINSTALL_KEY = 1;
	private static Map<String, OrderMonitorCallback> mMonitorMap = new HashMap<String, OrderMonitorCallback>();
	private static OrderMonitor mMonitor;
	
	public static Map<String, OrderMonitorCallback> getmMonitorMap() {
		return mMonitorMap;
	}
	
	
	
	public void IssuedMonitor( boolean isLogin) {
		Iterator<Map.Entry<String, OrderMonitorCallback>> iter = mMonitorMap
				.entrySet().iterator();
		// The iteration order is unspecified, and changing the map from within a callback here
		// throws ConcurrentModificationException.
		while (iter.hasNext()) {
			Map.Entry<String, OrderMonitorCallback> entry = iter.next();
			OrderMonitorCallback val = entry.getValue();
			val.AppOperation(isLogin);
		}
	}
	

	public static OrderMonitor getInstance() {
		if (mMonitor == null) {
			mMonitor = new OrderMonitor();
		}
		return mMonitor;
	}

	public void register(OrderMonitorCallback listener, String key) {
		mMonitorMap.put(key, listener);
	}
	
	public boolean isRegister ( String key) {
		return mMonitorMap.get(key) != null ;
	}

	public void cancelRegister(String key) {
		mMonitorMap.remove(key);
	}

	public interface OrderMonitorCallback {
		public void AppOperation( boolean isLogin);
	}
}
