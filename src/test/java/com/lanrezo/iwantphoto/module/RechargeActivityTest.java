/*
 * Drives RechargeActivity in its two modes: opened with a serialized "order" extra, it pays that
 * order from the logged-in member's balance, and opened without one, it recharges the balance.
 * Each test first logs in through TestServer, which sets the member whose balance balance() reads.
 * It then clicks the pay button and polls with TestServer.await until the asynchronous reply has
 * been handled. Balances are parsed from the member's string balance into BigDecimal, so the money
 * checks are exact decimal arithmetic rather than floating point.
 */
package com.lanrezo.iwantphoto.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.bean.OrderEntity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.personal.OrderTestSupport;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 9: paying an order from the account balance, and recharging the balance through the
 * billing stand-in, which leaves a recharge unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

	/**
	 * Casts the view to TextView, so an id naming another kind of view throws ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the activity through create, start and resume. The intent carries extras only when an
	 * order is given, so a null order yields an intent with no extras at all, which is the
	 * recharge mode.
	 */
	private static RechargeActivity open(OrderEntity order) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class);
		if (order != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("order", order);
			intent.putExtras(bundle);
		}
		return Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
	}

	/**
	 * Reads the balance held in IWantPhotoApp, not the server's. It changes only after the app
	 * replaces its member entity, which is why the first test polls it rather than reading it
	 * once.
	 */
	private static BigDecimal balance() {
		return new BigDecimal(IWantPhotoApp.getmLoginInfoEntity().getBalance());
	}

	@Test
	public void anOrderIsPaidFromTheBalance() {
		TestServer.login("13800000000", "123456");
		BigDecimal before = balance();
		// This order's price is what the screen is expected to render as 399.00 below.
		OrderEntity order = OrderTestSupport.createOrder("207", 1);
		RechargeActivity pay = open(order);
		assertEquals("支付订单", text(pay, R.id.title));
		assertEquals("订单号：" + order.getOrder_num(), text(pay, R.id.recharge_order_num));
		assertEquals("399.00元", text(pay, R.id.recharge_order_price));
		assertEquals("账户余额：" + IWantPhotoApp.getmLoginInfoEntity().getBalance() + "元",
				text(pay, R.id.recharge_balance));

		pay.findViewById(R.id.recharge_pay_btn).performClick();

		// The payment reply is asynchronous. The toast, the result code and the broadcast exist
		// only once the activity has finished.
		TestServer.await(pay::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		// Scans every broadcast sent during this test for the success action.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.recharge.success".equals(i.getAction())));
		// the member's info is fetched afresh, with the balance less the price
		TestServer.await(() -> balance().compareTo(before) != 0);
		// Because assertEquals uses BigDecimal.equals, which also compares scale, the refreshed
		// balance string must carry the same decimals as the difference. For example, 1000.00 less
		// 399.00 gives 601.00.
		assertEquals(before.subtract(new BigDecimal("399.00")), balance());
	}

	@Test
	public void aBalanceTooSmallIsRefusedAndOffersARecharge() {
		TestServer.login("13800000000", "123456");
		// The assertions below expect this order's price to exceed the member's balance.
		OrderEntity order = OrderTestSupport.createOrder("201", 9);
		RechargeActivity pay = open(order);
		pay.findViewById(R.id.recharge_pay_btn).performClick();

		// A toast is awaited rather than read at once, because the refusal comes back from the
		// server.
		TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("账户余额不足，请先充值", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());

		// After the refusal, the popu view acts as the recharge entry. It starts RechargeActivity
		// with no extras, which is recharge mode.
		assertEquals("充值", text(pay, R.id.popu));
		pay.findViewById(R.id.popu).performClick();
		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(null, next.getExtras());
	}

	@Test
	public void aRechargeStaysUnpaidUntilTheBillingChannelPaysIt() {
		LoginInfoEntity member = TestServer.login("13800000000", "123456");
		BigDecimal before = balance();
		RechargeActivity recharge = open(null);
		assertEquals("账户充值", text(recharge, R.id.title));
		EditText amount = (EditText) recharge.findViewById(R.id.recharge_amount);

		// The empty and zero amounts are refused before any request is made, so their toasts are
		// read without waiting.
		recharge.findViewById(R.id.recharge_pay_btn).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		amount.setText("0");
		recharge.findViewById(R.id.recharge_pay_btn).performClick();
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());

		amount.setText("100");
		recharge.findViewById(R.id.recharge_pay_btn).performClick();
		// Only the toast's prefix is fixed, so the wait matches its start.
		TestServer.await(() -> ShadowToast.getTextOfLatestToast().startsWith("充值未支付"));
		assertFalse(recharge.isFinishing());
		// A fresh login refetches the member from the server and proves that an unpaid recharge
		// has not moved the balance.
		assertEquals(before, new BigDecimal(TestServer.login("13800000000", "123456").getBalance()));

		// the billing channel's notice (a test's call) credits it
		assertTrue(TestServer.ensureStarted().markRechargePaid(TestServer.ensureStarted().pendingRecharge(member.getId())));
		assertEquals(before.add(new BigDecimal("100")),
				new BigDecimal(TestServer.login("13800000000", "123456").getBalance()));
	}
}
