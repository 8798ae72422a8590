/*
 * Opens CommentsActivity with either a merchant id and a product id or a merchant id alone, waits
 * for TestServer's seeded comments to reach the XListView, and compares the rendered rows. rows()
 * binds each adapter row and turns it into a "nick: content" string. The second test also taps the
 * footer to load a page the server returns empty, and checks that the loaded rows survive.
 */
package com.lanrezo.iwantphoto.module;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.MerchantCommentBean;
import com.lanrezo.iwantphoto.ui.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Issue 6, comments: a product's (from a product card) or a merchant's (its "more" link), paged. */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

	/**
	 * setClass rewrites the caller's intent in place, so the extras each test sets travel with it
	 * to the built activity.
	 */
	private static CommentsActivity open(Intent intent) {
		return Robolectric.buildActivity(CommentsActivity.class,
				intent.setClass(RuntimeEnvironment.getApplication(), CommentsActivity.class)).setup().get();
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Only MerchantCommentBean items are counted, so any other adapter entry, such as a
			// placeholder, is left out of the rows.
			if (item instanceof MerchantCommentBean) {
				View row = list.getAdapter().getView(i, null, list);
				rows.add(((TextView) row.findViewById(R.id.comment_nick)).getText() + ": "
						+ ((TextView) row.findViewById(R.id.comment_content)).getText());
			}
		}
		return rows;
	}

	@Test
	public void aProductsCommentsAsItsCardOpensThem() {
		CommentsActivity comments = open(new Intent().putExtra("merchant_id", "101").putExtra("product_id", "201"));
		final XListView list = (XListView) comments.findViewById(R.id.comment_xlv);
		// Comments load asynchronously, so the test waits until at least one row exists before
		// comparing the full list.
		TestServer.await(() -> rows(list).size() > 0);
		assertEquals("[李华: 摄影师很专业，照片很满意！]", rows(list).toString());
	}

	@Test
	public void aMerchantsCommentsPageOnAndTheLastPageKeepsThem() {
		CommentsActivity comments = open(new Intent().putExtra("merchant_id", "101"));
		final XListView list = (XListView) comments.findViewById(R.id.comment_xlv);
		TestServer.await(() -> rows(list).size() == 2);
		assertEquals("[小明: 服务周到，修图速度快。, 李华: 摄影师很专业，照片很满意！]", rows(list).toString());

		// the footer loads page 2, which is empty
		list.getmFooterView().performClick();
		TestServer.settle();
		// After settle the count is still 2, so an empty second page must not clear or replace the
		// first.
		assertEquals(2, rows(list).size());
	}
}
