/*
 * Robolectric tests drive MyCollectActivity, where product collections sit on pager page 0 and
 * merchant collections on page 1, reached through "launched". Collections are first created
 * through InitVolly's collection request, as a details page would, and the screen is then opened
 * from the my tab or built directly. Rows are read by laying the ListView out at a fixed size and
 * reading its child views, so only rows that fit in that size are seen. Edit mode is entered
 * through "popu", boxes are checked in rows, and "delete_one" or "delete_all" removes them from
 * the list and on the server.
 */
package com.lanrezo.iwantphoto.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.Answer;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.MerchantEntity;
import com.lanrezo.iwantphoto.main.MainActivity;
import com.lanrezo.iwantphoto.module.merchant.MerchantDetailsActivity;
import com.lanrezo.iwantphoto.module.merchant.MerchantProductEntity;
import com.lanrezo.iwantphoto.module.product.ProductDetailsActivity;
import com.lanrezo.iwantphoto.ui.XListView;
import com.lanrezo.iwantphoto.util.GlobalUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 11: my collections, products and merchants, opened from the my tab. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

	@Before
	public void setUp() {
		// Three static GlobalUtils flags are reset before each test so an edit state left by one
		// test cannot reach the next.
		TestServer.ensureStarted();
		GlobalUtils.isShowMycollProPrintDel = false;
		GlobalUtils.isShowMycollMerPrintDel = false;
		GlobalUtils.isMycollMerDel = false;
	}

	/** Collects a product ("1") or merchant ("2") as its details page does. */
	private static void collect(String id, String type) {
		// Answer adds the reply to box; a non-empty box means the collect request has been
		// answered.
		List<GetBase> box = new ArrayList<GetBase>();
		InitVolly.getInstance(RuntimeEnvironment.getApplication()).collectionAsyncTask(id, type, new Answer<GetBase>(box));
		TestServer.await(() -> !box.isEmpty());
	}

	/** Opens an entry of the my tab and starts the screen it asks for. */
	public static <T extends android.app.Activity> T openFromMyTab(int entryId, Class<T> screen) {
		// Builds MainActivity, selects the fifth tab and clicks the given entry in fragment 4's
		// view, then builds the started screen from that very intent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_e).performClick();
		TestServer.settle();
		main.fragments.get(4).getView().findViewById(entryId).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static ListView page(MyCollectActivity screen, int index) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.my_viewpager);
		// The pager's child at index is taken as the page with that index.
		return (ListView) ((ViewPager) pager).getChildAt(index).findViewById(R.id.mycollect_content);
	}

	/** The texts of one view id in the list's data rows, in order. */
	public static List<String> rowTexts(ListView list, int textId) {
		// Measuring and laying out at 480 by 4000 pixels makes the list create child views for its
		// rows; without it getChildCount is 0.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(textId);
			// Children without the id, such as a header or footer, are passed over.
			if (t != null) {
				texts.add(t.getText().toString());
			}
		}
		return texts;
	}

	private static View row(ListView list, int textId, String text) {
		// Called only to lay the list out so its children exist.
		rowTexts(list, textId);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(textId);
			if (t != null && text.equals(t.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		// Fails the test when no laid-out row shows the text.
		throw new AssertionError("no row " + text);
	}

	private static void clickRow(ListView list, View row) {
		// The position is asked of the list from the view, so header offsets are taken into
		// account.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	@Test
	public void aMerchantWhoseDeleteTheServerFailsStaysListed() {
		TestServer.login("13900000000", "654321");
		collect("104", "2");
		collect("105", "2");
		MyCollectActivity screen = openFromMyTab(R.id.my_collect, MyCollectActivity.class);
		screen.findViewById(R.id.launched).performClick();
		ListView merchants = page(screen, 1);
		TestServer.await(() -> rowTexts(merchants, R.id.merchant_name).contains("时光写真馆"));
		List<String> listed = rowTexts(merchants, R.id.merchant_name);
		screen.findViewById(R.id.popu).performClick();
		// The first listed merchant is checked and deleted while the batch cancel request is down.
		row(merchants, R.id.merchant_name, listed.get(0)).findViewById(R.id.check_box).performClick();
		TestServer.whileDown("member/favorite!batchCancel.do", () -> screen.findViewById(R.id.delete_one).performClick());
		// The list is unchanged, names and order alike, since the server failed the delete.
		assertEquals(listed, rowTexts(merchants, R.id.merchant_name));
	}

	@Test
	public void collectedProductsAndMerchantsShowAndOpenTheirPages() {
		TestServer.login("13900000000", "654321");
		collect("203", "1");
		collect("205", "1");
		collect("102", "2");

		MyCollectActivity screen = openFromMyTab(R.id.my_collect, MyCollectActivity.class);
		ListView products = page(screen, 0);
		TestServer.await(() -> rowTexts(products, R.id.introduce).contains("亲子时光"));
		assertTrue(rowTexts(products, R.id.introduce).contains("闺蜜写真"));
		assertEquals("套系收藏", ((TextView) screen.findViewById(R.id.involvement)).getText().toString());
		View row = row(products, R.id.introduce, "亲子时光");
		// A collected product's row shows its price with 元 and its former price after 原价.
		assertEquals("399.00元", ((TextView) row.findViewById(R.id.price_now)).getText().toString());
		assertEquals("原价599.00", ((TextView) row.findViewById(R.id.price_before)).getText().toString());

		clickRow(products, row(products, R.id.introduce, "亲子时光"));
		Intent product = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
		// The details intent carries the product under "product_merchant" and the merchant under
		// "merchantDetails", checked by id.
		assertEquals("205", ((MerchantProductEntity) product.getSerializableExtra("product_merchant")).id);

		screen.findViewById(R.id.launched).performClick();
		ListView merchants = page(screen, 1);
		TestServer.await(() -> rowTexts(merchants, R.id.merchant_name).contains("羊城全家福影楼"));
		clickRow(merchants, row(merchants, R.id.merchant_name, "羊城全家福影楼"));
		Intent merchant = shadowOf(screen).getNextStartedActivity();
		assertEquals(MerchantDetailsActivity.class.getName(), merchant.getComponent().getClassName());
		assertEquals("102", ((MerchantEntity) merchant.getSerializableExtra("merchantDetails")).getId());
	}

	@Test
	public void editModeDeletesTheSelectedProductsAndMerchants() {
		TestServer.login("13900000000", "654321");
		collect("207", "1");
		collect("208", "1");
		collect("209", "1");
		collect("104", "2");
		collect("105", "2");
		MyCollectActivity screen = openFromMyTab(R.id.my_collect, MyCollectActivity.class);
		ListView products = page(screen, 0);
		TestServer.await(() -> rowTexts(products, R.id.introduce).contains("宝宝周岁照"));

		screen.findViewById(R.id.popu).performClick();
		// Edit mode shows the delete bar; the two checked products go, and the unchecked 百天纪念照
		// stays.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.delete_layout).getVisibility());
		row(products, R.id.introduce, "宝宝周岁照").findViewById(R.id.check_box).performClick();
		row(products, R.id.introduce, "胶片风个人写真").findViewById(R.id.check_box).performClick();
		screen.findViewById(R.id.delete_one).performClick();
		TestServer.await(() -> !rowTexts(products, R.id.introduce).contains("宝宝周岁照"));
		assertFalse(rowTexts(products, R.id.introduce).contains("胶片风个人写真"));
		assertTrue(rowTexts(products, R.id.introduce).contains("百天纪念照"));

		screen.findViewById(R.id.launched).performClick();
		ListView merchants = page(screen, 1);
		TestServer.await(() -> rowTexts(merchants, R.id.merchant_name).contains("时光写真馆"));
		screen.findViewById(R.id.popu).performClick();
		CheckBox box = (CheckBox) row(merchants, R.id.merchant_name, "时光写真馆").findViewById(R.id.check_box);
		// Check boxes show on merchant rows while in edit mode.
		assertEquals(View.VISIBLE, box.getVisibility());
		box.performClick();
		screen.findViewById(R.id.delete_one).performClick();
		TestServer.await(() -> !rowTexts(merchants, R.id.merchant_name).contains("时光写真馆"));
		assertTrue(rowTexts(merchants, R.id.merchant_name).contains("童趣儿童摄影"));
		// A box checked after the delete and left with "完成" stays in the list.
		row(merchants, R.id.merchant_name, "童趣儿童摄影").findViewById(R.id.check_box).performClick();
		screen.findViewById(R.id.popu).performClick();
		TestServer.settle();
		assertTrue(rowTexts(merchants, R.id.merchant_name).contains("童趣儿童摄影"));

		// The server kept the deletions: a new screen shows the same lists.
		MyCollectActivity again = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		ListView products2 = page(again, 0);
		TestServer.await(() -> rowTexts(products2, R.id.introduce).contains("百天纪念照"));
		assertFalse(rowTexts(products2, R.id.introduce).contains("宝宝周岁照"));
		again.findViewById(R.id.launched).performClick();
		ListView merchants2 = page(again, 1);
		TestServer.await(() -> rowTexts(merchants2, R.id.merchant_name).contains("童趣儿童摄影"));
		assertFalse(rowTexts(merchants2, R.id.merchant_name).contains("时光写真馆"));

		// Delete all empties the page, here and on the server.
		again.findViewById(R.id.popu).performClick();
		again.findViewById(R.id.delete_all).performClick();
		TestServer.await(() -> rowTexts(merchants2, R.id.merchant_name).isEmpty());
		// A third screen loads the merchant page afresh, so an empty list shows the server holds
		// none.
		MyCollectActivity third = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		third.findViewById(R.id.launched).performClick();
		TestServer.settle();
		assertTrue(rowTexts(page(third, 1), R.id.merchant_name).isEmpty());
	}

	/** A load-more the server fails, which is told, then the next one. */
	private static void failThenLoadMore(ListView list, String url) {
		// The load-more sent while the list request is down must be told as 网络异常.
		TestServer.whileDown(url, () -> ((XListView) list).getmFooterView().performClick());
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		// Runs main-looper tasks due within two seconds, so the screen's delayed runnable ends the
		// failed load-more before the footer is clicked again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		((XListView) list).getmFooterView().performClick();
		TestServer.settle();
	}

	@Test
	public void aFailedLoadMoreIsToldAndItsPageAskedForAgain() {
		TestServer.login("13800000000", "123456");
		collect("203", "1");
		collect("205", "1");
		collect("102", "2");
		collect("104", "2");
		ActivityController<MyCollectActivity> controller = Robolectric.buildActivity(MyCollectActivity.class);
		// one collection a page, so two make two pages
		ReflectionHelpers.setField(controller.get(), "page_size", 1);
		MyCollectActivity screen = controller.setup().get();
		ListView products = page(screen, 0);
		TestServer.await(() -> rowTexts(products, R.id.introduce).contains("亲子时光"));
		failThenLoadMore(products, "member/favorite!productlist.do");
		// Exactly two rows in this order: the failed page added nothing, and the retry added page
		// 2 once.
		assertEquals(Arrays.asList("亲子时光", "闺蜜写真"), rowTexts(products, R.id.introduce));

		screen.findViewById(R.id.launched).performClick();
		ListView merchants = page(screen, 1);
		TestServer.await(() -> rowTexts(merchants, R.id.merchant_name).contains("童趣儿童摄影"));
		failThenLoadMore(merchants, "member/favorite!merchantlist.do");
		assertEquals(Arrays.asList("童趣儿童摄影", "羊城全家福影楼"), rowTexts(merchants, R.id.merchant_name));
	}
}
