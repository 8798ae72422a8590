// Stand-in for the Baidu geocoding SDK (com.baidu.mapapi.search): receives geocode answers.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
