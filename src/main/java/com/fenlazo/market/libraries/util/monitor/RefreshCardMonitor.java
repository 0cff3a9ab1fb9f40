/*
 * Pushes a boolean to all listeners held in a static HashMap keyed by string, which every instance
 * shares; getInstance lazily creates its instance. register replaces any listener already under
 * the key, and cancelRegister removes it. IssuedMonitor calls AppOperation on each entry present
 * when it runs.
 */
package com.fenlazo.market.libraries.util.monitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RefreshCardMonitor {
	public static final int INSTALL_KEY = 0;
	public static final int UNINSTALL_KEY = 1;
	private static Map<String, RefreshCardMonitorCallback> mMonitorMap = new HashMap<String, RefreshCardMonitorCallback>();
	private static RefreshCardMonitor mMonitor;
	
	/**
	 * Returns the live map rather than a copy, so a caller's edits change who IssuedMonitor
	 * reaches.
	 */
	public static Map<String, RefreshCardMonitorCallback> getmMonitorMap() {
		return mMonitorMap;
	}
	
	
	
	public void IssuedMonitor( boolean is) {
		Iterator<Map.Entry<String, RefreshCardMonitorCallback>> iter = mMonitorMap
				.entrySet().iterator();
		// Modifying the map from a callback during this loop throws
		// ConcurrentModificationException.
		while (iter.hasNext()) {
			Map.Entry<String, RefreshCardMonitorCallback> entry = iter.next();
			RefreshCardMonitorCallback val = entry.getValue();
			val.AppOperation(is);
		}
	}
	

	public static RefreshCardMonitor getInstance() {
		if (mMonitor == null) {
			mMonitor = new RefreshCardMonitor();
		}
		return mMonitor;
	}

	public void register(RefreshCardMonitorCallback listener, String key) {
		mMonitorMap.put(key, listener);
	}
	
	public boolean isRegister ( String key) {
		return mMonitorMap.get(key) != null ;
	}

	public void cancelRegister(String key) {
		mMonitorMap.remove(key);
	}

	public interface RefreshCardMonitorCallback {
		public void AppOperation( boolean is);
	}
}
