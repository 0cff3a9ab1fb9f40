/*
 * Broadcasts a page switch: IssuedMonitor forwards selectedPosition unchanged to every callback
 * registered by string key in a static map shared by all instances.
 */
package com.fenlazo.market.libraries.util.monitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * 页面切换监听
 */
public class ViewPageMonitor{
	
	private static ViewPageMonitor 			mMonitor;
	private static Map<String, ViewPageMonitorCallback> mMonitorMap = new HashMap<>();

	public interface ViewPageMonitorCallback 
	{
		public void AppOperation( int selectedPosition  );
	}
	
	public ViewPageMonitor(){}
	
	public static Map<String, ViewPageMonitorCallback> getmMonitorMap() {
		return mMonitorMap;
	}
	
	public static final int INSTALL_KEY   = 0; 
	public static final int UNINSTALL_KEY = 1; 
	
	//监听事件
	public void IssuedMonitor( int selectedPosition ) 
	{
		Iterator<Map.Entry<String, ViewPageMonitorCallback>>  iter = mMonitorMap.entrySet().iterator();
		while(iter.hasNext())
		{
			Map.Entry<String, ViewPageMonitorCallback> entry = iter.next();
			ViewPageMonitorCallback val = entry.getValue();
			// The position is passed as given, with no range check, so callbacks must handle any
			// int the caller sends.
			val.AppOperation( selectedPosition );
		}
	}
	
	public static ViewPageMonitor getInstance()
	{
		// The first call creates the instance and later calls return it. The listener map does not
		// depend on it, since the map is static.
		if (mMonitor == null)
			mMonitor = new ViewPageMonitor();
		return mMonitor;
	}

	public void register( ViewPageMonitorCallback listener, String key) 
	{
		mMonitorMap.put(key, listener);
	}
	
	public boolean isRegister(String key) 
	{
		return mMonitorMap.get(key) ==null?false:true;
	}
	
	public void cancelRegister(String key) 
	{
		mMonitorMap.remove(key);
	}
}
