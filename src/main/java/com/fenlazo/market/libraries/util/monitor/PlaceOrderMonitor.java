/*
 * Fans out the state of an order being placed, namely a flag, the order data, a coupon and a
 * useUserAmount integer, to every listener in a static string-keyed HashMap shared by all
 * instances. getInstance creates its instance on first use. register and cancelRegister add and
 * remove listeners, and IssuedMonitor forwards the four values unchanged to each.
 */
package com.fenlazo.market.libraries.util.monitor;

import com.fenlazo.market.presentation.model.entity.CouponDto;
import com.fenlazo.market.presentation.model.entity.PlaceAnOrderDto;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlaceOrderMonitor {
	public static final int INSTALL_KEY = 0;
	public static final int UNINSTALL_KEY = 1;
	private static Map<String, PlaceOrderMonitorCallback> mMonitorMap = new HashMap<String, PlaceOrderMonitorCallback>();
	private static PlaceOrderMonitor mMonitor;
	
	public static Map<String, PlaceOrderMonitorCallback> getmMonitorMap() {
		return mMonitorMap;
	}
	
	
	
	public void IssuedMonitor( boolean is, PlaceAnOrderDto placeAnOrderDto, CouponDto couponDto, int useUserAmount) {
		Iterator<Map.Entry<String, PlaceOrderMonitorCallback>> iter = mMonitorMap
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, PlaceOrderMonitorCallback> entry = iter.next();
			PlaceOrderMonitorCallback val = entry.getValue();
			// Each listener gets the same PlaceAnOrderDto and CouponDto references, so an edit by
			// one listener is visible to those called after it. The listener order follows the
			// HashMap and is unspecified.
			val.AppOperation( is,  placeAnOrderDto,  couponDto,  useUserAmount);
		}
	}
	

	public static PlaceOrderMonitor getInstance() {
		if (mMonitor == null) {
			mMonitor = new PlaceOrderMonitor();
		}
		return mMonitor;
	}

	public void register(PlaceOrderMonitorCallback listener, String key) {
		mMonitorMap.put(key, listener);
	}
	
	public boolean isRegister ( String key) {
		// A key mapped to a null listener reads as unregistered, the same as an absent key.
		return mMonitorMap.get(key) != null ;
	}

	public void cancelRegister(String key) {
		mMonitorMap.remove(key);
	}

	public interface PlaceOrderMonitorCallback {
		public void AppOperation( boolean is, PlaceAnOrderDto placeAnOrderDto, CouponDto couponDto, int useUserAmount);
	}
}
