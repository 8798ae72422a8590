// Stand-in for the Baidu geocoding SDK (com.baidu.mapapi.search): the answer of a reverse geocode.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * This result holds only the point and the address; the Baidu SDK's result also carries an error
 * code, so here an empty address is the only sign that no place was found.
 */
public class ReverseGeoCodeResult {

	private final LatLng location;
	private final String address;

	ReverseGeoCodeResult(LatLng location, String address) {
		this.location = location;
		this.address = address;
	}

	public LatLng getLocation() {
		return location;
	}

	/** The place computed from the point, e.g. "北京市东城区"; empty when no known place is near. */
	public String getAddress() {
		return address;
	}
}
