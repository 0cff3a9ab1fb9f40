// Stand-in for AMap (Gaode) location's com.amap.api.location.AMapLocationListener: told the position found by
// AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {

	void onLocationChanged(AMapLocation location);
}
