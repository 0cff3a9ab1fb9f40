// Stand-in for AMap (Gaode) search's com.amap.api.services.poisearch.PoiSearch (a service). searchPOIAsyn() searches
// the table of Places: the keyword in name or address, within the query's city, within the bound's radius (nearest
// first when it sorts by distance), one page (page 0 first); it answers (code 0) to the listener on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {

		private final String keyword;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum;
		private boolean limitDiscount;
		private boolean limitGroupbuy;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setLimitDiscount(boolean limitDiscount) {
			this.limitDiscount = limitDiscount;
		}

		public void setLimitGroupbuy(boolean limitGroupbuy) {
			this.limitGroupbuy = limitGroupbuy;
		}
	}

	public static class SearchBound {

		private final LatLonPoint center;
		private final int radiusInMeters;
		private final boolean isDistanceSort;

		public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
			this.center = center;
			this.radiusInMeters = radiusInMeters;
			this.isDistanceSort = isDistanceSort;
		}
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		final ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		for (String[] place : Places.find(query.keyword, query.city)) {
			if (bound == null || Places.distance(bound.center, Places.position(place)) <= bound.radiusInMeters) {
				found.add(Places.item(place));
			}
		}
		if (bound != null && bound.isDistanceSort) {
			Collections.sort(found, new Comparator<PoiItem>() {
				@Override
				public int compare(PoiItem a, PoiItem b) {
					return Double.compare(Places.distance(bound.center, a.getLatLonPoint()),
							Places.distance(bound.center, b.getLatLonPoint()));
				}
			});
		}
		int from = Math.min(query.pageNum * query.pageSize, found.size());
		final ArrayList<PoiItem> page = new ArrayList<PoiItem>(found.subList(from, Math.min(from + query.pageSize, found.size())));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPoiSearched(new PoiResult(query, page), 0);
				}
			}
		});
	}
}
