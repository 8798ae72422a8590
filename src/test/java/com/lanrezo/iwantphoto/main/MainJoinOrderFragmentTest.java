/*
 * Runs the join-order tab, the fragment at index 3 of MainActivity, under Robolectric against
 * TestServer. Each test logs a member in, seeds orders with JoinOrderSupport.create, and only then
 * calls openTab, because openTab waits until the list holds a row. Rows are read through the
 * adapter that JoinOrderSupport.rows returns, rendered afresh by row and text. Sign-up and details
 * flows go through the intents the tab starts; the test then builds those activities itself from
 * the captured intents.
 */
package com.lanrezo.iwantphoto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.JoinOrderEntity;
import com.lanrezo.iwantphoto.module.joinorder.JoinOrderDetailsActivity;
import com.lanrezo.iwantphoto.module.joinorder.JoinOrderInfoActivity;
import com.lanrezo.iwantphoto.module.joinorder.JoinOrderSupport;
import com.lanrezo.iwantphoto.module.joinorder.StartJoinOrderActivity;
import com.lanrezo.iwantphoto.ui.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: the join-orders tab: list, paging, pull refresh, details, start, sign-up. */
@RunWith(RobolectricTestRunner.class)
public class MainJoinOrderFragmentTest {

	/**
	 * Set by openTab, so they are null until a test has opened the tab.
	 */
	private MainActivity main;
	private XListView list;

	@Before
	public void setUp() {
		// Every test reaches TestServer, so it must be running before MainActivity sends its first
		// request.
		TestServer.ensureStarted();
	}

	private void openTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// tab_rb_d selects the fragment kept at index 3 of main.fragments; settle lets the tab
		// switch and its first load run before the view lookup.
		main.findViewById(R.id.tab_rb_d).performClick();
		TestServer.settle();
		list = (XListView) main.fragments.get(3).getView().findViewById(R.id.join_order_content);
		// Blocks until the first page has arrived, so openTab needs at least one order on the
		// server.
		TestServer.await(() -> JoinOrderSupport.rows(list).getCount() > 0);
	}

	private View row(int position) {
		// Passes a null convertView, so each call inflates a new row from the adapter's current
		// data; a View kept from an earlier call, like first below, does not follow later reloads.
		return JoinOrderSupport.rows(list).getView(position, null, list);
	}

	/**
	 * The id must name a TextView inside the row, or the cast fails.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listPagesRefreshesAndOpensDetailsAndStart() {
		// The orders are created while this member is logged in, and the first row later shows
		// that member as having joined their own order.
		TestServer.login("13900000000", "654321");
		for (int i = 0; i < 20; i++) {
			JoinOrderSupport.create("分页拼单" + i);
		}
		openTab();
		ListAdapter rows = JoinOrderSupport.rows(list);
		// Twenty seeded orders give exactly 20 rows, and the last one created (index 19) is row 0,
		// so the list shows the newest order first.
		assertEquals(20, rows.getCount());
		View first = row(0);
		assertEquals("分页拼单19", text(first, R.id.photo_content));
		assertEquals("李华", text(first, R.id.name));
		assertEquals("2027-01-10至2027-01-11", text(first, R.id.photo_time));
		assertEquals("1人已报名", text(first, R.id.how_many));
		assertEquals("已报名", text(first, R.id.join_order_btn));

		// The footer asks for the next page; a count above 20 shows that page 2 was appended to
		// page 1.
		list.getmFooterView().performClick();
		TestServer.await(() -> rows.getCount() > 20);

		((XListView.IXListViewListener) main.fragments.get(3)).onRefresh();
		// onRefresh reloads page one in place of both pages, so the count drops back to exactly
		// 20.
		TestServer.await(() -> rows.getCount() == 20);

		// XListView puts its header rows first, so the first order sits at position
		// getHeaderViewsCount(), not 0.
		list.performItemClick(first, list.getHeaderViewsCount(), 0);
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(JoinOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("分页拼单19", ((JoinOrderEntity) details.getSerializableExtra("joinOrderDetails")).getTitle());

		// The popu view on the tab starts StartJoinOrderActivity; the started intent is captured
		// so that a result can be sent back for it.
		main.fragments.get(3).getView().findViewById(R.id.popu).performClick();
		Intent start = shadowOf(main).getNextStartedActivity();
		assertEquals(StartJoinOrderActivity.class.getName(), start.getComponent().getClassName());
		// coming back from a started order reloads the list
		JoinOrderSupport.create("刚发起的拼单");
		// The new order is created before RESULT_OK is delivered, so the reload that the result
		// triggers finds it at the top.
		shadowOf(main).receiveResult(start, android.app.Activity.RESULT_OK, null);
		TestServer.await(() -> text(row(0), R.id.photo_content).equals("刚发起的拼单"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void reloadsStartAtPageOneAndAnEmptyAnswerEmptiesTheList() throws Exception {
		TestServer.login("13900000000", "654321");
		for (int i = 0; i < 20; i++) {
			JoinOrderSupport.create("再载拼单" + i);
		}
		openTab();
		// Loads page 2 first, so the reload below has to reset the page counter to pass.
		list.getmFooterView().performClick();
		TestServer.await(() -> JoinOrderSupport.rows(list).getCount() > 20);
		// back from a started order after a second page: page 1 again, not page 2 appended
		main.fragments.get(3).getView().findViewById(R.id.popu).performClick();
		Intent start = shadowOf(main).getNextStartedActivity();
		JoinOrderSupport.create("刚发起的拼单");
		shadowOf(main).receiveResult(start, android.app.Activity.RESULT_OK, null);
		TestServer.settle();
		assertEquals("刚发起的拼单", text(row(0), R.id.photo_content));
		// Exactly 20 rows: had the reload appended after page 2, the count would be above 20.
		assertEquals(20, JoinOrderSupport.rows(list).getCount());

		// a refresh when the server has no orders left empties the list
		java.lang.reflect.Field store = TestServer.ensureStarted().getClass().getDeclaredField("store");
		store.setAccessible(true);
		java.lang.reflect.Field field = store.getType().getDeclaredField("joinOrders");
		field.setAccessible(true);
		java.util.List<Object> orders = (java.util.List<Object>) field.get(store.get(TestServer.ensureStarted()));
		// A copy is kept and restored in finally, because the store outlives this test and later
		// tests read the same orders.
		java.util.List<Object> kept = new java.util.ArrayList<Object>(orders);
		orders.clear();
		try {
			((XListView.IXListViewListener) main.fragments.get(3)).onRefresh();
			TestServer.settle();
			// An empty answer must clear the old rows rather than leave them showing.
			assertEquals(0, JoinOrderSupport.rows(list).getCount());
		} finally {
			orders.addAll(kept);
		}
	}

	@Test
	public void signUpChecksNameAndPhoneThenMarksTheRowJoined() {
		TestServer.login("13900000000", "654321");
		JoinOrderSupport.create("报名测试拼单");
		// The order belongs to the first member; logging in as a second one makes the row offer
		// sign-up instead of the joined state.
		TestServer.login("13800000000", "123456");
		openTab();
		assertEquals("报名测试拼单", text(row(0), R.id.photo_content));
		assertEquals("我要报名", text(row(0), R.id.join_order_btn));

		row(0).findViewById(R.id.join_order_btn).performClick();
		Intent signUp = shadowOf(main).getNextStartedActivity();
		assertEquals(JoinOrderInfoActivity.class.getName(), signUp.getComponent().getClassName());
		// Robolectric only records the started intent, so the sign-up screen is built from that
		// intent by hand.
		JoinOrderInfoActivity info = Robolectric.buildActivity(JoinOrderInfoActivity.class, signUp).setup().get();
		EditText name = (EditText) info.findViewById(R.id.join_nick_edit);
		EditText phone = (EditText) info.findViewById(R.id.join_phone_edit);
		Button submit = (Button) info.findViewById(R.id.join_sub_btn);

		// A valid phone with an empty name isolates the name check.
		phone.setText("13800000000");
		submit.performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("小明");
		// Three bad numbers: seven digits, eleven digits starting with 2, and letters; the assert
		// message names the case that fails.
		for (String wrong : new String[] { "1380000", "23800000000", "abc" }) {
			phone.setText(wrong);
			submit.performClick();
			assertEquals(wrong, "请输入正确号码", ShadowToast.getTextOfLatestToast());
		}
		phone.setText("13800000000");
		submit.performClick();
		// Submitting posts to the server, so the test waits for the activity to finish before
		// reading the toast.
		TestServer.await(() -> info.isFinishing());
		assertEquals("参与拼单成功", ShadowToast.getTextOfLatestToast());
		// The tab row changes without a refresh: it shows the joined state and the count goes from
		// 1 to 2.
		assertEquals("已报名", text(row(0), R.id.join_order_btn));
		assertEquals("2人已报名", text(row(0), R.id.how_many));

		// a joined member may open the order's discussion from the row
		row(0).findViewById(R.id.comment_num).performClick();
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals("com.lanrezo.iwantphoto.module.DiscussActivity", chat.getComponent().getClassName());
		// The discussion intent carries the count as a string, matching the 2 sign-ups shown on
		// the row.
		assertEquals("2", chat.getStringExtra("discuss_count"));
	}

	@Test
	public void signingUpFromTheDetailsLeavesTheTabsRowsAlone() {
		TestServer.login("13900000000", "654321");
		JoinOrderSupport.create("详情报名拼单");
		// Created last, so it becomes row 0 and the order signed up for below is row 1.
		JoinOrderSupport.create("排在最前的拼单");
		TestServer.login("13800000000", "123456");
		openTab();
		// Row 1 sits one past the header rows; its id is passed as 1.
		list.performItemClick(row(1), list.getHeaderViewsCount() + 1, 1);
		Intent detailsIntent = shadowOf(main).getNextStartedActivity();
		JoinOrderDetailsActivity details = Robolectric.buildActivity(JoinOrderDetailsActivity.class, detailsIntent)
				.setup().get();
		details.findViewById(R.id.join_order_btn).performClick();
		// The details screen starts the sign-up screen itself, so that intent is taken from
		// details, not from main.
		Intent signUp = shadowOf(details).getNextStartedActivity();
		JoinOrderInfoActivity info = Robolectric.buildActivity(JoinOrderInfoActivity.class, signUp).setup().get();
		((EditText) info.findViewById(R.id.join_nick_edit)).setText("小明");
		((EditText) info.findViewById(R.id.join_phone_edit)).setText("020-87654321");
		info.findViewById(R.id.join_sub_btn).performClick();
		TestServer.await(() -> info.isFinishing());

		// the order signed up for was row 1; row 0 is someone else's order still open to join
		assertEquals("排在最前的拼单", text(row(0), R.id.photo_content));
		assertEquals("我要报名", text(row(0), R.id.join_order_btn));
		assertEquals("1人已报名", text(row(0), R.id.how_many));
	}
}
