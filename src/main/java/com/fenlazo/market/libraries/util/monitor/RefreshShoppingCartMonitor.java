/*
 * Keeps callbacks under string keys and, when IssuedMonitor runs, invokes every registered one
 * with no arguments. The callback map is static, so the instance from getInstance and any instance
 * built with the public constructor share the same registrations.
 */
package com.fenlazo.market.libraries.util.monitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * 购物车数量监听
 */
public class RefreshShoppingCartMonitor{
	
	private static RefreshShoppingCartMonitor 			mMonitor;
	private static Map<String, ShoppingCartMonitorCallback> mMonitorMap = new HashMap<>();

	public interface ShoppingCartMonitorCallback 
	{
		public void AppOperation();
	}
	
	public RefreshShoppingCartMonitor(){}
	
	public static Map<String, ShoppingCartMonitorCallback> getmMonitorMap() {
		return mMonitorMap;
	}
	
	public static final int INSTALL_KEY   = 0; 
	public static final int UNINSTALL_KEY = 1; 
	
	//监听事件
	public void IssuedMonitor(  ) 
	{
		Iterator<Map.Entry<String, ShoppingCartMonitorCallback>>  iter = mMonitorMap.entrySet().iterator();
		while(iter.hasNext())
		{
			Map.Entry<String, ShoppingCartMonitorCallback> entry = iter.next();
			ShoppingCartMonitorCallback val = entry.getValue();
			val.AppOperation(  );
		}
	}
	
	/**
	 * Created lazily on the first call; every later call returns that same object.
	 */
	public static RefreshShoppingCartMonitor getInstance()
	{
		if (mMonitor == null)
			mMonitor = new RefreshShoppingCartMonitor();
		return mMonitor;
	}

	public void register( ShoppingCartMonitorCallback listener, String key) 
	{
		// Registering an existing key replaces its listener, so each key holds at most one
		// callback.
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
