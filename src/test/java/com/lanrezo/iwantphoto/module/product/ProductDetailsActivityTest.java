/*
 * Drives ProductDetailsActivity under Robolectric against the test server. Each test opens the
 * page as a type-2 ad that carries a product id and waits for the product's title to load. It then
 * clicks the page's buttons and checks the intent that was started and its extras, the collect
 * icon, favourite broadcasts, dialogs or toasts. Tests that need a member call TestServer.login
 * first, while the logged-out test clears IWantPhotoApp's member instead. Each test uses its own
 * product id (201, 204, 207, 209), and the test on 204 uncollects it again in a finally block, so
 * the server's collection state is not left changed for a later run.
 */
package com.lanrezo.iwantphoto.module.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.SharePanel;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.AdvEntity;
import com.lanrezo.iwantphoto.bean.MerchantEntity;
import com.lanrezo.iwantphoto.bean.MyFootPrintEntity;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.db.DatabaseAdapter;
import com.lanrezo.iwantphoto.db.MyFootPrintDAO;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.ConfirmOrderActivity;
import com.lanrezo.iwantphoto.module.DiscussActivity;
import com.lanrezo.iwantphoto.module.MoreProductActivity;
import com.lanrezo.iwantphoto.module.merchant.MerchantDetailsActivity;
import com.lanrezo.iwantphoto.ui.GoLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Issue 6, product details: the product and its merchant, the footprint, collect, share, the
 * merchant, the albums, the chat and buy; entered by id (an ad) and logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the page
	 * has no view with that id.
	 */
	private static String text(ProductDetailsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The product page as an ad of type 2 opens it: by the ad's other_id. */
	private static ProductDetailsActivity openFromAd(String productId) {
		AdvEntity adv = new AdvEntity();
		adv.setType("2");
		adv.setOther_id(productId);
		Bundle extras = new Bundle();
		extras.putSerializable("product_adv", adv);
		// setup() takes the activity through create, start and resume, so the page has already
		// sent its request for the product when this returns.
		final ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtras(extras))
				.setup().get();
		// The product arrives asynchronously and the title stays empty until it does. Waiting for
		// a non-empty title means every later click sees the loaded product, not the empty page.
		TestServer.await(() -> text(details, R.id.content_title).length() > 0);
		return details;
	}

	private static Intent next(ProductDetailsActivity details, Class<?> screen) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
		// one. When nothing was started it returns null, and getComponent() then throws, which
		// fails the test.
		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void showsTheProductKeepsAFootprintAndOpensMerchantAlbumsChatAndBuy() {
		// With a logged-in member, collect and buy go ahead instead of showing the login dialog
		// that loggedOutCollectAndBuyAskForALogin expects.
		TestServer.login("13800000000", "123456");
		ProductDetailsActivity details = openFromAd("201");
		assertEquals("浪漫海景婚纱套系", text(details, R.id.content_title));
		assertEquals("2999.00元", text(details, R.id.current_price));
		assertEquals("原价:3999.00", text(details, R.id.original_price));
		assertEquals("花城婚纱摄影", text(details, R.id.company_name));

		// The footprint is read back from the local database, not the screen. Entries are joined
		// as "id name", so a failed assertion prints every footprint stored.
		DatabaseAdapter db = new DatabaseAdapter(details);
		List<String> footprints = new ArrayList<String>();
		for (MyFootPrintEntity f : new MyFootPrintDAO(db.openOrCreateDB(), details).findMyfootPrin()) {
			footprints.add(f.getProductId() + " " + f.getName());
		}
		assertTrue(footprints.toString(), footprints.contains("201 浪漫海景婚纱套系"));

		details.findViewById(R.id.go_merchant).performClick();
		// Opening the merchant waits on a server call, so this peeks (without consuming) until an
		// intent appears, and next() then takes it.
		TestServer.await(() -> shadowOf(details).peekNextStartedActivity() != null);
		Intent merchant = next(details, MerchantDetailsActivity.class);
		assertEquals("101", ((MerchantEntity) merchant.getSerializableExtra("merchantDetails")).getId());
		// Drops any further intents still queued, so the next next() sees only what the
		// more-products click starts.
		shadowOf(details).clearNextStartedActivities();

		// No wait is needed here: the more-products, chat and buy clicks start their screens
		// straight from the already loaded product, whose merchant id is 101.
		details.findViewById(R.id.more_product).performClick();
		assertEquals("101", ((ProductBean) next(details, MoreProductActivity.class)
				.getSerializableExtra("productDetails")).getMerchant_id());

		details.findViewById(R.id.service_tospeak).performClick();
		Intent chat = next(details, DiscussActivity.class);
		assertEquals("101", chat.getStringExtra("discuss_id"));
		assertEquals("花城婚纱摄影", chat.getStringExtra("discuss_name"));

		details.findViewById(R.id.buy_now).performClick();
		assertEquals("201", ((ProductBean) next(details, ConfirmOrderActivity.class)
				.getSerializableExtra("productDetails")).getId());
	}

	@Test
	public void collectsUncollectsAndShares() {
		TestServer.login("13800000000", "123456");
		final List<String> changed = new ArrayList<String>();
		// Registered before the page opens, the receiver records the product_id of every
		// favourite-change broadcast the page sends.
		RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(android.content.Context context, Intent intent) {
				changed.add(intent.getStringExtra("product_id"));
			}
		}, new android.content.IntentFilter("com.product.favourite.change"));
		ProductDetailsActivity details = openFromAd("209");

		// The first click collects (icon collect_ok) and the second uncollects (icon
		// collect_cancel). Each click broadcasts id 209, so after both the list reads [209, 209].
		details.findViewById(R.id.popu_two).performClick();
		TestServer.await(() -> changed.size() == 1);
		assertEquals(R.drawable.collect_ok, shadowOf(((android.widget.ImageView) details.findViewById(R.id.popu_two))
				.getDrawable()).getCreatedFromResId());
		details.findViewById(R.id.popu_two).performClick();
		TestServer.await(() -> changed.size() == 2);
		assertEquals("[209, 209]", changed.toString());
		assertEquals(R.drawable.collect_cancel, shadowOf(((android.widget.ImageView) details.findViewById(R.id.popu_two))
				.getDrawable()).getCreatedFromResId());

		// The share content taken from the first platform of the share panel behind popu_one must
		// contain that text.
		assertTrue(SharePanel.shareToFirstPlatform(details.findViewById(R.id.popu_one)).getShareContent()
				.contains("胶片风个人写真"));
	}

	@Test
	public void collectingWhatWasCollectedElsewhereShowsTheServersMessage() {
		TestServer.login("13800000000", "123456");
		ProductDetailsActivity details = openFromAd("204");
		// The product is collected through the server after the page has loaded, so the page still
		// shows it as uncollected. Clicking collect then gets the server's refusal as a toast, and
		// the icon stays collect_cancel.
		ProductScreens.collect(true, "204");
		try {
			details.findViewById(R.id.popu_two).performClick();
			TestServer.await(() -> "您已收藏过了".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(R.drawable.collect_cancel, shadowOf(((android.widget.ImageView) details
					.findViewById(R.id.popu_two)).getDrawable()).getCreatedFromResId());
		} finally {
			// Undone even when an assertion fails, so 204 is uncollected for later runs.
			ProductScreens.collect(false, "204");
		}
	}

	@Test
	public void loggedOutCollectAndBuyAskForALogin() {
		// as after a fresh start logged out (the app keeps no member then)
		IWantPhotoApp.setmLoginInfoEntity(null);
		ProductDetailsActivity details = openFromAd("207");
		details.findViewById(R.id.popu_two).performClick();
		// Collecting while logged out shows GoLoginDialog. It is dismissed, so the check after
		// buy_now passes only if buying shows a new dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof GoLoginDialog);
		ShadowDialog.getLatestDialog().dismiss();
		details.findViewById(R.id.buy_now).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// No activity was started, so buying did not reach the order screen.
		assertEquals(null, shadowOf(details).getNextStartedActivity());

		// the merchant opens logged out too
		details.findViewById(R.id.go_merchant).performClick();
		TestServer.await(() -> shadowOf(details).peekNextStartedActivity() != null);
		// Product 207's merchant is 104.
		assertEquals("104", ((MerchantEntity) next(details, MerchantDetailsActivity.class)
				.getSerializableExtra("merchantDetails")).getId());
	}

	/** Opened by id, whose product fails to come: chat, merchant, share and collect do nothing. */
	@Test
	public void openedByIdWithoutItsProductTheButtonsWait() {
		TestServer.login("13800000000", "123456");
		AdvEntity adv = new AdvEntity();
		// Unlike openFromAd, no ad type is set, and the ad is put straight on the intent instead
		// of in a Bundle.
		adv.setOther_id("201");
		org.robolectric.android.controller.ActivityController<ProductDetailsActivity> screen = Robolectric
				.buildActivity(ProductDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
						ProductDetailsActivity.class).putExtra("product_adv", adv));
		// Setup, settling and all four clicks happen inside whileDown, so the product call fails
		// before the buttons are tried. Settle lets that failure be handled first.
		TestServer.whileDown("product/product!getInfo.do", () -> {
			screen.setup();
			TestServer.settle();
			for (int id : new int[] { R.id.service_tospeak, R.id.go_merchant, R.id.popu_one, R.id.popu_two }) {
				screen.get().findViewById(id).performClick();
			}
		});
		// Afterwards no screen was started and no dialog was shown by any of chat, merchant, share
		// or collect.
		assertEquals(null, shadowOf(screen.get()).getNextStartedActivity());
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}
