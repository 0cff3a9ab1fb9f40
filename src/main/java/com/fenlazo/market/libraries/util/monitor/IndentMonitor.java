/*
 * Sends one boolean, named isLogin, to every listener registered under a string key in a static
 * HashMap that all instances share. getInstance builds its instance on first call. register
 * replaces any listener already under the same key, and IssuedMonitor reaches the listeners in
 * unspecified HashMap order.
 */
package com.fenlazo.market.libraries.util.monitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IndentMonitor {
	public static final int INSTALL_KEY = 0;
	public static final int UNINSTALL_KEY = 1;
	private static Map<String, IndentMonitorCallback> mMonitorMap = new HashMap<String, IndentMonitorCallback>();
	private static IndentMonitor mMonitor;
	
	public static Map<String, IndentMonitorCallback> getmMonitorMap() {
		return mMonitorMap;
	}
	
	
	
	public void IssuedMonitor( boolean isLogin) {
		Iterator<Map.Entry<String, IndentMonitorCallback>> iter = mMonitorMap
				.entrySet().iterator();
		// Registering or cancelling from inside a callback changes the map during iteration and
		// throws ConcurrentModificationException.
		while (iter.hasNext()) {
			Map.Entry<String, IndentMonitorCallback> entry = iter.next();
			IndentMonitorCallback val = entry.getValue();
			val.AppOperation(isLogin);
		}
	}
	

	public static IndentMonitor getInstance() {
		if (mMonitor == null) {
			mMonitor = new IndentMonitor();
		}
		return mMonitor;
	}

	public void register(IndentMonitorCallback listener, String key) {
		mMonitorMap.put(key, listener);
	}
	
	public boolean isRegister ( String key) {
		return mMonitorMap.get(key) != null ;
	}

	public void cancelRegister(String key) {
		mMonitorMap.remove(key);
	}

	public interface IndentMonitorCallback {
		public void AppOperation( boolean isLogin);
	}
}
