// Stand-in for AMap (Gaode) maps' com.amap.api.maps.model.BitmapDescriptor: a marker icon (a bitmap, or the default
// marker of a hue). The stand-in map draws nothing, so it is only held.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	private final Bitmap bitmap;
	private final float hue;

	BitmapDescriptor(Bitmap bitmap, float hue) {
		this.bitmap = bitmap;
		this.hue = hue;
	}
}
