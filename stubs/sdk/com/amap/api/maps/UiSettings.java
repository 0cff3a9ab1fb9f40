// Stand-in for AMap (Gaode) maps' com.amap.api.maps.UiSettings: the map's on-screen controls (the stand-in map
// draws none, so the settings are only held).
package com.amap.api.maps;

public final class UiSettings {

	private boolean myLocationButtonEnabled;
	private boolean scaleControlsEnabled;
	private boolean compassEnabled;
	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
