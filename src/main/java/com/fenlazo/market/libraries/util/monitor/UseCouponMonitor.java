/*
 * Broadcasts a chosen coupon: IssuedMonitor passes one CouponDto to every callback registered
 * under a string key in a static map, so listeners added through any instance all receive it.
 */
package com.fenlazo.market.libraries.util.monitor;

import com.fenlazo.market.presentation.model.entity.CouponDto;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * 使用优惠券监听
 */
public class UseCouponMonitor{
	
	private static UseCouponMonitor 			mMonitor;
	private static Map<String, UseCouponMonitorCallback> mMonitorMap = new HashMap<>();

	public interface UseCouponMonitorCallback
	{
		public void AppOperation( CouponDto mDto );
	}
	
	public UseCouponMonitor(){}
	
	public static Map<String, UseCouponMonitorCallback> getmMonitorMap() {
		return mMonitorMap;
	}
	
	public static final int INSTALL_KEY   = 0; 
	public static final int UNINSTALL_KEY = 1; 
	
	//监听事件
	public void IssuedMonitor( CouponDto mDto ) 
	{
		Iterator<Map.Entry<String, UseCouponMonitorCallback>>  iter = mMonitorMap.entrySet().iterator();
		while(iter.hasNext())
		{
			Map.Entry<String, UseCouponMonitorCallback> entry = iter.next();
			UseCouponMonitorCallback val = entry.getValue();
			// All callbacks get the same CouponDto reference, so a change one callback makes to it
			// is seen by the callbacks after it, in HashMap order.
			val.AppOperation( mDto );
		}
	}
	
	public static UseCouponMonitor getInstance()
	{
		if (mMonitor == null)
			mMonitor = new UseCouponMonitor();
		return mMonitor;
	}

	public void register( UseCouponMonitorCallback listener, String key)
	{
		mMonitorMap.put(key, listener);
	}
	
	public boolean isRegister(String key) 
	{
		return mMonitorMap.get(key) ==null?false:true;
	}
	
	public void cancelRegister(String key) 
	{
		// Removing a key that was never registered does nothing.
		mMonitorMap.remove(key);
	}
}
