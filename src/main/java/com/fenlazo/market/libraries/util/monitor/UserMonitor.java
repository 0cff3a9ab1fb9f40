/*
 * Broadcasts user information: IssuedMonitor hands the given UserDto to each callback stored under
 * a string key in a static, shared map. register, isRegister and cancelRegister manage that map by
 * key.
 */
package com.fenlazo.market.libraries.util.monitor;

import com.fenlazo.market.presentation.model.entity.UserDto;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * 用户信息监听
 */
public class UserMonitor{
	
	private static UserMonitor 			mMonitor;
	private static Map<String, UserMonitorCallback> mMonitorMap = new HashMap<>();

	public interface UserMonitorCallback
	{
		public void AppOperation(UserDto mDto  );
	}
	
	public UserMonitor(){}
	
	public static Map<String, UserMonitorCallback> getmMonitorMap() {
		return mMonitorMap;
	}
	
	public static final int INSTALL_KEY   = 0; 
	public static final int UNINSTALL_KEY = 1; 
	
	//监听事件
	public void IssuedMonitor( UserDto mDto ) 
	{
		Iterator<Map.Entry<String, UserMonitorCallback>>  iter = mMonitorMap.entrySet().iterator();
		while(iter.hasNext())
		{
			Map.Entry<String, UserMonitorCallback> entry = iter.next();
			UserMonitorCallback val = entry.getValue();
			val.AppOperation( mDto );
		}
	}
	
	public static UserMonitor getInstance()
	{
		if (mMonitor == null)
			mMonitor = new UserMonitor();
		return mMonitor;
	}

	/**
	 * The key identifies the listener: a second register with the same key replaces the first, and
	 * cancelRegister with that key removes it.
	 */
	public void register( UserMonitorCallback listener, String key)
	{
		mMonitorMap.put(key, listener);
	}
	
	public boolean isRegister(String key) 
	{
		// True only when the key maps to a non-null listener.
		return mMonitorMap.get(key) ==null?false:true;
	}
	
	public void cancelRegister(String key) 
	{
		mMonitorMap.remove(key);
	}
}
