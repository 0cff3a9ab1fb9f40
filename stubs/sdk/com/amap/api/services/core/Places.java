// Stand-in for the place data behind AMap (Gaode) search (a service): a short table of places (name, address,
// position, city, district) that PoiSearch and GeocodeSearch search.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public class Places {

	/** name, address, latitude, longitude, city, district */
	private static final String[][] TABLE = {
			{"浙江大学玉泉校区", "浙大路38号", "30.2650", "120.1240", "杭州", "西湖区"},
			{"黄龙体育中心", "黄龙路1号", "30.2680", "120.1370", "杭州", "西湖区"},
			{"浙江大学紫金港校区", "余杭塘路866号", "30.3080", "120.0860", "杭州", "西湖区"},
			{"西湖文化广场", "中山北路581号", "30.2790", "120.1650", "杭州", "下城区"},
			{"湖滨银泰", "东坡路7号", "30.2580", "120.1630", "杭州", "上城区"},
			{"南京路步行街", "南京东路", "31.2360", "121.4780", "上海", "黄浦区"},
			{"人民广场", "人民大道120号", "31.2310", "121.4730", "上海", "黄浦区"},
			{"静安寺", "南京西路1686号", "31.2230", "121.4450", "上海", "静安区"},
	};

	/** The places of the city ("杭州" or "杭州市"; all cities when empty) whose name or address holds the keyword. */
	public static List<String[]> find(String keyword, String city) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] place : TABLE) {
			if ((city == null || city.isEmpty() || city.startsWith(place[4]))
					&& (place[0].contains(keyword) || place[1].contains(keyword))) {
				found.add(place);
			}
		}
		return found;
	}

	/** The places of the city whose whole address (city, district, address, name) holds the text. */
	public static List<String[]> locate(String text, String city) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] place : find("", city)) {
			if ((place[4] + place[5] + place[1] + place[0]).contains(text)) {
				found.add(place);
			}
		}
		return found;
	}

	public static LatLonPoint position(String[] place) {
		return new LatLonPoint(Double.parseDouble(place[2]), Double.parseDouble(place[3]));
	}

	public static PoiItem item(String[] place) {
		return new PoiItem(position(place), place[0], place[5]);
	}

	/** Metres between two points (on a sphere). */
	public static double distance(LatLonPoint a, LatLonPoint b) {
		double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
				* Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
