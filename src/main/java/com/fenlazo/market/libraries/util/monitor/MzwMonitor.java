/*
 * Holds at most one callback; setMonitorCallback replaces any earlier one, and IssuedMonitor
 * forwards the lng and lat strings to it, doing nothing while none is set.
 */
package com.fenlazo.market.libraries.util.monitor;

public class MzwMonitor {
	private static MzwMonitor mMonitor;

	public void setMonitorCallback(MzwMonitorCallback monitorCallback) {
		this.monitorCallback = monitorCallback;
	}

	MzwMonitorCallback monitorCallback;

	public void IssuedMonitor(String lng, String lat) {
		if (monitorCallback != null) {
			monitorCallback.AppOperation(lng, lat);
		}
	}

	public static MzwMonitor getInstance() {
		if (mMonitor == null) {
			mMonitor = new MzwMonitor();
		}
		return mMonitor;
	}

	public interface MzwMonitorCallback {
		public void AppOperation(String lng, String lat);
	}
}
