// Stand-in for the Baidu map SDK (com.baidu.mapapi): a named place of the map's own. The stand-in map
// draws no places, so OnMapClickListener.onMapPoiClick is never called.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {

	private final String name;
	private final LatLng position;

	MapPoi(String name, LatLng position) {
		this.name = name;
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public LatLng getPosition() {
		return position;
	}
}
