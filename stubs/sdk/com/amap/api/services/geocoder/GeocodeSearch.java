// Stand-in for AMap (Gaode) search's com.amap.api.services.geocoder.GeocodeSearch (a service).
// getFromLocationNameAsyn() answers (code 0) to the listener on the main looper with the positions of the places
// in the table of Places, within the query's city, whose city + district + address + name holds the address asked.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.util.ArrayList;

public class GeocodeSearch {

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		final ArrayList<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
		for (String[] place : Places.locate(query.getLocationName(), query.getCity())) {
			found.add(new GeocodeAddress(Places.position(place)));
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(query, found), 0);
				}
			}
		});
	}
}
