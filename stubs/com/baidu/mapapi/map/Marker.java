// Stand-in for the Baidu map SDK (com.baidu.mapapi): a marker on the map, shown as its picture; a tap
// on it goes to BaiduMap's OnMarkerClickListener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	final BitmapDescriptor icon;

	Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
		super(map, position);
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}
}
