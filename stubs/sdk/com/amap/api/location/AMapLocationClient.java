// Stand-in for AMap (Gaode) location's com.amap.api.location.AMapLocationClient (a device: no positioning here).
// The position comes from a setting, the JVM system properties sdk.location.latitude / sdk.location.longitude /
// sdk.location.city (tests set them), by default Hangzhou (30.2741, 120.1551, "杭州市"). Each startLocation()
// hands it once to the listener, on the main looper, unless stopLocation()/onDestroy() came first.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option;
	private boolean started;

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		started = true;
		final AMapLocation location = new AMapLocation(
				Double.parseDouble(System.getProperty("sdk.location.latitude", "30.2741")),
				Double.parseDouble(System.getProperty("sdk.location.longitude", "120.1551")),
				System.getProperty("sdk.location.city", "杭州市"));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (started && listener != null) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	public void stopLocation() {
		started = false;
	}

	public void onDestroy() {
		started = false;
		listener = null;
	}
}
