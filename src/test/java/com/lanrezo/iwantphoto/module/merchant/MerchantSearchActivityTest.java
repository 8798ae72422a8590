/*
 * Opens merchant search for one city and runs each search through the field's search action. A
 * match lists that city's merchants and swaps the search bar for a title showing the words. A miss
 * shows a no-result note, and the title's search icon brings the bar back. A failed next page ends
 * in a network toast, and a result row opens merchant details with the chosen entity.
 */
package com.lanrezo.iwantphoto.module.merchant;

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
import com.lanrezo.iwantphoto.bean.MerchantEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 7: merchant search within the city the merchants tab hands over. */
@RunWith(RobolectricTestRunner.class)
public class MerchantSearchActivityTest {

	/**
	 * A new search screen is opened for each test, with the city passed in the extra.
	 */
	private MerchantSearchActivity search;

	@Before
	public void open() {
		TestServer.ensureStarted();
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MerchantSearchActivity.class)
				.putExtra("city", "广州市");
		search = Robolectric.buildActivity(MerchantSearchActivity.class, start).setup().get();
	}

	/**
	 * The search fires on the IME search action rather than on a text change, so the words are set
	 * first and the action sent after.
	 */
	private void searchFor(String words) {
		EditText input = (EditText) search.findViewById(R.id.search_text);
		input.setText(words);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private String text(int id) {
		return ((TextView) search.findViewById(id)).getText().toString();
	}

	@Test
	public void typedWordsListTheCitysMatchingMerchants() {
		ListView list = (ListView) search.findViewById(R.id.search_lv);
		searchFor("婚纱");
		// 光影婚纱摄影 matches too, but lies in 北京市.
		TestServer.await(() -> list.getAdapter().getCount() == 3);
		// Row index 1 holds the merchant with id 101, which is the one that is clicked below.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("花城婚纱摄影", ((TextView) row.findViewById(R.id.merchant_name)).getText().toString());
		assertEquals("婚纱", text(R.id.title));
		assertEquals(View.VISIBLE, search.findViewById(R.id.title_layout).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.title_search_layout).getVisibility());

		list.performItemClick(row, 1, list.getAdapter().getItemId(1));
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(MerchantDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", ((MerchantEntity) next.getSerializableExtra("merchantDetails")).getId());
	}

	@Test
	public void wordsWithNoMerchantInTheCityShowNoResult() {
		ListView list = (ListView) search.findViewById(R.id.search_lv);
		searchFor("旅拍");
		TestServer.await(() -> search.findViewById(R.id.result_no).getVisibility() == View.VISIBLE);
		assertEquals("没有搜索到结果", text(R.id.result_no));
		// The no-result note shows while the adapter still reports 2 rows. The assertion fixes
		// that count as it stands.
		assertEquals(2, list.getAdapter().getCount());

		// The search icon of the title brings the search bar back for new words.
		search.findViewById(R.id.popu_two).performClick();
		assertEquals(View.VISIBLE, search.findViewById(R.id.title_search_layout).getVisibility());
		searchFor("全家福");
		// A new search with results fills the list to 3 rows and hides the no-result note again.
		TestServer.await(() -> list.getAdapter().getCount() == 3);
		assertEquals(View.GONE, search.findViewById(R.id.result_no).getVisibility());
	}

	@Test
	public void aFailedNextPageSaysSo() {
		ListView list = (ListView) search.findViewById(R.id.search_lv);
		searchFor("婚纱");
		TestServer.await(() -> list.getAdapter().getCount() == 3);
		// The footer click asks for the next page while only the list path is down. The toast
		// below is how the failure is reported.
		TestServer.whileDown("merchant/merchant!getlist.do",
				() -> ((com.lanrezo.iwantphoto.ui.XListView) list).getmFooterView().performClick());
		assertEquals("请检查网络连接", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
