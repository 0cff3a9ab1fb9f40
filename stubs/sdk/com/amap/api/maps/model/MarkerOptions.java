// Stand-in for AMap (Gaode) maps' com.amap.api.maps.model.MarkerOptions: the values a Marker is added with
// (chainable setters).
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class MarkerOptions {

	LatLng position;
	String title;
	BitmapDescriptor icon;
	ArrayList<BitmapDescriptor> icons;
	boolean visible = true;
	boolean draggable;
	float anchorU = 0.5f;
	float anchorV = 1f;
	int period = 20;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
		this.icons = icons;
		return this;
	}

	public MarkerOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}

	public MarkerOptions period(int period) {
		this.period = period;
		return this;
	}
}
