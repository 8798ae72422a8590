/*
 * Opens MapActivity with a "latitude,longitude,address" extra and inspects the MapView's child
 * views, where the marker and the info window appear. marker() finds the child described as
 * "marker", infoWindow() takes the first TextView child, and tapMarker() clicks the marker and
 * polls until the window appears. One test reads the window text for parsed coordinates and hides
 * it with a map tap. The other checks that input with bad or missing parts falls back to a default
 * point.
 */
package com.lanrezo.iwantphoto.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 7: the merchant's place on the map, from the "latitude,longitude,address" it is given. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	private static MapView open(String address) {
		// Only starts the server, since the map needs no login.
		TestServer.ensureStarted();
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("address", address);
		MapActivity map = Robolectric.buildActivity(MapActivity.class, start).setup().get();
		return (MapView) map.findViewById(R.id.bmapView);
	}

	private static View marker(MapView map) {
		for (int i = 0; i < map.getChildCount(); i++) {
			if ("marker".equals(map.getChildAt(i).getContentDescription())) {
				return map.getChildAt(i);
			}
		}
		throw new AssertionError("no marker");
	}

	/** The text of the info window the map shows, or null. */
	private static String infoWindow(MapView map) {
		for (int i = 0; i < map.getChildCount(); i++) {
			// The first TextView child is taken to be the info window, so this works only while
			// the marker is not itself a TextView.
			if (map.getChildAt(i) instanceof TextView) {
				return ((TextView) map.getChildAt(i)).getText().toString();
			}
		}
		return null;
	}

	/** The info window's text once the marker is tapped. */
	private static String tapMarker(MapView map) {
		marker(map).performClick();
		TestServer.await(() -> infoWindow(map) != null);
		return infoWindow(map);
	}

	@Test
	public void theMarkerShowsTheInfoWindowAndAMapTapHidesIt() {
		MapView map = open("23.1321,113.3325,广州市天河区天河路385号太古汇2楼");
		// Before any tap the marker is the map's only child.
		assertEquals(1, map.getChildCount());
		assertEquals("当前位置：广东省广州市天河区\n\n 纬度 23.1321 经度 113.3325", tapMarker(map));

		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make a plain tap on the map, away from the
		// marker. It must remove the window and leave just the marker.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		assertNull(infoWindow(map));
		assertEquals(1, ((ViewGroup) map).getChildCount());
	}

	@Test
	public void coordinatesThatAreNotNumbersKeepTheDefaultPoint() {
		String beijing = "当前位置：北京市东城区\n\n 纬度 39.963175 经度 116.400244";
		// One part that fails to parse is enough to keep both default coordinates.
		assertEquals(beijing, tapMarker(open("abc,113.3325,广州市天河区")));
		// A merchant without coordinates hands over "null".
		assertEquals(beijing, tapMarker(open("null,null,广州市天河区")));
		// Without the address part the coordinates are not taken either.
		assertEquals(beijing, tapMarker(open("23.1321,113.3325")));
	}
}
