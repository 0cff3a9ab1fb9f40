/*
 * Keyed callback registry with its own static map, so its registrations are separate from
 * LoginMonitor's. register stores a callback by string key, replacing any earlier one, and
 * IssuedMonitor hands the same boolean to each stored callback in HashMap order.
 */
package com.fenlazo.market.libraries.util.monitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OptionMonitor {

	public interface OptionMonitorCallback {
		void AppOperation(boolean isInstalled);
	}

	public static final int INSTALL_KEY = 0;
	public static final int UNINSTALL_KEY = 1;

	private static OptionMonitor mMonitor;

	private static Map<String, OptionMonitorCallback> mMonitorMap = new HashMap<String, OptionMonitorCallback>();

	public static Map<String, OptionMonitorCallback> getmMonitorMap() {
		return mMonitorMap;
	}

	/**
	 * Registering or cancelling from inside a callback changes the map mid-iteration and makes the
	 * iterator throw ConcurrentModificationException.
	 */
	public void IssuedMonitor(boolean isInstalled) {

		Iterator<Map.Entry<String, OptionMonitorCallback>> iter = mMonitorMap
				.entrySet().iterator();

		while (iter.hasNext()) {

			Map.Entry<String, OptionMonitorCallback> entry = iter.next();
			OptionMonitorCallback val = entry.getValue();
			val.AppOperation(isInstalled);

		}

	}

	public static OptionMonitor getInstance() {

		if (mMonitor == null) {

			mMonitor = new OptionMonitor();

		}
		return mMonitor;

	}

	public void register(OptionMonitorCallback listener, String key) {
		mMonitorMap.put(key, listener);
	}

	public boolean isRegister(String key) {

		// False both for a missing key and for a key stored with a null listener.
		return mMonitorMap.get(key) == null ? false : true;
	}

	public void cancelRegister(String key) {
		mMonitorMap.remove(key);
	}
}
