// Stand-in for AMap (Gaode) maps' com.amap.api.maps.model.Marker: a marker added to an AMap, holding its values
// (position, title, the caller's object). showInfoWindow() has the map show the info window view its
// InfoWindowAdapter makes for it.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {

	private final AMap map;
	private final MarkerOptions options;
	private LatLng position;
	private Object object;

	/** 由 AMap.addMarker 创建 */
	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		this.options = options;
		this.position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return options.title;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}
}
