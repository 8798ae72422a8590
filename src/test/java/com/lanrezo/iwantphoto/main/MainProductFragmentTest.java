/*
 * Runs the products tab, the fragment at index 0 of MainActivity, on a 360dp by 1600dp screen.
 * Category tabs sit in the product_cat_llv strip, and each tab's page is a ProductCatFragment
 * taken from the pager's ProductVPAdapter. Each page holds an ad banner with dots and a product
 * grid whose first two cells are the ad header. Favourite categories are stored locally as
 * dash-joined ids and on the server. restoreSeededFavourites resets them on the server after every
 * test that leaves a member logged in.
 */
package com.lanrezo.iwantphoto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanrezo.iwantphoto.Answer;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.AdvEntity;
import com.lanrezo.iwantphoto.bean.CategoryEntity;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.CommentsActivity;
import com.lanrezo.iwantphoto.module.WebViewActivity;
import com.lanrezo.iwantphoto.module.product.ProductDetailsActivity;
import com.lanrezo.iwantphoto.module.merchant.MerchantDetailsActivity;
import com.lanrezo.iwantphoto.module.product.ProductCatFragment;
import com.lanrezo.iwantphoto.module.product.ProductDetailsActivity;
import com.lanrezo.iwantphoto.module.product.ProductScreens;
import com.lanrezo.iwantphoto.module.product.ProductVPAdapter;
import com.lanrezo.iwantphoto.ui.GoLoginDialog;
import com.lanrezo.iwantphoto.util.PreferenceUtils;
import com.lanrezo.iwantphoto.volly.InitVolly;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Issue 6, the products tab: category tabs from the server, each with its ads and product grid,
 * load-more, the category menu, ads opening their targets, the collect star and its broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MainProductFragmentTest {

	/**
	 * Set by openProducts, or directly by a test that needs the activity controller.
	 */
	private MainActivity main;
	private View root;

	private void openProducts() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		root = main.fragments.get(0).getView();
	}

	private List<String> tabs() {
		// Each strip item is a ViewGroup whose first child is the TextView holding the tab name.
		LinearLayout strip = (LinearLayout) root.findViewById(R.id.product_cat_llv);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			names.add(((TextView) ((ViewGroup) strip.getChildAt(i)).getChildAt(0)).getText().toString());
		}
		return names;
	}

	private ProductCatFragment page(int i) {
		ViewPager pager = (ViewPager) root.findViewById(R.id.viewPager_content);
		// getItem must give back the fragment the pager shows, since the tests read its view.
		return (ProductCatFragment) ((ProductVPAdapter) pager.getAdapter()).getItem(i);
	}

	private static AdapterView<?> grid(ProductCatFragment page) {
		return (AdapterView<?>) page.getView().findViewById(R.id.all_product_content);
	}

	@Test
	public void categoryTabsShowTheirAdsAndProductsAndLoadMoreKeepsTheLastPage() {
		openProducts();
		TestServer.await(() -> tabs().size() == 5);
		assertEquals(Arrays.asList("婚纱摄影", "儿童摄影", "个人写真", "全家福", "商业摄影"), tabs());
		// with no favourites yet, all categories become the tabs and are kept as favourites
		assertEquals("1-2-3-4-5", PreferenceUtils.getFavIds(RuntimeEnvironment.getApplication()));

		// Waits for both the adapter and its three products; two dots mean two ads.
		TestServer.await(() -> grid(page(0)).getAdapter() != null && ProductScreens.names(grid(page(0))).size() == 3);
		assertEquals(Arrays.asList("城市夜景婚纱照", "森系婚纱旅拍", "浪漫海景婚纱套系"), ProductScreens.names(grid(page(0))));
		ViewGroup dots = (ViewGroup) page(0).getView().findViewById(R.id.viewGroup);
		assertEquals(2, dots.getChildCount());

		// a product opens its page; its comment count opens its comments
		AdapterView<?> products = grid(page(0));
		int third = 2 + 2; // the third product: the ad header fills the first two cells
		// Clicking cell 4 opens the product with id 201; the comment button of the same card opens
		// comments keyed by merchant and product.
		products.performItemClick(null, third, products.getAdapter().getItemId(third));
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("201", ((ProductBean) details.getSerializableExtra("productDetails")).getId());
		View card = grid(page(0)).getAdapter().getView(third, null, grid(page(0)));
		assertEquals("1", ((TextView) card.findViewById(R.id.comment_num)).getText().toString());
		card.findViewById(R.id.comment_num).performClick();
		Intent comments = shadowOf(main).getNextStartedActivity();
		assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("101/201", comments.getStringExtra("merchant_id") + "/" + comments.getStringExtra("product_id"));

		// a tab tap turns the pager to that category
		((ViewGroup) root.findViewById(R.id.product_cat_llv)).getChildAt(1).performClick();
		ViewPager pager = (ViewPager) root.findViewById(R.id.viewPager_content);
		assertEquals(1, pager.getCurrentItem());
		TestServer.await(() -> ProductScreens.names(grid(page(1))).size() == 3);
		assertEquals(Arrays.asList("百天纪念照", "宝宝周岁照", "亲子时光"), ProductScreens.names(grid(page(1))));
		assertEquals(1, ((ViewGroup) page(1).getView().findViewById(R.id.viewGroup)).getChildCount());

		// pulling up past the last product asks for page 2, which is empty: the grid keeps its products
		ProductScreens.drag(page(1).getView().findViewById(R.id.pullrefresh_lt), -1200);
		TestServer.settle();
		assertEquals(Arrays.asList("百天纪念照", "宝宝周岁照", "亲子时光"), ProductScreens.names(grid(page(1))));
		assertEquals(View.GONE, page(1).getView().findViewById(R.id.product_no).getVisibility());

		// the ads of 婚纱摄影: the first opens its product, the second its merchant
		pager.setCurrentItem(0);
		TestServer.settle();
		ViewGroup ads = (ViewGroup) page(0).getView().findViewById(R.id.viewPager);
		List<String> opened = new ArrayList<String>();
		// Each ad carries its AdvEntity under product_adv or merchant_adv, depending on its
		// target. The results are sorted, so the order of the banner's child views does not
		// matter.
		for (int i = 0; i < ads.getChildCount(); i++) {
			ads.getChildAt(i).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			AdvEntity adv = (AdvEntity) next.getSerializableExtra(
					next.hasExtra("product_adv") ? "product_adv" : "merchant_adv");
			opened.add(next.getComponent().getShortClassName() + " " + adv.getOther_id());
		}
		java.util.Collections.sort(opened);
		assertEquals(Arrays.asList(".module.merchant.MerchantDetailsActivity 103",
				".module.product.ProductDetailsActivity 201"), opened);

		// the ad of 商业摄影 opens its web page
		((ViewGroup) root.findViewById(R.id.product_cat_llv)).getChildAt(4).performClick();
		// Tab 4's page is only built once the pager turns to it, so the test waits for its view
		// and its ad.
		TestServer.await(() -> page(4).getView() != null
				&& ((ViewGroup) page(4).getView().findViewById(R.id.viewPager)).getChildCount() > 0);
		((ViewGroup) page(4).getView().findViewById(R.id.viewPager)).getChildAt(0).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://www.example.com/iwantphoto/show.html",
				((AdvEntity) web.getSerializableExtra("AdvEntity")).getWeburl());

		// logged out, the collect star asks for a login and sends nothing
		grid(page(0)).getAdapter().getView(third, null, grid(page(0))).findViewById(R.id.faverate).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof GoLoginDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theCategoryMenuSavesTheChosenFavouritesAndTheTabsFollow() {
		// This member's favourites on the server are ids 1 and 2, so only two tabs appear.
		TestServer.login("13800000000", "123456");
		openProducts();
		TestServer.await(() -> tabs().size() == 2);
		assertEquals(Arrays.asList("婚纱摄影", "儿童摄影"), tabs());

		root.findViewById(R.id.more_menu).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		GridView cats = (GridView) menu.getContentView().findViewById(R.id.my_gridView);
		assertEquals(5, cats.getAdapter().getCount());
		// the current tabs come up chosen; 儿童摄影 is dropped and 个人写真 added
		assertTrue(((CategoryEntity) cats.getAdapter().getItem(1)).isSelected());
		assertFalse(((CategoryEntity) cats.getAdapter().getItem(2)).isSelected());
		cats.performItemClick(null, 1, 1);
		cats.performItemClick(null, 2, 2);
		menu.getContentView().findViewById(R.id.popu).performClick();
		assertFalse(menu.isShowing());
		assertEquals(Arrays.asList("婚纱摄影", "个人写真"), tabs());
		TestServer.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// the server keeps them: the next login brings them back
		PreferenceUtils.setFavIds(RuntimeEnvironment.getApplication(), null);
		TestServer.login("13800000000", "123456");
		assertEquals("1-3", PreferenceUtils.getFavIds(RuntimeEnvironment.getApplication()));

		// choosing none is refused and the menu stays open
		root.findViewById(R.id.more_menu).performClick();
		// Unchoosing both remaining categories, 0 and 2, leaves none chosen, which the confirm
		// refuses.
		cats.performItemClick(null, 0, 0);
		cats.performItemClick(null, 2, 2);
		menu.getContentView().findViewById(R.id.popu).performClick();
		assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
		assertTrue(menu.isShowing());
		assertEquals(Arrays.asList("婚纱摄影", "个人写真"), tabs());
	}

	@Test
	public void theAdBannerStopsTurningOnceTheScreenIsGone() {
		// The controller is kept so that the activity can be taken through pause, stop and
		// destroy.
		org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric
				.buildActivity(MainActivity.class).setup();
		main = screen.get();
		root = main.fragments.get(0).getView();
		TestServer.await(() -> tabs().size() > 0 && page(0).getView() != null
				&& ((ViewGroup) page(0).getView().findViewById(R.id.viewGroup)).getChildCount() == 2);
		ViewPager banner = (ViewPager) page(0).getView().findViewById(R.id.viewPager);
		screen.pause().stop().destroy();
		int shown = banner.getCurrentItem();
		// Nine seconds of main-looper time passes after destroy; the banner must not have moved.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(9));
		assertEquals(shown, banner.getCurrentItem());
	}

	@Test
	public void theTwoAdBannerHasAPageOnEachSideAndATapWhileItTurnsEndsOnAPage() {
		openProducts();
		TestServer.await(() -> tabs().size() > 0 && page(0).getView() != null
				&& ((ViewGroup) page(0).getView().findViewById(R.id.viewGroup)).getChildCount() == 2);
		ViewPager ads = (ViewPager) page(0).getView().findViewById(R.id.viewPager);
		// 婚纱摄影 has two ads: on page 1, page 0 and page 2 each have a view of their own
		ads.setCurrentItem(1, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(3, ads.getChildCount());

		// a tap while it turns to page 2 (down and up at one point) still leaves it on a page
		ads.requestLayout(); // laid out again here, so the pager scrolls smoothly rather than jumping
		ads.measure(View.MeasureSpec.makeMeasureSpec(ads.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(ads.getHeight(), View.MeasureSpec.EXACTLY));
		ads.layout(ads.getLeft(), ads.getTop(), ads.getRight(), ads.getBottom());
		ads.setCurrentItem(2, true);
		long t = android.os.SystemClock.uptimeMillis();
		float x = ads.getWidth() / 2f;
		ads.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
		ads.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, 10, 0));
		// not left mid-drag: it rests on the page it calls current
		assertEquals(ads.getCurrentItem() * ads.getWidth(), ads.getScrollX());
	}

	@After
	public void restoreSeededFavourites() {
		// Only when a member is still logged in: the favourite ids on the server go back to 1,2
		// (comma-separated for the server), and the test waits for the callback.
		if (!PreferenceUtils.getLogOut(RuntimeEnvironment.getApplication())) {
			List<GetBase> done = new ArrayList<GetBase>();
			InitVolly.getInstance(RuntimeEnvironment.getApplication()).saveCatsAsyncTask(
					IWantPhotoApp.getmLoginInfoEntity().getId(), "1,2", new Answer<GetBase>(done));
			TestServer.await(() -> !done.isEmpty());
		}
	}

	@Test
	public void theCollectStarCollectsAndUncollectsAndTheRecommendedTabFollows() {
		TestServer.login("13800000000", "123456");
		openProducts();
		// The recommended tab at index 2 is opened first so that its view exists and can follow
		// the collect broadcast.
		main.findViewById(R.id.tab_rb_c).performClick();
		TestServer.settle();
		final AdapterView<?> recommended = ((PullToRefreshGridView) main.fragments.get(2).getView()
				.findViewById(R.id.recommend_content)).getRefreshableView();
		TestServer.await(() -> ProductScreens.names(recommended).size() > 0);
		main.findViewById(R.id.tab_rb_a).performClick();
		TestServer.await(() -> tabs().size() == 2 && ProductScreens.names(grid(page(0))).size() == 3);
		final AdapterView<?> products = grid(page(0));
		int index = ProductScreens.names(products).indexOf("浪漫海景婚纱套系");
		int inRecommended = ProductScreens.names(recommended).indexOf("浪漫海景婚纱套系");

		// The first click collects, and both grids show 1. The second click uncollects, and both
		// go back to the plain label.
		star(products, index).performClick();
		TestServer.await(() -> "收藏成功".equals(customToast()));
		assertEquals("1", starText(products, index));
		assertEquals("1", starText(recommended, inRecommended));

		star(products, index).performClick();
		TestServer.await(() -> "已取消收藏".equals(customToast()));
		assertEquals("收藏", starText(products, index));
		assertEquals("收藏", starText(recommended, inRecommended));
	}

	@Test
	public void theTabLetsGoOfItsReceiverWithItsView() {
		openProducts();
		TestServer.settle();
		// Detaching destroys the view, and the fragment's receiver must no longer be registered.
		MainProductFragment products = (MainProductFragment) main.fragments.get(0);
		android.support.v4.app.FragmentManager fm = products.getFragmentManager();
		fm.beginTransaction().detach(products).commit();
		fm.executePendingTransactions();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.broadcastReceiver == products.broadcastReceiver).count());
	}

	private static View card(AdapterView<?> grid, int index) {
		// Unwraps a header-wrapping adapter, so that index counts products only, without the two
		// ad cells that third counted.
		android.widget.ListAdapter adapter = (android.widget.ListAdapter) grid.getAdapter();
		if (adapter instanceof android.widget.WrapperListAdapter) {
			adapter = ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter();
		}
		return adapter.getView(index, null, grid);
	}

	private static View star(AdapterView<?> grid, int index) {
		return card(grid, index).findViewById(R.id.faverate);
	}

	private static String starText(AdapterView<?> grid, int index) {
		return ((TextView) card(grid, index).findViewById(R.id.recommend_num)).getText().toString();
	}

	/**
	 * Reads the custom toast's my_toast_text. It returns null when there is no toast, when the
	 * toast has no custom view, or when that text view is missing.
	 */
	private static String customToast() {
		if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
			return null;
		}
		TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.my_toast_text);
		return text == null ? null : text.getText().toString();
	}
}
