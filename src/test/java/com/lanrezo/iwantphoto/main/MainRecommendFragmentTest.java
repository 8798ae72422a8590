/*
 * Drives the recommended tab of MainActivity against TestServer: it logs in, switches to the
 * fragment held at index 2, and waits for the six seeded products in the grid. It then checks two
 * things. A pull-down refresh must pick up a favorite count that changed on the server, and
 * tapping a card must start ProductDetailsActivity carrying that card's bean. TestServer.await
 * polls until its condition holds, while settle lets pending work finish before the view is read.
 */
package com.lanrezo.iwantphoto.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.ProductBean;
import com.lanrezo.iwantphoto.module.product.ProductDetailsActivity;
import com.lanrezo.iwantphoto.module.product.ProductScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Issue 6, the recommended tab: its grid, refreshed by pulling down, opening a product. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MainRecommendFragmentTest {

	@Test
	public void recommendedProductsRefreshByPullingAndOpenTheirPage() {
		TestServer.login("13800000000", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tab_rb_c button shows the fragment that is read back below through main.fragments at
		// index 2.
		main.findViewById(R.id.tab_rb_c).performClick();
		TestServer.settle();
		final PullToRefreshGridView pull = (PullToRefreshGridView) main.fragments.get(2).getView()
				.findViewById(R.id.recommend_content);
		final AdapterView<?> grid = pull.getRefreshableView();
		TestServer.await(() -> ProductScreens.names(grid).size() == 6);
		assertEquals(Arrays.asList("胶片风个人写真", "宝宝周岁照", "闺蜜写真", "森系婚纱旅拍", "浪漫海景婚纱套系",
				"三代同堂全家福"), ProductScreens.names(grid));

		// collected elsewhere: pulling down fetches the grid again and the card shows the new count
		int index = ProductScreens.names(grid).indexOf("森系婚纱旅拍");
		// The expected count is the loaded bean's count plus one, so a card showing 12 expects 13
		// after the refresh, whatever the seeded number is.
		final String after = String.valueOf(
				Integer.parseInt(((ProductBean) grid.getAdapter().getItem(index)).getFavorite_count()) + 1);
		// The change is made before the drag so the refresh has something new to fetch, and the
		// finally block reverses it even if an assertion fails.
		ProductScreens.collect(true, "206");
		try {
			ProductScreens.drag(pull, 1200);
			// The state is checked right after the drag, before any answer arrives, so it shows
			// that the gesture itself started the refresh.
			assertEquals(PullToRefreshBase.State.REFRESHING, pull.getState());
			// The refresh answer arrives asynchronously, so the test polls until the bean at the
			// same index holds the new count.
			TestServer.await(() -> after.equals(((ProductBean) grid.getAdapter().getItem(index)).getFavorite_count()));
			// A fresh row view is bound from the adapter so the check covers the text actually
			// displayed, not only the bean.
			TextView count = (TextView) grid.getAdapter().getView(index, null, grid).findViewById(R.id.recommend_num);
			assertEquals(after, count.getText().toString());
		} finally {
			ProductScreens.collect(false, "206");
		}

		// Position 1 is the second name in the list asserted above, and its bean must carry id
		// 207.
		grid.performItemClick(null, 1, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("207", ((ProductBean) next.getSerializableExtra("productDetails")).getId());
	}
}
