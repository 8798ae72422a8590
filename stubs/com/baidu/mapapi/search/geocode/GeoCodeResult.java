// Stand-in for the Baidu geocoding SDK (com.baidu.mapapi.search): the answer of a forward geocode,
// which the stand-in never makes (the app only reverse-geocodes).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
