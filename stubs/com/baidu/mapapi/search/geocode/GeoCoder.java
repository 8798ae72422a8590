// Stand-in for the Baidu geocoding SDK (com.baidu.mapapi.search): no search service is asked. A
// reverse geocode answers its listener (on the main thread, after the call returns) with the
// nearest district of the app's area data (北京, 上海, 广州, 深圳; approximate district centres)
// within 30 km, else the nearest of those cities within 100 km, else an empty address.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {

	// 区名, 城市名(含省), 纬度, 经度
	private static final Object[][] DISTRICTS = {
		{ "东城区", "北京市", 39.9288, 116.4160 },
		{ "朝阳区", "北京市", 39.9219, 116.4436 },
		{ "海淀区", "北京市", 39.9593, 116.2982 },
		{ "黄浦区", "上海市", 31.2317, 121.4846 },
		{ "徐汇区", "上海市", 31.1886, 121.4365 },
		{ "浦东新区", "上海市", 31.2215, 121.5447 },
		{ "天河区", "广东省广州市", 23.1246, 113.3613 },
		{ "越秀区", "广东省广州市", 23.1290, 113.2668 },
		{ "南山区", "广东省深圳市", 22.5333, 113.9305 },
		{ "福田区", "广东省深圳市", 22.5229, 114.0545 },
	};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, placeOf(option.location));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	static String placeOf(LatLng p) {
		Object[] nearest = null;
		double best = Double.MAX_VALUE;
		for (Object[] d : DISTRICTS) {
			double km = distanceKm(p.latitude, p.longitude, (Double) d[2], (Double) d[3]);
			if (km < best) {
				best = km;
				nearest = d;
			}
		}
		if (nearest == null || best > 100) {
			return "";
		}
		return best <= 30 ? nearest[1] + "" + nearest[0] : nearest[1] + "";
	}

	private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
