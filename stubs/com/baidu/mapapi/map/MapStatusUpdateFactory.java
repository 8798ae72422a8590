// Stand-in for the Baidu map SDK (com.baidu.mapapi): makes changes of the map's centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {

	/**
	 * Only this factory method is here; the Baidu SDK's class also has others, such as newLatLng
	 * and zoomTo.
	 */
	public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new MapStatusUpdate(latLng, zoom);
	}
}
