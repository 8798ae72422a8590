/*
 * Robolectric tests drive AllOrdersActivity against TestServer, each as the member logged in
 * before it, checking which actions each order row shows and where each action leads. Each test
 * assigns screen first, since the helpers read a tab's private XListView from it by field name and
 * find an order's row by order id. shown turns a row's action visibility into a 0/1 string in
 * ACTIONS order, so one assertion covers a whole row. Tests create orders through OrderTestSupport
 * and wait for rows with TestServer.await, because the lists load asynchronously. They then click
 * row actions and build the started payment, refund, comment and details screens from the captured
 * intents.
 */
package com.lanrezo.iwantphoto.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.OrderEntity;
import com.lanrezo.iwantphoto.module.DiscussActivity;
import com.lanrezo.iwantphoto.module.RechargeActivity;
import com.lanrezo.iwantphoto.module.personal.adapter.OrderAllAdapter;
import com.lanrezo.iwantphoto.ui.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Issue 9: all orders by status tab, paged, each row with the actions of its status, and what
 * each action leads to: cancel, urge, complete, refund, comment, pay, contact.
 */
@RunWith(RobolectricTestRunner.class)
public class AllOrdersActivityTest {

	/** The action views of a row, in this order. */
	private static final int[] ACTIONS = { R.id.pay, R.id.cancle_order, R.id.contact, R.id.order_complete_tv,
			R.id.order_urge_tv, R.id.order_refund_tv, R.id.evaluate_order, R.id.wait, R.id.my_ratingBar,
			R.id.delete_order };

	/**
	 * Holds the activity built by the running test; list and row read from it, so they fail with a
	 * null screen until the test has built it.
	 */
	private AllOrdersActivity screen;

	@Before
	public void login() {
		// Runs before every test so all requests the screen makes are made as this member.
		TestServer.login("13800000000", "123456");
	}

	private XListView list(String field) {
		// The field is looked up by name at run time, so a misspelled name such as "mAllOrders"
		// fails only when the test runs, not when it compiles.
		return ReflectionHelpers.getField(screen, field);
	}

	/**
	 * Matches by order id rather than by object, because every reload binds new OrderEntity
	 * objects; items that are not OrderEntity are passed over.
	 */
	private static int rowOf(XListView lv, OrderEntity order) {
		ListAdapter adapter = lv.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof OrderEntity && order.getOrder_id().equals(((OrderEntity) item).getOrder_id())) {
				return i;
			}
		}
		return -1;
	}

	/** The row of the order in the tab's list, once it is there. */
	private View row(String field, OrderEntity order) {
		XListView lv = list(field);
		// Polls until the order is listed, because the tab loads from the server after the click
		// or setup that started it.
		TestServer.await(() -> rowOf(lv, order) >= 0);
		// rowOf is called again because await yields no position; a null convertView makes the
		// adapter bind a fresh row to the order's current data.
		return lv.getAdapter().getView(rowOf(lv, order), null, lv);
	}

	private static String text(View v, int id) {
		// Throws if the id is absent from the row or is not a TextView, which fails the test at
		// that point.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Which of ACTIONS the row shows, as a string of 0/1. */
	private static String shown(View row) {
		// For a row showing only pay, cancel and contact, the result is "1110000000"; every id in
		// ACTIONS must exist in the row, or findViewById returns null and this throws.
		StringBuilder b = new StringBuilder();
		for (int id : ACTIONS) {
			b.append(row.findViewById(id).getVisibility() == View.VISIBLE ? '1' : '0');
		}
		return b.toString();
	}

	private static OrderEntity entity(String code) {
		OrderEntity o = new OrderEntity();
		o.setOrder_id(code);
		o.setStatus_code(code);
		o.setMerchant_star("4.5");
		return o;
	}

	@Test
	public void eachStatusShowsItsActions() {
		List<OrderEntity> orders = new ArrayList<OrderEntity>(Arrays.asList(entity("UN_PAY"), entity("MAKEING"),
				entity("WAIT_EVALUATE"), entity("COMPLETED"), entity("CANCEL"), entity("APPLY_REFUND"),
				entity("ALL_REFUND"), entity("PART_REFUND")));
		// The screen is built only to give the adapter a context and the list a parent; the
		// adapter is made directly over the local list, with no server involved.
		screen = Robolectric.buildActivity(AllOrdersActivity.class).setup().get();
		OrderAllAdapter adapter = new OrderAllAdapter(orders, screen, 0, screen);
		XListView lv = list("mAllOrders");
		// one recycled row bound to each status in turn, as the list does
		View row = null;
		String[] expected = { "1110000000", "0001110000", "0000001100", "0000000010", "0000000000",
				"0000000000", "0000000000", "0000000000" };
		for (int i = 0; i < orders.size(); i++) {
			row = adapter.getView(i, row, lv);
			// The status code is the assertion message, so a failure names the status whose row
			// was wrong.
			assertEquals(orders.get(i).getStatus_code(), expected[i], shown(row));
		}
		// A fresh row for COMPLETED, index 3, whose rating must be 4.5 from the "4.5" string,
		// within 0.01.
		row = adapter.getView(3, null, lv);
		assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.my_ratingBar)).getRating(), 0.01f);
		// a status none of the branches knows hides the actions the recycled row showed before
		orders.add(entity("CLOSED"));
		// Position 0 first binds UN_PAY, showing three actions, and that row is then reused for
		// CLOSED. Position 8 exists only because the adapter was given this same list object.
		assertEquals("0000000000", shown(adapter.getView(8, adapter.getView(0, row, lv), lv)));
	}

	private static int count(XListView lv) {
		// Unwraps the header adapter so only data rows count, not the header or footer; this
		// throws if the list's adapter is not a HeaderViewListAdapter.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Lets the screen's delayed runnable end the load-more, so the footer loads again. */
	private static void loadMore(XListView lv) {
		// settle waits for the page request to be answered; idleFor then runs main-looper tasks
		// due within the next two seconds, which must include the screen's delayed runnable.
		lv.getmFooterView().performClick();
		TestServer.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void reloadsStartAtPageOneAndAFailedPageIsAskedAgain() {
		// Created first, so with newest first it is the 21st order and the only one on page 2.
		OrderEntity onPage2 = OrderTestSupport.createOrder("208", 1);
		for (int i = 0; i < 20; i++) {
			OrderTestSupport.createOrder("208", 1);
		}
		screen = Robolectric.buildActivity(AllOrdersActivity.class).setup().get();
		XListView all = list("mAllOrders");
		TestServer.await(() -> count(all) == 20);
		// a load-more that fails is asked for again by the next one
		TestServer.whileDown("order/order!getlist.do", () -> loadMore(all));
		loadMore(all);
		// Data index 20 means the order came straight after the 20 rows of page 1, so the failed
		// page was asked for again.
		assertEquals(20, rowOf(all, onPage2) - all.getHeaderViewsCount());
		// an order state change reloads page 1 in place of the pages shown
		screen.sendBroadcast(new Intent("com.order.state.change"));
		TestServer.settle();
		// After the broadcast only page 1's 20 rows remain, where 21 were shown before.
		assertEquals(20, count(all));
		// so does selecting a tab again
		screen.findViewById(R.id.no_pay).performClick();
		XListView noPay = list("mNoPay");
		TestServer.await(() -> count(noPay) == 20);
		// The unpaid tab now shows page 2 too; leaving it and selecting it again must bring it
		// back to 20.
		loadMore(noPay);
		screen.findViewById(R.id.all_orders).performClick();
		screen.findViewById(R.id.no_pay).performClick();
		TestServer.settle();
		assertEquals(20, count(noPay));
	}

	@Test
	public void theTabsListOrdersByStatusAndPage() {
		// Created before 21 newer orders, so it falls past the first page of 20.
		OrderEntity older = OrderTestSupport.createOrder("205", 1);
		for (int i = 0; i < 19; i++) {
			OrderTestSupport.createOrder("205", 1);
		}
		OrderEntity unpaid = OrderTestSupport.createOrder("208", 2);
		OrderEntity paid = OrderTestSupport.paidOrder("207");
		screen = Robolectric.buildActivity(AllOrdersActivity.class).setup().get();
		assertEquals("全部订单", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		XListView all = list("mAllOrders");
		TestServer.await(() -> ((HeaderViewListAdapter) all.getAdapter()).getWrappedAdapter().getCount() == 20);
		// a page holds 20 (newest first); the footer loads the next one
		assertEquals(-1, rowOf(all, older));
		// The footer asks for page 2, which row then waits for.
		all.getmFooterView().performClick();
		row("mAllOrders", older);
		View row = row("mAllOrders", paid);
		assertEquals("进行中", text(row, R.id.status));
		assertEquals("宝宝周岁照", text(row, R.id.content_title));
		assertEquals("总价:399.00", text(row, R.id.total_price));
		assertEquals("数量：1", text(row, R.id.total_num));
		assertEquals("童趣儿童摄影", text(row, R.id.company_name));

		screen.findViewById(R.id.no_pay).performClick();
		row = row("mNoPay", unpaid);
		assertEquals("待付款", text(row, R.id.status));
		// The unpaid tab lists only unpaid orders, so the paid one is absent, and at 194 the
		// reverse holds for the going-on tab.
		assertEquals(-1, rowOf(list("mNoPay"), paid));

		screen.findViewById(R.id.on_going).performClick();
		assertEquals("进行中", text(row("mOnGoing", paid), R.id.status));
		assertEquals(-1, rowOf(list("mOnGoing"), unpaid));

		// a row opens the order's details
		XListView going = list("mOnGoing");
		int pos = rowOf(going, paid);
		going.getAdapter().getView(pos, null, going);
		// pos is an adapter position with headers counted, which is what performItemClick takes;
		// the details intent carries the order under "orderdetails".
		going.performItemClick(null, pos, going.getAdapter().getItemId(pos));
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(paid.getOrder_id(), ((OrderEntity) details.getSerializableExtra("orderdetails")).getOrder_id());
	}

	@Test
	public void anUnpaidOrderIsPaidContactedOrCancelledAfterItsConfirm() {
		// Two unpaid orders: one is paid through the payment screen, the other contacted and
		// cancelled.
		OrderEntity toPay = OrderTestSupport.createOrder("208", 1);
		OrderEntity order = OrderTestSupport.createOrder("208", 1);
		screen = Robolectric.buildActivity(AllOrdersActivity.class).setup().get();

		// paid on the payment screen, it shows as going on when the list comes back
		row("mAllOrders", toPay).findViewById(R.id.pay).performClick();
		Intent payIntent = shadowOf(screen).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), payIntent.getComponent().getClassName());
		// The payment screen is built from the intent the row started, so it sees the same extras
		// the list passed.
		RechargeActivity pay = Robolectric.buildActivity(RechargeActivity.class, payIntent).setup().get();
		assertEquals("订单号：" + toPay.getOrder_num(),
				((TextView) pay.findViewById(R.id.recharge_order_num)).getText().toString());
		pay.findViewById(R.id.recharge_pay_btn).performClick();
		// Paying happens on another screen, so this waits for the list to show the order as going
		// on.
		TestServer.await(() -> "进行中".equals(text(row("mAllOrders", toPay), R.id.status)));

		// This one bound row view is clicked for contact and both cancels below; its click
		// handlers act on the order it was bound to.
		View row = row("mAllOrders", order);

		row.findViewById(R.id.contact).performClick();
		Intent chat = shadowOf(screen).getNextStartedActivity();
		assertEquals(DiscussActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("104", chat.getStringExtra("discuss_id"));
		assertEquals("童趣儿童摄影", chat.getStringExtra("discuss_name"));

		// the confirm dialog's cancel keeps the order
		row.findViewById(R.id.cancle_order).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定取消订单？", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		dialog.findViewById(R.id.cancel_btn).performClick();
		// Closing the dialog with its cancel button sends nothing; settle at 236 lets any request
		// finish before the status is checked.
		assertFalse(dialog.isShowing());
		TestServer.settle();
		assertEquals("待付款", text(row("mAllOrders", order), R.id.status));

		row.findViewById(R.id.cancle_order).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_btn).performClick();
		// com.order.state.change reloads the list
		TestServer.await(() -> "已取消".equals(text(row("mAllOrders", order), R.id.status)));
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// A cancelled order's row shows none of the actions, like the CANCEL case above.
		assertEquals("0000000000", shown(row("mAllOrders", order)));
	}

	@Test
	public void aPaidOrderIsUrgedRefundedOrCompletedThenCommented() {
		// Both orders start paid: one goes through refund, the other through urge, complete and
		// comment.
		OrderEntity toRefund = OrderTestSupport.paidOrder("208");
		OrderEntity toComplete = OrderTestSupport.paidOrder("207");
		screen = Robolectric.buildActivity(AllOrdersActivity.class).setup().get();

		row("mAllOrders", toComplete).findViewById(R.id.order_urge_tv).performClick();
		TestServer.await(() -> "加急成功".equals(ShadowToast.getTextOfLatestToast()));

		// refund: a reason picked and a note, sent from OrderRefundActivity
		row("mAllOrders", toRefund).findViewById(R.id.order_refund_tv).performClick();
		Intent refundIntent = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderRefundActivity.class.getName(), refundIntent.getComponent().getClassName());
		OrderRefundActivity refund = Robolectric.buildActivity(OrderRefundActivity.class, refundIntent).setup().get();
		// This reason is the one the details screen shows at 278 as 我不想拍了.
		refund.findViewById(R.id.refund_nowant_rlt).performClick();
		((EditText) refund.findViewById(R.id.refund_intro_edit)).setText("时间排不开");
		// a refund the server fails is told as failed, and the screen stays for another try
		TestServer.whileDown("order/order!applyRefund.do", () -> refund.findViewById(R.id.submit_btn).performClick());
		assertEquals("申请退款失败", ShadowToast.getTextOfLatestToast());
		// A failed submit leaves the screen open with its reason and note, so the click at 267
		// sends them again.
		assertFalse(refund.isFinishing());
		refund.findViewById(R.id.submit_btn).performClick();
		// The in-progress toast is checked straight after the click, before the reply; the success
		// toast follows once the screen finishes.
		assertEquals("申请退款中，请稍候", ShadowToast.getTextOfLatestToast());
		TestServer.await(refund::isFinishing);
		assertEquals("申请退款成功", ShadowToast.getTextOfLatestToast());
		TestServer.await(() -> "退款申请中".equals(text(row("mAllOrders", toRefund), R.id.status)));

		// the refund's reason and note show in the order's details
		Intent detailsIntent = new Intent(screen, OrderDetailsActivity.class).putExtra("orderdetails", toRefund);
		OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, detailsIntent).setup()
				.get();
		TestServer.await(() -> details.findViewById(R.id.refund_reason).getVisibility() == View.VISIBLE);
		assertEquals("退款原因：我不想拍了", text(details.getWindow().getDecorView(), R.id.refund_reason));
		assertEquals("退款说明：时间排不开", text(details.getWindow().getDecorView(), R.id.refund_info));

		// complete: it waits for a comment
		row("mAllOrders", toComplete).findViewById(R.id.order_complete_tv).performClick();
		TestServer.await(() -> "待评价".equals(text(row("mAllOrders", toComplete), R.id.status)));
		assertEquals("已确认完成", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.wait_appraise).performClick();
		// The order awaiting comment is found on the wait-appraise tab, whose evaluate action
		// starts OrderCommentActivity.
		row("mWaitAppraise", toComplete).findViewById(R.id.evaluate_order).performClick();
		Intent commentIntent = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderCommentActivity.class.getName(), commentIntent.getComponent().getClassName());
		OrderCommentActivity comment = Robolectric.buildActivity(OrderCommentActivity.class, commentIntent).setup()
				.get();

		// a rating left at no stars is refused by the server, and the screen stays
		((RatingBar) comment.findViewById(R.id.comment_speed_rb)).setRating(0);
		comment.findViewById(R.id.submit_btn).performClick();
		TestServer.await(() -> "请为每一项评分".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(comment.isFinishing());

		((RatingBar) comment.findViewById(R.id.comment_speed_rb)).setRating(4);
		((EditText) comment.findViewById(R.id.comment_edit)).setText("拍得很好");
		comment.findViewById(R.id.submit_btn).performClick();
		TestServer.await(comment::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		TestServer.await(() -> "已完成".equals(text(row("mAllOrders", toComplete), R.id.status)));
		// Once commented, the order leaves the wait-appraise tab and its row shows only the rating
		// bar, like COMPLETED above.
		assertEquals(-1, rowOf(list("mWaitAppraise"), toComplete));
		assertEquals("0000000010", shown(row("mAllOrders", toComplete)));
	}
}
