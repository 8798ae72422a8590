/*
 * Runs the merchants tab, the fragment at index 1 of MainActivity, under Robolectric against
 * TestServer. The default list holds two seeded merchants of the default city. Tests that need
 * more rows put extra records straight into the server's merchants list by reflection, keep them
 * in added, and removeAdded takes them out after each test. Rows and popup entries are read by
 * rendering each adapter row and taking the TextView it shows. Area and order popups are found
 * among all window roots, and a city change comes in through onActivityResult with request code
 * 1005.
 */
package com.lanrezo.iwantphoto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.MerchantEntity;
import com.lanrezo.iwantphoto.module.SelCityActivity;
import com.lanrezo.iwantphoto.module.merchant.MerchantDetailsActivity;
import com.lanrezo.iwantphoto.ui.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Issue 7: the merchants tab, its list of the city, paging, refresh, city, area and order. */
@RunWith(RobolectricTestRunner.class)
public class MainMerchantFragmentTest {

	/**
	 * The same map objects that were put into the server list, so that removeAll, which matches by
	 * equals, takes out exactly these.
	 */
	private final List<Object> added = new ArrayList<Object>();

	/**
	 * Set by openTab; the tests read the tab's views and its receiver through it.
	 */
	private Fragment merchants;

	/** Opens the app on the merchants tab (广州市) and waits for its list. */
	private XListView openTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_b).performClick();
		// Idling the main looper lets the tab switch run before the fragment's view is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		merchants = main.fragments.get(1);
		XListView list = (XListView) merchants.getView().findViewById(R.id.merchant_content);
		// The adapter count also includes XListView's own extra rows, so a count above 2 is how
		// the wait sees that merchants have arrived.
		TestServer.await(() -> list.getAdapter().getCount() > 2);
		return list;
	}

	/** The merchant names the list shows, in order. */
	private static List<String> names(ListView list) {
		// Only MerchantEntity items are kept, which drops XListView's header and footer; each name
		// is read from the rendered row, so the result is what the screen shows.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof MerchantEntity) {
				View row = list.getAdapter().getView(i, null, list);
				names.add(((TextView) row.findViewById(R.id.merchant_name)).getText().toString());
			}
		}
		return names;
	}

	/** Waits until the list shows exactly these merchants. */
	private static void awaitNames(ListView list, String... expected) {
		TestServer.await(() -> names(list).equals(Arrays.asList(expected)));
	}

	/** The list of the popup window now shown (area or order). */
	private static ListView popupList() {
		// Popup windows are not in the activity's view tree, so every window root is searched.
		// Both popups use area_listview, and the first one that is shown is returned.
		WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
		for (String name : wm.getViewRootNames()) {
			View lv = wm.getRootView(name).findViewById(R.id.area_listview);
			if (lv != null && lv.isShown()) {
				return (ListView) lv;
			}
		}
		throw new AssertionError("no popup shown");
	}

	/**
	 * Matches on the first TextView inside each row and clicks the first match. The position is
	 * passed as is, which suits plain ListViews with no header rows.
	 */
	private static void tapRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView tv = row instanceof TextView ? (TextView) row : findText(row);
			if (tv != null && text.equals(tv.getText().toString())) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * Depth-first search that returns the first TextView found, or null when the row has none.
	 */
	private static TextView findText(View row) {
		if (row instanceof TextView) {
			return (TextView) row;
		}
		if (row instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) row;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView tv = findText(g.getChildAt(i));
				if (tv != null) {
					return tv;
				}
			}
		}
		return null;
	}

	/**
	 * Every row must contain a TextView; a row without one would throw a NullPointerException
	 * here.
	 */
	private static List<String> texts(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(findText(list.getAdapter().getView(i, null, list)).getText().toString());
		}
		return texts;
	}

	/**
	 * Adds a merchant to the server stand-in's data for this test only (its seed has two per
	 * city, fewer than one page); @After takes it out again.
	 */
	@SuppressWarnings("unchecked")
	private void addMerchant(String id, String area, String star, String sales, String lat, String lon)
			throws Exception {
		// The record is built with the server's own Store$Rec class, which is a Map, so it is read
		// like a seeded record. Every field is filled as a string, and the city is always the
		// default one, so the record shows in the tab's first list.
		Object store = field(TestServer.ensureStarted(), "store");
		Constructor<?> rec = Class.forName("server.Store$Rec").getDeclaredConstructor();
		rec.setAccessible(true);
		Map<String, Object> m = (Map<String, Object>) rec.newInstance();
		m.put("id", id);
		m.put("merch_name", "测试影楼" + id);
		m.put("merch_desc", "");
		m.put("province", "广东省");
		m.put("city", "广州市");
		m.put("area", area);
		m.put("address", "广州市" + area);
		m.put("latitude", lat);
		m.put("longitude", lon);
		m.put("star", star);
		m.put("phone", "");
		m.put("sales", sales);
		((List<Object>) field(store, "merchants")).add(m);
		added.add(m);
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField only looks at the owner's own class, not at its superclasses.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@After
	@SuppressWarnings("unchecked")
	public void removeAdded() throws Exception {
		// With nothing added, the server store is never touched.
		if (!added.isEmpty()) {
			Object store = field(TestServer.ensureStarted(), "store");
			((List<Object>) field(store, "merchants")).removeAll(added);
		}
	}

	@Test
	public void listsTheCityAndOpensAMerchant() {
		XListView list = openTab();
		awaitNames(list, "花城婚纱摄影", "羊城全家福影楼");
		assertEquals("广州市", ((TextView) merchants.getView().findViewById(R.id.left_tv)).getText().toString());

		// Position 2 is the second merchant because XListView's header takes position 0; the
		// intent must carry the bean with id 102.
		list.performItemClick(null, 2, list.getAdapter().getItemId(2));

		Intent next = shadowOf(merchants.getActivity()).getNextStartedActivity();
		assertEquals(MerchantDetailsActivity.class.getName(), next.getComponent().getClassName());
		MerchantEntity merchant = (MerchantEntity) next.getSerializableExtra("merchantDetails");
		assertEquals("102", merchant.getId());
		assertEquals("羊城全家福影楼", merchant.getMerch_name());
	}

	@Test
	public void loadsMoreFromTheFooterAndRefreshesByPulling() throws Exception {
		// 19 added plus 2 seeded makes 21 merchants in the city. The first page shows 20 of them,
		// and the footer adds the 21st, which is the last one added (700 + 18).
		for (int i = 0; i < 19; i++) {
			addMerchant(String.valueOf(700 + i), "天河区", "3.0", "1", "22.0", "114.0");
		}
		XListView list = openTab();
		TestServer.await(() -> names(list).size() == 20);

		list.getmFooterView().performClick();
		TestServer.await(() -> names(list).size() == 21);
		assertEquals("测试影楼718", names(list).get(20));

		// Pulling the list down past its header reloads the first page in place of both.
		long t = SystemClock.uptimeMillis();
		// A touch goes down near the top, moves in steps of 50 from y 60 to 610, and lifts at 610,
		// so the list is pulled down about 600 pixels.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 610; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
		// Back to 20 rows with a seeded merchant first, so the refresh replaced both pages.
		TestServer.await(() -> names(list).size() == 20);
		assertEquals("花城婚纱摄影", names(list).get(0));
	}

	@Test
	public void aFailedLoadMoreIsAskedForAgain() throws Exception {
		for (int i = 0; i < 19; i++) {
			addMerchant(String.valueOf(730 + i), "天河区", "3.0", "1", "22.0", "114.0");
		}
		XListView list = openTab();
		TestServer.await(() -> names(list).size() == 20);
		// The list endpoint fails while the footer is clicked, so that load-more gets an error.
		TestServer.whileDown("merchant/merchant!getlist.do", () -> list.getmFooterView().performClick());
		((XListView.IXListViewListener) merchants).onLoadMore();
		TestServer.settle();
		assertEquals(21, names(list).size());
	}

	/** How many times the receiver is registered now. */
	private static long registered(android.content.BroadcastReceiver receiver) {
		// Counts the application's registrations whose receiver is this very object.
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.broadcastReceiver == receiver).count();
	}

	@Test
	public void aRecreatedViewKeepsOneReceiverAndItsAreaPopupFollowsTheCity() {
		openTab();
		android.support.v4.app.FragmentManager fm = merchants.getFragmentManager();
		fm.beginTransaction().detach(merchants).commit();
		fm.executePendingTransactions();
		// Detaching destroys the view, and the receiver must be unregistered with it.
		assertEquals(0, registered(((MainMerchantFragment) merchants).broadcastReceiver));
		fm.beginTransaction().attach(merchants).commit();
		fm.executePendingTransactions();
		TestServer.settle();
		// The field is read again after attach because the recreated view may hold a new receiver;
		// exactly one registration means the receiver was not registered twice.
		assertEquals(1, registered(((MainMerchantFragment) merchants).broadcastReceiver));

		// Feeds the city the way a SelCityActivity result would arrive; the area popup must then
		// list the new city's districts after the "all" entry.
		merchants.onActivityResult(1005, Activity.RESULT_OK, new Intent().putExtra("city", "深圳市"));
		TestServer.settle();
		merchants.getView().findViewById(R.id.area).performClick();
		assertEquals(Arrays.asList("全部", "南山区", "福田区"), texts(popupList()));
	}

	@Test
	public void theCityChosenInSelCityReloadsListAndAreas() {
		XListView list = openTab();
		// SelCityActivity is built on its own. Tapping a city finishes it with RESULT_OK, and its
		// result intent is then handed to the fragment under code 1005.
		SelCityActivity sel = Robolectric.buildActivity(SelCityActivity.class).setup().get();
		ListView cities = (ListView) sel.findViewById(R.id.sel_city_lv);
		tapRow(cities, "深圳市");
		assertTrue(sel.isFinishing());
		Intent chosen = shadowOf(sel).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());

		merchants.onActivityResult(1005, Activity.RESULT_OK, chosen);
		awaitNames(list, "鹏城商业摄影");

		merchants.getView().findViewById(R.id.area).performClick();
		assertEquals(Arrays.asList("全部", "南山区", "福田区"), texts(popupList()));
	}

	@Test
	public void theAreaPopupFiltersByDistrict() {
		XListView list = openTab();
		merchants.getView().findViewById(R.id.area).performClick();
		ListView areas = popupList();
		assertEquals(Arrays.asList("全部", "天河区", "越秀区"), texts(areas));

		// Picking a district filters the list down to the seeded merchant in it and writes the
		// district into area_type.
		tapRow(areas, "越秀区");
		awaitNames(list, "羊城全家福影楼");
		assertEquals("越秀区", ((TextView) merchants.getView().findViewById(R.id.area_type)).getText().toString());

		// "全部" drops the filter again.
		merchants.getView().findViewById(R.id.area).performClick();
		tapRow(popupList(), "全部");
		awaitNames(list, "花城婚纱摄影", "羊城全家福影楼");
	}

	@Test
	public void theOrderPopupSortsByStarsAndBySales() throws Exception {
		// The extra merchant has the highest star value, 4.9, so sorting by stars must put it
		// first.
		addMerchant("720", "天河区", "4.9", "10", "22.0", "114.0");
		XListView list = openTab();
		// Without an order the nearest come first (the app's default place is Beijing).
		awaitNames(list, "花城婚纱摄影", "羊城全家福影楼", "测试影楼720");

		merchants.getView().findViewById(R.id.order_by).performClick();
		tapRow(popupList(), "按照评分排序");
		awaitNames(list, "测试影楼720", "花城婚纱摄影", "羊城全家福影楼");
		assertEquals("按照评分排序",
				((TextView) merchants.getView().findViewById(R.id.orderby_type)).getText().toString());

		merchants.getView().findViewById(R.id.order_by).performClick();
		tapRow(popupList(), "按照销量排序");
		// Sorting by sales gives the same order as the default distance order in this data.
		awaitNames(list, "花城婚纱摄影", "羊城全家福影楼", "测试影楼720");
	}
}
