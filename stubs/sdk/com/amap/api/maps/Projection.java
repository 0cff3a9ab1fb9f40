// Stand-in for AMap (Gaode) maps' com.amap.api.maps.Projection: converts between map positions and points on the
// MapView, around the camera target at the view's centre (256 px per 360 degrees at zoom 0, doubling each zoom
// level; no Mercator stretch).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {

	private final AMap map;
	private final MapView view;

	Projection(AMap map, MapView view) {
		this.map = map;
		this.view = view;
	}

	private static double pixelsPerDegree(CameraPosition camera) {
		return 256 * Math.pow(2, camera.zoom) / 360;
	}

	public Point toScreenLocation(LatLng latLng) {
		CameraPosition camera = map.getCameraPosition();
		double ppd = pixelsPerDegree(camera);
		int x = (int) Math.round(view.getWidth() / 2.0 + (latLng.longitude - camera.target.longitude) * ppd);
		int y = (int) Math.round(view.getHeight() / 2.0 - (latLng.latitude - camera.target.latitude) * ppd);
		return new Point(x, y);
	}

	public LatLng fromScreenLocation(Point point) {
		CameraPosition camera = map.getCameraPosition();
		double ppd = pixelsPerDegree(camera);
		double longitude = camera.target.longitude + (point.x - view.getWidth() / 2.0) / ppd;
		double latitude = camera.target.latitude - (point.y - view.getHeight() / 2.0) / ppd;
		return new LatLng(latitude, longitude);
	}
}
