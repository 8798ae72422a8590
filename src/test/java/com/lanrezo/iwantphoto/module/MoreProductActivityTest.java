/*
 * Covers a merchant's album screens against TestServer. MoreProductActivity has a category strip
 * and a ViewPager of grid fragments, MoreProductChildActivity lists one album's photos with paging
 * by pull-up, and ProductPhotoActivity shows the photo index. The helpers read tab labels from the
 * strip's child views, reach a page's grid through the ProductVPAdapter fragment, and turn grid
 * items into album names. One test enlarges a seeded album in the server's store through
 * reflection and restores it in finally.
 */
package com.lanrezo.iwantphoto.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.MerchantEntity;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.bean.ProductPhotoBean;
import com.lanrezo.iwantphoto.module.product.ProductScreens;
import com.lanrezo.iwantphoto.module.product.ProductVPAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Issue 6, more products and albums: a merchant's albums by category (MoreProductActivity and its
 * MoreProductFragment tabs), one album's photos (MoreProductChildActivity), the photo viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MoreProductActivityTest {

	/**
	 * The key decides how the screen was reached: a ProductBean under productDetails or a
	 * MerchantEntity under merchantMore.
	 */
	private static MoreProductActivity open(String key, java.io.Serializable value) {
		Bundle extras = new Bundle();
		extras.putSerializable(key, value);
		return Robolectric.buildActivity(MoreProductActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MoreProductActivity.class).putExtras(extras))
				.setup().get();
	}

	private static List<String> tabs(MoreProductActivity a) {
		LinearLayout strip = (LinearLayout) a.findViewById(R.id.product_cat_llv);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			// Each tab is a group whose first child is its label TextView.
			names.add(((TextView) ((ViewGroup) strip.getChildAt(i)).getChildAt(0)).getText().toString());
		}
		return names;
	}

	private static AdapterView<?> albums(MoreProductActivity a, int page) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.more_photo_viewpager);
		View view = ((ProductVPAdapter) pager.getAdapter()).getItem(page).getView();
		// A page whose fragment has no view yet yields null, which captions() treats as an empty
		// list, so await conditions can be polled before the page exists.
		return view == null ? null : ((PullToRefreshGridView) view.findViewById(R.id.more_product_gv)).getRefreshableView();
	}

	private static List<String> captions(AdapterView<?> grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
			names.add(((ProductPhotoBean) grid.getAdapter().getItem(i)).getCat_name());
		}
		return names;
	}

	@Test
	public void albumsByCategoryOpenAnAlbumAndItsPhotos() {
		ProductBean product = new ProductBean();
		product.setId("201");
		product.setMerchant_id("101");
		final MoreProductActivity more = open("productDetails", product);
		// Both conditions are awaited together so neither assertion below runs before its data has
		// arrived.
		TestServer.await(() -> tabs(more).size() == 2 && captions(albums(more, 0)).size() == 1);
		assertEquals(Arrays.asList("婚纱摄影", "个人写真"), tabs(more));
		assertEquals(Arrays.asList("海景婚纱样片"), captions(albums(more, 0)));
		AdapterView<?> grid = albums(more, 0);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("海景婚纱样片", ((TextView) cell.findViewById(R.id.photo_name)).getText().toString());

		((ViewGroup) more.findViewById(R.id.product_cat_llv)).getChildAt(1).performClick();
		TestServer.await(() -> captions(albums(more, 1)).size() == 1);
		assertEquals(Arrays.asList("闺蜜写真样片"), captions(albums(more, 1)));

		// an album opens its photos
		grid.performItemClick(cell, 0, 0);
		Intent next = shadowOf(more).getNextStartedActivity();
		assertEquals(MoreProductChildActivity.class.getName(), next.getComponent().getClassName());
		final MoreProductChildActivity child = Robolectric.buildActivity(MoreProductChildActivity.class, next)
				.setup().get();
		assertEquals("海景婚纱样片", ((TextView) child.findViewById(R.id.title)).getText().toString());
		final PullToRefreshGridView photosView = (PullToRefreshGridView) child.findViewById(R.id.more_photo_gv);
		final AdapterView<?> photos = photosView.getRefreshableView();
		TestServer.await(() -> photos.getAdapter().getCount() == 3);

		// pulling up asks for page 2, which is empty: the three photos stay
		ProductScreens.drag(photosView, -1200);
		assertEquals(PullToRefreshBase.State.REFRESHING, photosView.getState());
		TestServer.settle();
		assertEquals(3, photos.getAdapter().getCount());

		// a photo opens the viewer at that photo
		photos.performItemClick(null, 1, 1);
		Intent viewerIntent = shadowOf(child).getNextStartedActivity();
		assertEquals(ProductPhotoActivity.class.getName(), viewerIntent.getComponent().getClassName());
		ProductPhotoActivity viewer = Robolectric.buildActivity(ProductPhotoActivity.class, viewerIntent).setup().get();
		assertEquals("海景婚纱样片", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
		assertEquals("2/3", ((TextView) viewer.findViewById(R.id.photo_index)).getText().toString());
		((ViewPager) viewer.findViewById(R.id.photo_viewpager)).setCurrentItem(2);
		assertEquals("3/3", ((TextView) viewer.findViewById(R.id.photo_index)).getText().toString());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aPullUpThatFailsOrFindsNothingIsAskedForAgain() throws Exception {
		// album 301 of the stand-in gets 20 photos for this test, one full page
		Object store = org.robolectric.util.ReflectionHelpers.getField(TestServer.ensureStarted(), "store");
		java.util.Map<String, Object> album = null;
		for (Object a : (List<Object>) org.robolectric.util.ReflectionHelpers.getField(store, "albums")) {
			if ("301".equals(((java.util.Map<String, Object>) a).get("id"))) {
				album = (java.util.Map<String, Object>) a;
			}
		}
		List<Object> photos = (List<Object>) album.get("photos");
		// A copy of the seeded photos is kept so the finally block can restore the list for other
		// tests.
		List<Object> seeded = new ArrayList<Object>(photos);
		while (photos.size() < 20) {
			photos.add("img/photo_1.png");
		}
		try {
			ProductPhotoBean photo = new ProductPhotoBean();
			photo.setCat_id("301");
			photo.setCat_name("海景婚纱样片");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreProductChildActivity.class)
					.putExtra("merchant_id", "101").putExtra("photo", photo);
			MoreProductChildActivity child = Robolectric.buildActivity(MoreProductChildActivity.class, intent)
					.setup().get();
			PullToRefreshGridView photosView = (PullToRefreshGridView) child.findViewById(R.id.more_photo_gv);
			AdapterView<?> grid = photosView.getRefreshableView();
			TestServer.await(() -> grid.getAdapter().getCount() == 20);
			// The refresh listener is read by reflection so pull-ups can be fired without
			// dragging.
			PullToRefreshBase.OnRefreshListener2<android.widget.GridView> pull =
					org.robolectric.util.ReflectionHelpers.getField(photosView, "mOnRefreshListener2");

			// The first pull-up runs while the album endpoint is down, and the next finds page 2
			// empty. Neither may advance the page, so adding a 21st photo and pulling again brings
			// the count to 20 + 1 = 21.
			TestServer.whileDown("product/album!getCatAlbumlist.do", () -> pull.onPullUpToRefresh(photosView));
			pull.onPullUpToRefresh(photosView); // page 2, empty
			TestServer.settle();
			photos.add("img/photo_2.png");
			pull.onPullUpToRefresh(photosView); // page 2 again, now with the 21st photo
			TestServer.settle();
			assertEquals(21, grid.getAdapter().getCount());
		} finally {
			photos.clear();
			photos.addAll(seeded);
		}
	}

	@Test
	public void aMerchantWithoutAlbumsShowsTheEmptyText() {
		// Merchant 102 has no albums: the empty text must show, the strip's scroll view must be
		// gone and no tabs built.
		MerchantEntity merchant = new MerchantEntity();
		merchant.setId("102");
		final MoreProductActivity more = open("merchantMore", merchant);
		TestServer.await(() -> more.findViewById(R.id.photo_no).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, more.findViewById(R.id.product_cat_hsv).getVisibility());
		assertEquals(0, tabs(more).size());
	}
}
