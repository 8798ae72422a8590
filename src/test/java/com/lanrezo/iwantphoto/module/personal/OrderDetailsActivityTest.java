/*
 * Opens OrderDetailsActivity with an order made through OrderTestSupport, then checks what it
 * shows and which buttons it offers for each status. In the paid case the screen is given a stale
 * unpaid copy, so the checks await the server's answer before reading. Each action is judged by
 * the screen it starts, the toast it shows or whether the screen finishes. A fresh screen is
 * opened for the next action.
 */
package com.lanrezo.iwantphoto.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.OrderEntity;
import com.lanrezo.iwantphoto.module.DiscussActivity;
import com.lanrezo.iwantphoto.module.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 9: an order's details, fetched afresh from the server, with the actions of its status.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

	/**
	 * Every test here acts as the seeded member that owns the address OrderTestSupport orders to.
	 */
	@Before
	public void login() {
		TestServer.login("13800000000", "123456");
	}

	/**
	 * The order is passed whole as the orderdetails extra.
	 */
	private static OrderDetailsActivity open(OrderEntity order) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
				.putExtra("orderdetails", order);
		return Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
	}

	private static String text(OrderDetailsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(OrderDetailsActivity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * The class name of the activity the screen started last.
	 */
	private static String next(OrderDetailsActivity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void detailsAreFetchedAfreshAndAPaidOrderIsUrgedOrCompleted() {
		OrderEntity order = OrderTestSupport.createOrder("207", 1);
		// paid since the list was shown: the copy passed in still says unpaid
		OrderTestSupport.pay(order);
		// Opened with the copy that still says unpaid.
		OrderDetailsActivity details = open(order);
		// The status reads in progress only once the server's copy has been fetched.
		TestServer.await(() -> "状态：进行中".equals(text(details, R.id.status_tv)));
		assertEquals("订单号：" + order.getOrder_num(), text(details, R.id.order_num));
		assertEquals("收货人：小明", text(details, R.id.order_detail_name));
		assertEquals("收货地址广东省广州市天河区体育西路100号", text(details, R.id.order_detail_address));
		// One unit of product 207 at 399.00.
		assertEquals("共1件商品    合计：399.00元", text(details, R.id.order_detail_totalprice_tv));
		assertEquals("x1", text(details, R.id.order_detail_buynum));
		// A paid order shows refund, complete and urge, and no comment button yet.
		assertTrue(shown(details, R.id.order_detail_refund_tv) && shown(details, R.id.order_complete_tv)
				&& shown(details, R.id.order_urge_tv) && !shown(details, R.id.evaluate_order));

		details.findViewById(R.id.order_urge_tv).performClick();
		TestServer.await(() -> "加急成功".equals(ShadowToast.getTextOfLatestToast()));

		// Refund starts OrderRefundActivity and closes the details screen.
		details.findViewById(R.id.order_detail_refund_tv).performClick();
		assertEquals(OrderRefundActivity.class.getName(), next(details));
		assertTrue(details.isFinishing());

		// The same stale copy again; the details are fetched afresh every time.
		OrderDetailsActivity again = open(order);
		again.findViewById(R.id.order_complete_tv).performClick();
		TestServer.await(again::isFinishing);
		assertEquals("已确认完成", ShadowToast.getTextOfLatestToast());
		// The application's broadcast log must hold an intent with this action.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.order.state.change".equals(i.getAction())));

		// now it waits for the comment
		OrderDetailsActivity done = open(order);
		// After completion the comment button appears once the fetch returns.
		TestServer.await(() -> shown(done, R.id.evaluate_order));
		done.findViewById(R.id.evaluate_order).performClick();
		assertEquals(OrderCommentActivity.class.getName(), next(done));
		assertTrue(done.isFinishing());
	}

	@Test
	public void anUnpaidOrderIsPaidContactedOrCancelled() {
		OrderEntity order = OrderTestSupport.createOrder("205", 1);
		OrderDetailsActivity details = open(order);
		// Read at once, with no await.
		assertEquals("状态：待付款", text(details, R.id.status_tv));
		// An unpaid order shows pay, cancel and contact, and no complete button.
		assertTrue(shown(details, R.id.pay) && shown(details, R.id.cancle_order) && shown(details, R.id.contact)
				&& !shown(details, R.id.order_complete_tv));

		details.findViewById(R.id.contact).performClick();
		assertEquals(DiscussActivity.class.getName(), next(details));

		details.findViewById(R.id.cancle_order).performClick();
		// The cancel goes out only after the alert dialog's ok button.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok_btn).performClick();
		TestServer.await(details::isFinishing);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());

		// A new order, because the first one is now cancelled.
		OrderEntity another = OrderTestSupport.createOrder("205", 1);
		OrderDetailsActivity pay = open(another);
		pay.findViewById(R.id.pay).performClick();
		Intent recharge = shadowOf(pay).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		// The recharge screen receives the order itself, matched here by id.
		assertEquals(another.getOrder_id(), ((OrderEntity) recharge.getSerializableExtra("order")).getOrder_id());
	}
}
