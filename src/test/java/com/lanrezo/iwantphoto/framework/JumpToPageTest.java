/*
 * Tests how screens start other screens: the right target activity, the extras they pass, whether
 * a result is requested, and whether the calling screen is left open or finished. Activities are
 * built and driven with Robolectric, and the main looper is idled after clicks so that posted
 * fragment work and results are handled. The started intents are read back through the activity's
 * shadow. The local server is started first, so screens that send requests during setup have a
 * base URL to use.
 */
package com.lanrezo.iwantphoto.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.MerchantEntity;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.main.MainActivity;
import com.lanrezo.iwantphoto.main.MainMerchantFragment;
import com.lanrezo.iwantphoto.module.SelCityActivity;
import com.lanrezo.iwantphoto.module.merchant.MerchantDetailsActivity;
import com.lanrezo.iwantphoto.module.merchant.MerchantSearchActivity;
import com.lanrezo.iwantphoto.module.personal.AboutActivity;
import com.lanrezo.iwantphoto.module.personal.FeedBackActivity;
import com.lanrezo.iwantphoto.module.product.ProductDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Issue 4: a screen's jumpToPage starts the named activity with its bundle as extras, for a result
 * where asked, and finishes the screen where asked. Each case goes through a first-commit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class JumpToPageTest {

	@Before
	public void startServer() {
		// Makes sure the server is running and iwantphoto.base_url is set before any screen is
		// built. If the server is already started, this does nothing.
		TestServer.ensureStarted();
	}

	private static void idle() {
		// Runs pending main-looper tasks, such as fragment transactions and delivered results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void activityStartsTheNamedScreenAndStaysOpen() {
		// setup() takes the activity through create, start, resume and becoming visible.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

		about.findViewById(R.id.feedback_btn).performClick();

		ShadowActivity.IntentForResult next = shadowOf(about).getNextStartedActivityForResult();
		assertNotNull(next);
		assertEquals(FeedBackActivity.class.getName(), next.intent.getComponent().getClassName());
		// A plain startActivity: Robolectric records it with request code -1.
		assertEquals(-1, next.requestCode);
		// Nothing was put in a bundle, so the intent carries no extras at all.
		assertNull(next.intent.getExtras());
		assertFalse(about.isFinishing());
	}

	private static MainActivity mainOnMerchantTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// tab_rb_b shows the merchant tab, which is index 1 of fragments.
		main.findViewById(R.id.tab_rb_b).performClick();
		idle();
		return main;
	}

	@Test
	public void fragmentPassesItsBundleAsExtras() {
		MainActivity main = mainOnMerchantTab();
		Fragment merchants = main.fragments.get(1);
		assertEquals(MainMerchantFragment.class, merchants.getClass());
		// The fragment sends the city it shows (MainMerchantFragment.CITY) to the search screen.
		String city = ((TextView) merchants.getView().findViewById(R.id.left_tv)).getText().toString();

		merchants.getView().findViewById(R.id.popu).performClick();

		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(MerchantSearchActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.hasExtra("city"));
		assertEquals(city, next.getStringExtra("city"));
	}

	@Test
	public void fragmentStartsForAResultWithItsRequestCode() {
		MainActivity main = mainOnMerchantTab();
		Fragment merchants = main.fragments.get(1);

		merchants.getView().findViewById(R.id.left_tv).performClick();

		ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
		assertNotNull(forResult);
		assertEquals(SelCityActivity.class.getName(), forResult.intent.getComponent().getClassName());
		// The support library keeps the fragment's own code in the low 16 bits, so the answer
		// comes back to the fragment's onActivityResult.
		assertEquals(1005, forResult.requestCode & 0xffff);
		assertFalse(main.isFinishing());

		// The chosen city comes back to the fragment, which shows it.
		shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_OK,
				new Intent().putExtra("city", "深圳市"));
		idle();
		assertEquals("深圳市",
				((TextView) merchants.getView().findViewById(R.id.left_tv)).getText().toString());
	}

	@Test
	public void finishesTheScreenWhereAsked() {
		// A minimal ProductBean built from JSON, which is enough for the details screen to start.
		ProductBean product = new com.google.gson.Gson().fromJson(
				"{\"id\":\"p1\",\"name\":\"婚纱照\",\"price\":\"100\",\"org_price\":\"200\"}",
				ProductBean.class);
		Bundle extras = new Bundle();
		extras.putSerializable("productDetails", product);
		Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				ProductDetailsActivity.class).putExtras(extras);
		ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, start)
				.setup().get();
		MerchantEntity merchant = new MerchantEntity();
		List<MerchantEntity> list = new ArrayList<MerchantEntity>();
		list.add(merchant);

		// The merchant's answer opens its page and closes the product page.
		details.onResponse(new GetBaseInfo<MerchantEntity>(0, "", list));

		Intent next = shadowOf(details).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(MerchantDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getSerializableExtra("merchantDetails") instanceof MerchantEntity);
		// The product screen finishes after starting the merchant screen.
		assertTrue(details.isFinishing());
	}
}
