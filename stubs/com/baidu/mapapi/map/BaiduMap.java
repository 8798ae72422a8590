// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map that a MapView shows. It keeps the
// overlays and the info window it is given and hands them to its MapView as child views; there are
// no map tiles and no location service.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private final MapView mapView;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private int mapType = MAP_TYPE_NORMAL;
	// 默认显示北京，缩放级别 12
	LatLng center = new LatLng(39.915, 116.404);
	float zoom = 12f;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
		mapView.invalidate();
	}

	public int getMapType() {
		return mapType;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay(this);
		overlays.add(overlay);
		mapView.addOverlayView(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		if (overlays.remove(overlay)) {
			mapView.removeOverlayView(overlay);
		}
	}

	public void clear() {
		for (Overlay overlay : overlays) {
			mapView.removeOverlayView(overlay);
		}
		overlays.clear();
		hideInfoWindow();
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, update.zoom));
		mapView.requestLayout();
		mapView.invalidate();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		mapView.addInfoWindowView(window);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeInfoWindowView(infoWindow);
			infoWindow = null;
		}
	}

	List<Overlay> getOverlays() {
		return overlays;
	}

	InfoWindow getInfoWindow() {
		return infoWindow;
	}

	void onMarkerTapped(Marker marker) {
		if (markerClickListener != null) {
			markerClickListener.onMarkerClick(marker);
		}
	}

	void onMapTapped(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}
}
