// Stand-in for AMap (Gaode) search's com.amap.api.services.core.PoiItem: a place found by a POI search (what
// callers read: its position, name and district).
package com.amap.api.services.core;

public class PoiItem {

	private final LatLonPoint latLonPoint;
	private final String title;
	private final String adName;

	public PoiItem(LatLonPoint latLonPoint, String title, String adName) {
		this.latLonPoint = latLonPoint;
		this.title = title;
		this.adName = adName;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public String getTitle() {
		return title;
	}

	public String getAdName() {
		return adName;
	}
}
