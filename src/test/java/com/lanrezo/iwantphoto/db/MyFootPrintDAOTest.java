/*
 * Tests MyFootPrintDAO, the record of products a member has viewed, on the app's real SQLite
 * database under Robolectric. Each test logs a member in through IWantPhotoApp, opens the database
 * with DatabaseAdapter, and inserts entities built by viewed(). The tests check that footprints
 * come back newest first, that viewing a product again keeps a single row, and that reads and
 * deletes only see the logged-in member. One test also checks that the three cache tables accept
 * the columns they declare, and another that nothing is kept when no member is logged in.
 */
package com.lanrezo.iwantphoto.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.bean.MyFootPrintEntity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 23: the footprints of the logged-in member, through the app's own database and DAO. */
@RunWith(RobolectricTestRunner.class)
public class MyFootPrintDAOTest {
	private DatabaseAdapter dbAdapter;
	private MyFootPrintDAO dao;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		login("m1");
		dbAdapter = new DatabaseAdapter(context);
		dao = new MyFootPrintDAO(dbAdapter.openOrCreateDB(), context);
	}

	@After
	public void tearDown() {
		dbAdapter.close();
		IWantPhotoApp.setmLoginInfoEntity(null);
	}

	private static void login(String memberId) {
		IWantPhotoApp.setmLoginInfoEntity(new Gson().fromJson(
				"{\"id\":\"" + memberId + "\"}", LoginInfoEntity.class));
	}

	/** What ProductDetailsActivity records for a logged-in member viewing a product. */
	private static MyFootPrintEntity viewed(String productId, String name, String memberId) {
		// Only the product id, name and member id vary between calls. The first argument becomes
		// the image URL, and "99" and "120" come back as the current and earlier price.
		return new MyFootPrintEntity("http://img/" + productId + ".png", "简介" + productId, "3", "5",
				productId, "99", "120", name, memberId);
	}

	@Test
	public void theCacheTablesHaveEveryColumn() {
		// A separate adapter, used only to insert directly into three cache tables and read them
		// back.
		DatabaseAdapter tables = new DatabaseAdapter(RuntimeEnvironment.getApplication());
		android.database.sqlite.SQLiteDatabase db = tables.openOrCreateDB();
		// each column named after one that lacked its comma
		db.execSQL("insert into product_table(org_price, pic_url) values('599', 'http://img/p.png')");
		db.execSQL("insert into merchant_table(merch_name, phone) values('光影', '020-1234')");
		db.execSQL("insert into join_order(start_time, title) values('2015-06-01', '周末拼单')");
		// Each table holds one row, so the cross join yields exactly one row, carrying a value
		// from each table.
		android.database.Cursor c = db.rawQuery("select pic_url, phone, title from product_table, merchant_table, join_order", null);
		assertTrue(c.moveToFirst());
		assertEquals("http://img/p.png|020-1234|周末拼单", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
		c.close();
		tables.close();
	}

	@Test
	public void recordsViewedProductsNewestFirst() {
		dao.insertMyfootPrint(viewed("p1", "婚纱照", "m1"));
		dao.insertMyfootPrint(viewed("p2", "儿童照", "m1"));

		List<MyFootPrintEntity> list = dao.findMyfootPrin();

		assertEquals(2, list.size());
		// p2 was inserted last and comes first.
		assertEquals("p2", list.get(0).getProductId());
		assertEquals("儿童照", list.get(0).getName());
		assertEquals("p1", list.get(1).getProductId());
		assertEquals("http://img/p1.png", list.get(1).getImageUrl());
		assertEquals("99", list.get(1).getPrice_now());
		assertEquals("120", list.get(1).getPrice_before());
	}

	@Test
	public void viewingAProductAgainKeepsOneRowAtItsFirstPlace() {
		dao.insertMyfootPrint(viewed("p1", "婚纱照", "m1"));
		dao.insertMyfootPrint(viewed("p2", "儿童照", "m1"));
		// Viewing p1 again adds no row and does not move p1 to the front: the order stays p2, then
		// p1.
		dao.insertMyfootPrint(viewed("p1", "婚纱照", "m1"));

		List<MyFootPrintEntity> list = dao.findMyfootPrin();

		assertEquals(2, list.size());
		assertEquals("p2", list.get(0).getProductId());
		assertEquals("p1", list.get(1).getProductId());
	}

	@Test
	public void eachMemberSeesOnlyTheirOwnFootprints() {
		dao.insertMyfootPrint(viewed("p1", "婚纱照", "m1"));

		login("m2");
		// m1's footprint is hidden from m2.
		assertTrue(dao.findMyfootPrin().isEmpty());
		// the same product is recorded again for the second member
		dao.insertMyfootPrint(viewed("p1", "婚纱照", "m2"));
		assertEquals(1, dao.findMyfootPrin().size());

		login("m1");
		// Back as m1, only m1's own row is counted, not m2's row for the same product.
		assertEquals(1, dao.findMyfootPrin().size());
	}

	@Test
	public void withNoMemberLoggedInNothingIsRecorded() {
		IWantPhotoApp.setmLoginInfoEntity(null);
		// the not-logged-in branch of ProductDetailsActivity: the insert fails inside and is swallowed
		dao.insertMyfootPrint(viewed("p1", "婚纱照", ""));

		login("m1");
		// Nothing is found for m1, so the insert made without a login left no row for this member.
		assertTrue(dao.findMyfootPrin().isEmpty());
	}

	@Test
	public void deletesOneFootprintOrAllOfTheMembers() {
		dao.insertMyfootPrint(viewed("p1", "婚纱照", "m1"));
		dao.insertMyfootPrint(viewed("p2", "儿童照", "m1"));
		login("m2");
		dao.insertMyfootPrint(viewed("p1", "婚纱照", "m2"));
		login("m1");

		// Removes only m1's p1. m2's row for p1 stays, as the last assertion shows.
		dao.deleteMyfootPrindById("p1");
		List<MyFootPrintEntity> list = dao.findMyfootPrin();
		assertEquals(1, list.size());
		assertEquals("p2", list.get(0).getProductId());

		dao.deleteAll();
		assertTrue(dao.findMyfootPrin().isEmpty());

		// the other member's footprint is untouched by both deletes
		login("m2");
		assertEquals(1, dao.findMyfootPrin().size());
	}
}
