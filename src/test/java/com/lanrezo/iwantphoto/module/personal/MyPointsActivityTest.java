/*
 * Checks paging on the points screen: the first page of twenty records, one more record loaded by
 * the footer, and a refresh that drops back to page 1. rowTexts reads one column of the list, and
 * count tallies the equal texts in it.
 */
package com.lanrezo.iwantphoto.module.personal;

import static com.lanrezo.iwantphoto.module.personal.MyCollectActivityTest.openFromMyTab;
import static com.lanrezo.iwantphoto.module.personal.MyCollectActivityTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.ui.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Issue 11: my points, the total and the records, twenty a page. */
@RunWith(RobolectricTestRunner.class)
public class MyPointsActivityTest {

	/**
	 * Counts exact matches; returns zero when the text is absent.
	 */
	private static int count(List<String> texts, String text) {
		int n = 0;
		for (String t : texts) {
			if (t.equals(text)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void recordsShowAPageAndLoadTheNextThenRefresh() {
		// This class has no @Before, so the server is started inside the test.
		TestServer.ensureStarted();
		TestServer.login("13900000000", "654321");
		MyPointsActivity screen = openFromMyTab(R.id.my_points, MyPointsActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.my_point_lv);

		// Twenty rows mark a full first page.
		TestServer.await(() -> rowTexts(list, R.id.points_memo).size() == 20);
		assertEquals("30积分", ((TextView) screen.findViewById(R.id.my_point)).getText().toString());
		assertEquals("+1", rowTexts(list, R.id.points_integral).get(0));
		// The registration record is not on page 1.
		assertEquals(0, count(rowTexts(list, R.id.points_memo), "注册赠送"));

		// A load-more that fails leaves its page to be asked for again.
		TestServer.whileDown("member/integralRecord!getlist.do", screen::onLoadMore);

		// The footer loads page 2, which is added under page 1.
		((XListView) list).getmFooterView().performClick();
		// Page 2 holds a single record, added after the twenty.
		TestServer.await(() -> rowTexts(list, R.id.points_memo).size() == 21);
		List<String> memos = rowTexts(list, R.id.points_memo);
		// Index 20 is the first row of page 2.
		assertEquals("注册赠送", memos.get(20));
		assertEquals("+10", rowTexts(list, R.id.points_integral).get(20));

		// A pull refresh goes back to page 1 and replaces the list.
		screen.onRefresh();
		// Back to twenty rows: page 2 has been replaced.
		TestServer.await(() -> rowTexts(list, R.id.points_memo).size() == 20);
		assertEquals(20, count(rowTexts(list, R.id.points_memo), "每日签到"));
		assertTrue(rowTexts(list, R.id.points_time).contains("2026-11-20 09:00:00"));
	}
}
