/*
 * Opens the merchant details screen on one fixed merchant row and checks what it loads from the
 * test server. That covers the header fields, one product tab per category with its own list, and
 * the comments. It also checks where each button leads: product details, collecting and
 * uncollecting (with a login prompt while logged out), a confirmed phone call, the map, more
 * products and sharing. open() waits until both the comments and the tabs are present, so every
 * test starts from a loaded screen. Two more tests cover an ad start whose details request fails
 * and a screen rebuilt from saved state.
 */
package com.lanrezo.iwantphoto.module.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.SharePanel;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.MerchantEntity;
import com.lanrezo.iwantphoto.module.MapActivity;
import com.lanrezo.iwantphoto.module.MoreProductActivity;
import com.lanrezo.iwantphoto.module.loginregist.TestMember;
import com.lanrezo.iwantphoto.module.product.ProductDetailsActivity;
import com.lanrezo.iwantphoto.ui.GoLoginDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Issue 7: a merchant's page, opened with the merchant of a list row (花城婚纱摄影). */
@RunWith(RobolectricTestRunner.class)
public class MerchantDetailsActivityTest {

	/** The merchant as a row of the merchant list hands it over. */
	private static final String ROW = "{\"id\":\"101\",\"merch_name\":\"花城婚纱摄影\",\"star\":\"4.6\","
			+ "\"comment_count\":\"2\",\"address\":\"广州市天河区天河路385号太古汇2楼\",\"phone\":\"020-38880001\","
			+ "\"latitude\":\"23.1321\",\"longitude\":\"113.3325\",\"faverate_flag\":\"0\",\"merch_desc\":\"\"}";

	/**
	 * Every test talks to the shared test server, so it is started first.
	 */
	@Before
	public void startServer() {
		TestServer.ensureStarted();
	}

	private static MerchantDetailsActivity open() {
		// The merchant is parsed from ROW into the entity a list row would hand over, under the
		// extra key the screen reads.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailsActivity.class)
				.putExtra("merchantDetails", new Gson().fromJson(ROW, MerchantEntity.class));
		MerchantDetailsActivity details = Robolectric.buildActivity(MerchantDetailsActivity.class, start)
				.setup().get();
		ListView comments = (ListView) details.findViewById(R.id.mer_detail_comment_mlv);
		// The wait covers both the comments list and the tab strip, because either one may fill
		// later than the other.
		TestServer.await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 0
				&& ((ViewGroup) details.findViewById(R.id.news_main_llv)).getChildCount() > 0);
		return details;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The products list of the pager's page. */
	private static ListView productPage(MerchantDetailsActivity details, int page) {
		// The page's list is found through the fragment the pager's adapter returns for that
		// index. The wait holds until the list has rows, so callers always get loaded products.
		ViewPager pager = (ViewPager) details.findViewById(R.id.my_product_viewpager);
		ListView list = (ListView) ((MerchantProductFragment) ((android.support.v4.app.FragmentPagerAdapter) pager
				.getAdapter()).getItem(page)).getView().findViewById(R.id.all_orders_content);
		TestServer.await(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	private static int iconOf(MerchantDetailsActivity details) {
		// Returns the resource id the collect icon's drawable was built from. Comparing it with
		// collect_ok or collect_cancel tells the collected state apart.
		return shadowOf(((ImageView) details.findViewById(R.id.popu_two)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheMerchantItsProductTabsAndComments() {
		MerchantDetailsActivity details = open();
		assertEquals("花城婚纱摄影", text(details.getWindow().getDecorView(), R.id.company_name));
		assertEquals("2人评价", text(details.getWindow().getDecorView(), R.id.how_many));
		assertEquals("地址：广州市天河区天河路385号太古汇2楼", text(details.getWindow().getDecorView(), R.id.address));
		// The server's merchant replaces the row's: its description shows.
		assertEquals("专注婚纱摄影十年，内外景一站式服务。", text(details.getWindow().getDecorView(), R.id.merchant_sum));

		ViewGroup tabs = (ViewGroup) details.findViewById(R.id.news_main_llv);
		// One tab per product category in the server's data, each holding a text view as its first
		// child.
		assertEquals(2, tabs.getChildCount());
		assertEquals("婚纱摄影", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());
		assertEquals("个人写真", ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getText().toString());
		ListView first = productPage(details, 0);
		assertEquals(2, first.getAdapter().getCount());
		assertEquals("浪漫海景婚纱套系", text(first.getAdapter().getView(0, null, first), R.id.introduce));

		// Tapping the second tab moves the pager to page index 1. That page's list is then read
		// through the same helper.
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) details.findViewById(R.id.my_product_viewpager)).getCurrentItem());
		ListView second = productPage(details, 1);
		View row = second.getAdapter().getView(0, null, second);
		assertEquals("闺蜜写真", text(row, R.id.introduce));

		ListView comments = (ListView) details.findViewById(R.id.mer_detail_comment_mlv);
		assertEquals(2, comments.getAdapter().getCount());
		assertEquals("服务周到，修图速度快。", text(comments.getAdapter().getView(0, null, comments), R.id.comment_content));

		// A product opens its page in place of the merchant's.
		second.performItemClick(row, 0, 0);
		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The clicked product's entity travels in the extra. The value 203 is the id the server
		// gives that product.
		assertEquals("203", ((MerchantProductEntity) next.getSerializableExtra("product_merchant")).id);
		assertTrue(details.isFinishing());
	}

	@Test
	public void collectsAndUncollectsOnceLoggedIn() {
		MerchantDetailsActivity details = open();
		// While logged out, a tap opens the go-login dialog instead of collecting.
		details.findViewById(R.id.popu_two).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof GoLoginDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// After logging in, the same open screen collects without being reopened.
		TestMember.registerAndLogIn("13700000707", "707707");
		details.findViewById(R.id.popu_two).performClick();
		TestServer.await(() -> iconOf(details) == R.drawable.collect_ok);
		// The toast uses a custom view, so its text is read from that view's my_toast_text rather
		// than the toast's own text.
		assertEquals("收藏成功", text(ShadowToast.getLatestToast().getView(), R.id.my_toast_text));

		// A second tap takes it back (the server refuses to cancel what it has not stored).
		details.findViewById(R.id.popu_two).performClick();
		// The icon returning to collect_cancel shows the cancel request succeeded on the server.
		TestServer.await(() -> iconOf(details) == R.drawable.collect_cancel);
		assertEquals("取消收藏", text(ShadowToast.getLatestToast().getView(), R.id.my_toast_text));
	}

	@Test
	public void callsTheMerchantsPhoneAfterAsking() {
		MerchantDetailsActivity details = open();
		details.findViewById(R.id.call_phone).performClick();
		// The confirm dialog quotes the phone from ROW. Nothing is dialled until OK is pressed.
		Dialog ask = ShadowAlertDialog.getLatestDialog();
		assertEquals("是否拨打商户电话：020-38880001", text(ask.getWindow().getDecorView(), R.id.title));

		ask.findViewById(R.id.ok_btn).performClick();
		// OK starts an ACTION_CALL intent to that number and dismisses the dialog.
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:020-38880001", call.getDataString());
		assertTrue(!ask.isShowing());
	}

	@Test
	public void opensMapMoreProductsAndShare() {
		MerchantDetailsActivity details = open();
		details.findViewById(R.id.address).performClick();
		Intent map = shadowOf(details).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		// The map gets a single string built as latitude, longitude and address joined by commas:
		// 23.1321, 113.3325 and the address from ROW.
		assertEquals("23.1321,113.3325,广州市天河区天河路385号太古汇2楼", map.getStringExtra("address"));

		details.findViewById(R.id.merchant_more_rlt).performClick();
		Intent more = shadowOf(details).getNextStartedActivity();
		assertEquals(MoreProductActivity.class.getName(), more.getComponent().getClassName());
		// More-products receives the merchant entity itself, carrying ROW's id 101.
		assertEquals("101", ((MerchantEntity) more.getSerializableExtra("merchantMore")).getId());

		// The first share platform is given the merchant's name, a space and the app's download
		// link.
		assertEquals("花城婚纱摄影 http://fir.im/dw9x",
				SharePanel.shareToFirstPlatform(details.findViewById(R.id.popu_one)).getShareContent());
	}

	/** Opened from an ad, whose merchant's details fail to come: the buttons that need them do nothing. */
	@Test
	public void openedFromAnAdWithoutItsDetailsTheButtonsWait() {
		// A member is logged in so that the collect button would act if it could. The ad carries
		// only the merchant's id, so the screen depends on the details request.
		TestServer.login("13800000000", "123456");
		com.lanrezo.iwantphoto.bean.AdvEntity adv = new com.lanrezo.iwantphoto.bean.AdvEntity();
		adv.setOther_id("101");
		org.robolectric.android.controller.ActivityController<MerchantDetailsActivity> screen = Robolectric
				.buildActivity(MerchantDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
						MerchantDetailsActivity.class).putExtra("merchant_adv", adv));
		// The details path fails only inside this block. Setup, the settle and all four clicks
		// happen while it is down, so the screen never gets its merchant.
		TestServer.whileDown("merchant/merchant!getInfo.do", () -> {
			screen.setup();
			TestServer.settle();
			// Address, call, share and collect are each tapped once.
			for (int id : new int[] { R.id.address, R.id.call_phone, R.id.popu_one, R.id.popu_two }) {
				screen.get().findViewById(id).performClick();
			}
		});
		MerchantDetailsActivity details = screen.get();
		// No activity was started, no dialog shown and the icon is unchanged, so each of the four
		// taps did nothing.
		assertEquals(null, shadowOf(details).getNextStartedActivity());
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertEquals(R.drawable.collect_cancel, iconOf(details));
	}

	/** Recreated (as after a rotation), the screen gets its product tabs back with their products. */
	@Test
	public void productTabsComeBackWhenTheScreenIsRecreated() {
		// The same start intent is reused to rebuild the screen, as the system would after a
		// rotation.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailsActivity.class)
				.putExtra("merchantDetails", new Gson().fromJson(ROW, MerchantEntity.class));
		org.robolectric.android.controller.ActivityController<MerchantDetailsActivity> screen = Robolectric
				.buildActivity(MerchantDetailsActivity.class, start).setup();
		TestServer.await(() -> ((ViewGroup) screen.get().findViewById(R.id.news_main_llv)).getChildCount() == 2);
		// The first page is waited on so the original screen is fully loaded when its state is
		// saved.
		productPage(screen.get(), 0);
		android.os.Bundle saved = new android.os.Bundle();
		// The state is saved first, and then the screen is torn down completely.
		screen.saveInstanceState(saved).pause().stop().destroy();
		// setup(saved) hands the bundle to the new screen, so the pager can get restored fragments
		// back instead of new ones.
		MerchantDetailsActivity again = Robolectric.buildActivity(MerchantDetailsActivity.class, start)
				.setup(saved).get();
		// the pager shows the pages the system restored: each lists its own category's products
		ViewPager pager = (ViewPager) again.findViewById(R.id.my_product_viewpager);
		// The pages are read from the pager's child views, since those are what it shows. A sorted
		// set gathers the distinct first product names.
		java.util.Set<String> firsts = new java.util.TreeSet<String>();
		TestServer.await(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.all_orders_content);
				if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
					firsts.add(text(list.getAdapter().getView(0, null, list), R.id.introduce));
				}
			}
			// Two distinct first names mean each restored page lists its own category rather than
			// both showing the same list.
			return firsts.size() == 2;
		});
		// The set is the failure message, so a failing run shows which names were found.
		assertTrue(firsts.toString(), firsts.contains("浪漫海景婚纱套系") && firsts.contains("闺蜜写真"));
	}
}
