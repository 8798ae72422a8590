// Stand-in for the Baidu map SDK (com.baidu.mapapi): something shown on the map at a point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public abstract class Overlay {

	final BaiduMap map;
	LatLng position;
	/** The view that MapView shows for this overlay. */
	View view;

	Overlay(BaiduMap map, LatLng position) {
		this.map = map;
		this.position = position;
	}

	public void remove() {
		map.removeOverlay(this);
	}
}
