/*
 * Checks the footprint screen against a member logged in on the test server, with footprints
 * written straight into the local database through MyFootPrintDAO before each test. setUp seeds
 * three products. Each test then opens the screen from the My tab and finds rows by their
 * introduce text through the row helper. One test opens a product from a row, one deletes checked
 * rows and then all of them in edit mode, and one checks that a checked row scrolled out of view
 * is still the one removed. After each action the DAO is queried again, so the database is checked
 * as well as the list.
 */
package com.lanrezo.iwantphoto.module.personal;

import static com.lanrezo.iwantphoto.module.personal.MyCollectActivityTest.openFromMyTab;
import static com.lanrezo.iwantphoto.module.personal.MyCollectActivityTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.MyFootPrintEntity;
import com.lanrezo.iwantphoto.db.DatabaseAdapter;
import com.lanrezo.iwantphoto.db.MyFootPrintDAO;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.product.ProductDetailsActivity;
import com.lanrezo.iwantphoto.util.GlobalUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Issue 11: my footprints, kept in the local database, shown, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyFootPrintActivityTest {

	/**
	 * Opened on the same database the screen reads, so seeded rows appear on the screen and the
	 * screen's deletes show up in findMyfootPrin.
	 */
	private MyFootPrintDAO dao;

	@Before
	public void setUp() {
		TestServer.ensureStarted();
		// GlobalUtils keeps these flags in static fields, which outlive a single test in the same
		// JVM; clearing them starts every test with both false, whatever an earlier test left.
		GlobalUtils.isShowMyfootPrintDel = false;
		GlobalUtils.isDelete = false;
		// Must come before the inserts, which store each footprint under the logged-in member's
		// id.
		TestServer.login("13800000000", "123456");
		dao = new MyFootPrintDAO(new DatabaseAdapter(RuntimeEnvironment.getApplication()).openOrCreateDB(),
				RuntimeEnvironment.getApplication());
		// What ProductDetailsActivity records as the member views three products.
		String member = IWantPhotoApp.getmLoginInfoEntity().getId();
		// Inserted oldest first; the list is expected newest first, so these three appear in
		// reverse order.
		dao.insertMyfootPrint(new MyFootPrintEntity("", "", "0", "0", "201", "2999.00", "3999.00", "浪漫海景婚纱套系", member));
		dao.insertMyfootPrint(new MyFootPrintEntity("", "", "0", "0", "204", "599.00", "799.00", "三代同堂全家福", member));
		dao.insertMyfootPrint(new MyFootPrintEntity("", "", "0", "0", "207", "399.00", "499.00", "宝宝周岁照", member));
	}

	private static View row(ListView list, String name) {
		// The returned list is discarded; the call is made before the children are counted.
		rowTexts(list, R.id.introduce);
		// Only rows that currently have views are searched, so a name scrolled out of view ends in
		// the AssertionError below.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.introduce)).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void viewedProductsShowNewestFirstAndOpenTheProduct() {
		MyFootPrintActivity screen = openFromMyTab(R.id.my_footprint, MyFootPrintActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.my_footprint_lv);

		// The reverse of the insert order in setUp.
		assertEquals(Arrays.asList("宝宝周岁照", "三代同堂全家福", "浪漫海景婚纱套系"), rowTexts(list, R.id.introduce));
		// The row shows the entity's first price argument, 599.00, with a unit appended.
		assertEquals("599.00元", ((TextView) row(list, "三代同堂全家福").findViewById(R.id.price_now)).getText().toString());

		View second = row(list, "三代同堂全家福");
		// performItemClick needs the adapter position, which getPositionForView works out from the
		// child view.
		int position = list.getPositionForView(second);
		list.performItemClick(second, position, list.getItemIdAtPosition(position));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The clicked footprint is passed whole as a serializable extra; product id 204 ties it to
		// the second seeded row.
		assertEquals("204", ((MyFootPrintEntity) next.getSerializableExtra("product_myfoot")).getProductId());
	}

	/** Lays the list out 300 px high, so only a few rows have views and scrolling reuses them. */
	private static void layOutShort(ListView list) {
		// EXACTLY specs fix the list at 480 by 300, whatever size the rows ask for.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 300);
	}

	@Test
	public void aCheckedFootprintScrolledAwayIsTheOneDeleted() {
		String member = IWantPhotoApp.getmLoginInfoEntity().getId();
		// Twelve more footprints make fifteen, more than a 300 px list shows, so rows scroll out
		// of view below.
		for (int i = 0; i < 12; i++) {
			dao.insertMyfootPrint(new MyFootPrintEntity("", "", "0", "0", "3" + i, "9.00", "19.00", "样片" + i, member));
		}
		MyFootPrintActivity screen = openFromMyTab(R.id.my_footprint, MyFootPrintActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.my_footprint_lv);
		// Enters edit mode so the check boxes can be clicked.
		screen.findViewById(R.id.popu).performClick();
		layOutShort(list);
		View top = list.getChildAt(0);
		String checked = ((TextView) top.findViewById(R.id.introduce)).getText().toString();
		// The top row holds the newest footprint; its name is kept to check afterwards that it is
		// gone.
		top.findViewById(R.id.check_box).performClick();

		// scrolled to the end, the top rows' views now show other footprints
		list.setSelection(list.getCount() - 1);
		// This layout recycles the top row's view for a footprint near the end, so the checked
		// state must follow the footprint, not the view.
		layOutShort(list);
		screen.findViewById(R.id.delete_one).performClick();
		layOutShort(list);
		// Lets the delete's async work finish before the database is read.
		TestServer.settle();

		List<String> left = new java.util.ArrayList<String>();
		for (MyFootPrintEntity e : dao.findMyfootPrin()) {
			left.add(e.getName());
		}
		// Fifteen footprints less the one checked.
		assertEquals(14, left.size());
		assertTrue(checked, !left.contains(checked));
	}

	@Test
	public void editModeDeletesTheCheckedFootprintsThenAll() {
		MyFootPrintActivity screen = openFromMyTab(R.id.my_footprint, MyFootPrintActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.my_footprint_lv);
		TextView popu = (TextView) screen.findViewById(R.id.popu);

		popu.performClick();
		assertEquals("完成", popu.getText().toString());
		assertEquals(View.VISIBLE, row(list, "宝宝周岁照").findViewById(R.id.check_box).getVisibility());
		row(list, "宝宝周岁照").findViewById(R.id.check_box).performClick();
		// Only the checked row is removed, from both the list and the table.
		screen.findViewById(R.id.delete_one).performClick();
		TestServer.settle();
		assertEquals(Arrays.asList("三代同堂全家福", "浪漫海景婚纱套系"), rowTexts(list, R.id.introduce));
		assertEquals(2, dao.findMyfootPrin().size());

		// A box checked and then left by "完成" is not deleted.
		row(list, "三代同堂全家福").findViewById(R.id.check_box).performClick();
		// Leaving edit mode hides the delete bar and drops the pending check.
		popu.performClick();
		TestServer.settle();
		assertEquals("编辑", popu.getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.delete_layout).getVisibility());
		assertEquals(Arrays.asList("三代同堂全家福", "浪漫海景婚纱套系"), rowTexts(list, R.id.introduce));

		popu.performClick();
		// delete_all empties both the screen and the table, which the DAO confirms below.
		screen.findViewById(R.id.delete_all).performClick();
		TestServer.settle();
		assertTrue(rowTexts(list, R.id.introduce).isEmpty());
		List<MyFootPrintEntity> left = dao.findMyfootPrin();
		assertTrue(left.isEmpty());
	}
}
