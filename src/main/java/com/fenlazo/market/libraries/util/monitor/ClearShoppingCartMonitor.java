/*
 * Broadcasts one boolean to every listener registered under a string key. The listeners live in a
 * single static HashMap, so every instance shares them, including the one getInstance lazily
 * creates on first call. register adds a listener, cancelRegister removes it, and IssuedMonitor
 * calls AppOperation on each listener present at that moment.
 */
package com.fenlazo.market.libraries.util.monitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ClearShoppingCartMonitor {
	public static final int INSTALL_KEY = 0;
	public static final int UNINSTALL_KEY = 1;
	private static Map<String, ClearShoppingCartMonitorCallback> mMonitorMap = new HashMap<String, ClearShoppingCartMonitorCallback>();
	private static ClearShoppingCartMonitor mMonitor;
	
	public static Map<String, ClearShoppingCartMonitorCallback> getmMonitorMap() {
		return mMonitorMap;
	}

	public void IssuedMonitor(boolean is) {
		Iterator<Map.Entry<String, ClearShoppingCartMonitorCallback>> iter = mMonitorMap
				.entrySet().iterator();
		// Listeners are reached in HashMap order, which is unspecified. A callback that registers
		// or cancels during this loop makes the iterator throw ConcurrentModificationException.
		while (iter.hasNext()) {
			Map.Entry<String, ClearShoppingCartMonitorCallback> entry = iter.next();
			ClearShoppingCartMonitorCallback val = entry.getValue();
			val.AppOperation(is);
		}
	}

	public static ClearShoppingCartMonitor getInstance() {
		if (mMonitor == null) {
			mMonitor = new ClearShoppingCartMonitor();
		}
		return mMonitor;
	}

	public void register(ClearShoppingCartMonitorCallback listener, String key) {
		// A put on an existing key drops the earlier listener, so two callers using one key cannot
		// both listen.
		mMonitorMap.put(key, listener);
	}
	public boolean isRegister ( String key) {
		return mMonitorMap.get(key) != null ;
	}

	public void cancelRegister(String key) {
		mMonitorMap.remove(key);
	}

	public interface ClearShoppingCartMonitorCallback {
		public void AppOperation(boolean is);
	}
}
