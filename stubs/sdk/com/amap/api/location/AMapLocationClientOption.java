// Stand-in for AMap (Gaode) location's com.amap.api.location.AMapLocationClientOption: the locating options (kept,
// not acted on: the stand-in AMapLocationClient answers from a setting).
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	private AMapLocationMode locationMode;
	private boolean onceLocation;
	private boolean needAddress;
	private boolean gpsFirst;
	private boolean locationCacheEnable;
	private long interval;

	public void setLocationMode(AMapLocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setGpsFirst(boolean gpsFirst) {
		this.gpsFirst = gpsFirst;
	}

	public void setLocationCacheEnable(boolean locationCacheEnable) {
		this.locationCacheEnable = locationCacheEnable;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}
}
