/*
 * Broadcasts a payment outcome: IssuedMonitor passes the boolean and the WeiXinPayOrder together
 * to every callback registered by string key in a static map that all instances share.
 */
package com.fenlazo.market.libraries.util.monitor;

import com.fenlazo.market.presentation.model.entity.WeiXinPayOrder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * 微信支付监听
 */
public class WeiXinMonitor{
	
	private static WeiXinMonitor 			mMonitor;
	private static Map<String, WeiXinMonitorCallback> mMonitorMap = new HashMap<String, WeiXinMonitorCallback>();
	
	public interface WeiXinMonitorCallback 
	{
		public void AppOperation(boolean is, WeiXinPayOrder mWeiXinPayOrder );
	}
	
	public WeiXinMonitor(){}
	
	public static Map<String, WeiXinMonitorCallback> getmMonitorMap() {
		return mMonitorMap;
	}
	
	public static final int INSTALL_KEY   = 0; 
	public static final int UNINSTALL_KEY = 1; 
	
	//监听事件
	public void IssuedMonitor(boolean is, WeiXinPayOrder mWeiXinPayOrder) 
	{
		Iterator<Map.Entry<String, WeiXinMonitorCallback>>  iter = mMonitorMap.entrySet().iterator();
		while(iter.hasNext())
		{
			Map.Entry<String, WeiXinMonitorCallback> entry = iter.next();
			WeiXinMonitorCallback val = entry.getValue();
			// Each callback gets the same flag and WeiXinPayOrder reference, one after another in
			// HashMap iteration order; a callback that throws stops the ones after it.
			val.AppOperation( is, mWeiXinPayOrder );
		}
	}
	
	public static WeiXinMonitor getInstance()
	{
		if (mMonitor == null)
			mMonitor = new WeiXinMonitor();
		return mMonitor;
	}

	public void register( WeiXinMonitorCallback listener, String key) 
	{
		// A repeated key overwrites the earlier listener rather than adding a second one.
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
