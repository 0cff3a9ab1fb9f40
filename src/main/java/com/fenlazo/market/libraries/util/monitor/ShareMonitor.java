/*
 * Broadcasts a share result: IssuedMonitor hands its isShare flag unchanged to every callback in a
 * static map, keyed by caller-chosen strings, that all instances share.
 */
package com.fenlazo.market.libraries.util.monitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * 分享监听
 */
public class ShareMonitor{
	
	private static ShareMonitor 			mMonitor;
	private static Map<String, ShareMonitorCallback> mMonitorMap = new HashMap<>();

	public interface ShareMonitorCallback 
	{
		public void AppOperation(boolean isShare );
	}
	
	public ShareMonitor(){}
	
	public static Map<String, ShareMonitorCallback> getmMonitorMap() {
		return mMonitorMap;
	}
	
	public static final int INSTALL_KEY   = 0; 
	public static final int UNINSTALL_KEY = 1; 
	
	//监听事件
	public void IssuedMonitor( boolean isShare) 
	{
		// Dispatch order follows HashMap iteration and is unspecified. A callback that registers
		// or cancels during this loop changes the map under the iterator, which then throws
		// ConcurrentModificationException.
		Iterator<Map.Entry<String, ShareMonitorCallback>>  iter = mMonitorMap.entrySet().iterator();
		while(iter.hasNext())
		{
			Map.Entry<String, ShareMonitorCallback> entry = iter.next();
			ShareMonitorCallback val = entry.getValue();
			val.AppOperation(isShare );
		}
	}
	
	public static ShareMonitor getInstance()
	{
		if (mMonitor == null)
			mMonitor = new ShareMonitor();
		return mMonitor;
	}

	public void register( ShareMonitorCallback listener, String key) 
	{
		mMonitorMap.put(key, listener);
	}
	
	public boolean isRegister(String key) 
	{
		// A key stored with a null listener also reports false.
		return mMonitorMap.get(key) ==null?false:true;
	}
	
	public void cancelRegister(String key) 
	{
		mMonitorMap.remove(key);
	}
}
