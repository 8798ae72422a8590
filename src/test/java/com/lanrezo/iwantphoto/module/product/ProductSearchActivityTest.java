/*
 * Tests ProductSearchActivity by typing into search_text and firing the keyboard's search action.
 * Results are read from search_lv through ProductScreens.names, after waiting because they arrive
 * from the server. The tests check the title, the no-result view, the toast for an empty search,
 * and that clicking a result opens ProductDetailsActivity with that product.
 */
package com.lanrezo.iwantphoto.module.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.ProductBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Issue 6, product search: typed words list the matching products; an empty search is refused. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchActivityTest {

	private static void search(ProductSearchActivity search, String words) {
		EditText input = (EditText) search.findViewById(R.id.search_text);
		// Setting the text and then sending IME_ACTION_SEARCH mimics pressing the search key,
		// which is what triggers the search.
		input.setText(words);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void typedWordsListTheMatchingProductsWhichOpenTheirPage() {
		ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
		final ListView list = (ListView) search.findViewById(R.id.search_lv);
		search(search, "婚纱");
		// Waiting for exactly three names ensures the whole answer has been shown before the order
		// is asserted.
		TestServer.await(() -> ProductScreens.names(list).size() == 3);
		assertEquals(Arrays.asList("城市夜景婚纱照", "森系婚纱旅拍", "浪漫海景婚纱套系"), ProductScreens.names(list));
		assertEquals("婚纱", ((TextView) search.findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, search.findViewById(R.id.result_no).getVisibility());

		// The position given to performItemClick counts header rows, so the first data row sits at
		// getHeaderViewsCount(). With one header, position 1 is item 0, "城市夜景婚纱照", whose id must
		// be 202.
		int first = list.getHeaderViewsCount();
		list.performItemClick(null, first, list.getItemIdAtPosition(first));
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("202", ((ProductBean) next.getSerializableExtra("productDetails")).getId());
	}

	@Test
	public void anEmptySearchIsRefusedAndNoMatchSaysSo() {
		ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
		// Whitespace-only words are refused at once with a toast, and no wait is needed.
		search(search, "  ");
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

		search(search, "潜水");
		final TextView none = (TextView) search.findViewById(R.id.result_no);
		// A search with no match shows result_no only after the server answers, so the test waits
		// for it to become visible.
		TestServer.await(() -> none.getVisibility() == View.VISIBLE);
		assertEquals("没有搜索到结果", none.getText().toString());
	}
}
