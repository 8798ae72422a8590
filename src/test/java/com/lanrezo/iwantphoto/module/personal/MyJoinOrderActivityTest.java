/*
 * Drives the join-order screen, a ViewPager whose page 0 lists the orders the member joined and
 * whose page 1 lists the ones it launched, against the test server. The page helper finds a page's
 * list by matching pager children to the adapter's item. The title helper reads a freshly built
 * row through the adapter that JoinOrderSupport.rows returns. Loads are asynchronous, so every
 * check after an action either awaits a condition or settles the server first. Results from the
 * edit screen are handed back with receiveResult, because under Robolectric a started activity
 * never returns a result on its own.
 */
package com.lanrezo.iwantphoto.module.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.module.DiscussActivity;
import com.lanrezo.iwantphoto.module.joinorder.JoinOrderDetailsActivity;
import com.lanrezo.iwantphoto.module.joinorder.JoinOrderSupport;
import com.lanrezo.iwantphoto.module.joinorder.StartJoinOrderActivity;
import com.lanrezo.iwantphoto.ui.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

/** Issue 10: my join orders, the ones I joined and the ones I launched (edit, delete). */
@RunWith(RobolectricTestRunner.class)
public class MyJoinOrderActivityTest {

	@Before
	public void setUp() {
		TestServer.ensureStarted();
	}

	/**
	 * instantiateItem gives the adapter's object for the index, and isViewFromObject picks the
	 * child that shows it; if no child matches, null is returned.
	 */
	private static ListView page(MyJoinOrderActivity a, int index) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.my_viewpager);
		ListView found = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView lv = (ListView) pager.getChildAt(i).findViewById(R.id.all_orders_content);
			if (pager.getAdapter().isViewFromObject(pager.getChildAt(i), pager.getAdapter().instantiateItem(pager, index))) {
				found = lv;
			}
		}
		return found;
	}

	private static String title(ListView lv, int position) {
		// A null convertView makes the adapter build a new row, so the title comes from current
		// data and not from a laid-out child.
		View row = JoinOrderSupport.rows(lv).getView(position, null, lv);
		return ((TextView) row.findViewById(R.id.photo_content)).getText().toString();
	}

	@Test
	public void joinedOrdersListOpensDetailsAndDiscussion() {
		TestServer.login("13900000000", "654321");
		MyJoinOrderActivity a = Robolectric.buildActivity(MyJoinOrderActivity.class).setup().get();
		ListView joined = page(a, 0);
		// The list fills only after the server answers.
		TestServer.await(() -> JoinOrderSupport.rows(joined).getCount() > 0);
		assertEquals("圣诞亲子合影拼单", title(joined, 0));
		View row = JoinOrderSupport.rows(joined).getView(0, null, joined);
		assertEquals("我已拼单", ((TextView) row.findViewById(R.id.join_order_btn)).getText().toString());

		// Header views come first in the ListView, so the first data row sits at position
		// getHeaderViewsCount().
		joined.performItemClick(row, joined.getHeaderViewsCount(), 0);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(JoinOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		// isMy is "0" when details are opened from the joined list.
		assertEquals("0", details.getStringExtra("isMy"));

		row.findViewById(R.id.comment_num).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(DiscussActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("圣诞亲子合影拼单", chat.getStringExtra("discuss_name"));
	}

	@Test
	public void launchedOrderIsEditedAndDeleted() {
		TestServer.login("13800000000", "123456");
		// Creates an order as this member, so the launched list has a known row.
		JoinOrderSupport.create("我发起的待改拼单");
		MyJoinOrderActivity a = Robolectric.buildActivity(MyJoinOrderActivity.class).setup().get();
		// Switching to the launched tab starts its load; page index 1 holds that list.
		a.findViewById(R.id.launched).performClick();
		ListView launched = page(a, 1);
		ListAdapter rows = JoinOrderSupport.rows(launched);
		TestServer.await(() -> rows.getCount() > 0);
		assertEquals("我发起的待改拼单", title(launched, 0));

		rows.getView(0, null, launched).findViewById(R.id.edit_btn).performClick();
		Intent editIntent = shadowOf(a).getNextStartedActivity();
		// Built from the intent the edit button started, so the edit screen opens filled with the
		// order's current title.
		StartJoinOrderActivity edit = Robolectric.buildActivity(StartJoinOrderActivity.class, editIntent).setup().get();
		assertEquals("我发起的待改拼单", ((EditText) edit.findViewById(R.id.photo_title)).getText().toString());
		((EditText) edit.findViewById(R.id.photo_title)).setText("我发起的已改拼单");
		edit.findViewById(R.id.popu).performClick();
		TestServer.await(() -> edit.isFinishing());
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		// Passes the edit screen's result back, which makes the list reload and show the new
		// title.
		shadowOf(a).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		TestServer.await(() -> title(launched, 0).equals("我发起的已改拼单"));

		// Kept so the wait below is for exactly one row fewer.
		int before = rows.getCount();
		rows.getView(0, null, launched).findViewById(R.id.cancel_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The delete is sent only once the confirm dialog's ok button is clicked.
		dialog.findViewById(R.id.ok_btn).performClick();
		TestServer.await(() -> rows.getCount() == before - 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < rows.getCount(); i++) {
			assertEquals(false, title(launched, i).equals("我发起的已改拼单"));
		}
	}

	/** Lets the screen's delayed runnable end the load-more, then loads the next page. */
	private static void loadMore(ListView lv) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		((XListView) lv).getmFooterView().performClick();
		// Waits out the page request that the footer click started.
		TestServer.settle();
	}

	@Test
	public void launchedPagesFailAgainAndReloadFromPageOne() {
		TestServer.login("13800000000", "123456");
		JoinOrderSupport.create("翻页拼单甲");
		JoinOrderSupport.create("翻页拼单乙");
		ActivityController<MyJoinOrderActivity> controller = Robolectric.buildActivity(MyJoinOrderActivity.class);
		// one order a page, so the two new ones make pages 1 and 2
		ReflectionHelpers.setField(controller.get(), "launchPage_Size", 1);
		// setup comes after the field is set, so even the first request asks for one order a page.
		MyJoinOrderActivity a = controller.setup().get();
		a.findViewById(R.id.launched).performClick();
		ListView launched = page(a, 1);
		ListAdapter rows = JoinOrderSupport.rows(launched);
		// Only page 1 is loaded so far: one row.
		TestServer.await(() -> rows.getCount() == 1);

		// a load-more that fails is told, and its page asked for again
		TestServer.whileDown("grouporder/groupOrder!mylist.do", () -> loadMore(launched));
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		// The same page is asked for again with the server up, which brings the second order.
		loadMore(launched);
		// Compared as sets, so the check does not depend on which order comes first.
		assertEquals(new HashSet<String>(Arrays.asList("翻页拼单甲", "翻页拼单乙")),
				new HashSet<String>(Arrays.asList(title(launched, 0), title(launched, 1))));

		// a delete reloads page 1 in place of the pages shown
		String deleted = title(launched, 0);
		// Deletes the first shown row through its confirm dialog.
		rows.getView(0, null, launched).findViewById(R.id.cancel_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		TestServer.settle();
		// Two rows were shown, yet after the delete only page 1 is loaded, which holds one order.
		assertEquals(1, rows.getCount());
		assertEquals(false, title(launched, 0).equals(deleted));

		// and so does coming back from an edit
		loadMore(launched);
		rows.getView(0, null, launched).findViewById(R.id.edit_btn).performClick();
		// Result code 10001 is handed back without running the edit screen; the list must still
		// reload from page 1.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 10001, new Intent());
		TestServer.settle();
		// Back to the single row of page 1.
		assertEquals(1, rows.getCount());
	}
}
