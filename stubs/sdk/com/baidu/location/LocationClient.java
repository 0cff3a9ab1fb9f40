// Stand-in for Baidu LBS's com.baidu.location.LocationClient (a device: no positioning here). The position comes
// from a setting, the JVM system properties sdk.location.latitude / sdk.location.longitude / sdk.location.city
// (tests set them), by default Hangzhou (30.2741, 120.1551, "杭州市"). start(), requestLocation() and
// requestOfflineLocation() each hand it once to the registered listeners, on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
	}

	/** 0: 已发起; 1: 未 start */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		deliver();
		return 0;
	}

	public int requestOfflineLocation() {
		return requestLocation();
	}

	private void deliver() {
		final BDLocation location = new BDLocation(
				Double.parseDouble(System.getProperty("sdk.location.latitude", "30.2741")),
				Double.parseDouble(System.getProperty("sdk.location.longitude", "120.1551")),
				System.getProperty("sdk.location.city", "杭州市"));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}
}
