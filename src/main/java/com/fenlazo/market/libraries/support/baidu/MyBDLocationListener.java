/*
 * Receives each Baidu location fix and forwards its longitude and then its latitude, both turned
 * into strings, to MzwMonitor's IssuedMonitor.
 */
package com.fenlazo.market.libraries.support.baidu;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenlazo.market.libraries.util.monitor.MzwMonitor;

public class MyBDLocationListener implements BDLocationListener{

	@Override
	public void onReceiveLocation(BDLocation location) {
		String lon = String.valueOf(location.getLongitude());
		String lat = String.valueOf(location.getLatitude());
		MzwMonitor.getInstance().IssuedMonitor(lon, lat);
	}
		
}
