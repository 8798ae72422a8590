/*
 * Walks the buying flow from ProductDetailsActivity's buy button into ConfirmOrderActivity against
 * TestServer, logged in before each test. buy() opens the details screen from an id only, taps buy
 * and builds the next started activity. pickAddress() goes through the address row into
 * EditAddressListActivity and hands its result back through receiveResult, as the framework would.
 * The tests check that confirming without an address only toasts, that the count stays in range
 * and drives the totals, and that a created order either goes on to RechargeActivity or closes the
 * screen when it has no price.
 */
package com.lanrezo.iwantphoto.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.OrderEntity;
import com.lanrezo.iwantphoto.module.merchant.MerchantProductEntity;
import com.lanrezo.iwantphoto.module.personal.EditAddressListActivity;
import com.lanrezo.iwantphoto.module.product.ProductDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 9: confirm order from a product's buy button: the address picked, the count, the order created,
 * then the payment screen, or the screen closed for an order without a price.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

	@Before
	public void login() {
		TestServer.login("13800000000", "123456");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the product's page as the merchant's product list does, and taps buy. */
	private static ConfirmOrderActivity buy(String productId) {
		// Only the id is set, and the await below waits until the title is filled from the server,
		// so buy is never tapped on an empty page.
		MerchantProductEntity product = new MerchantProductEntity();
		product.id = productId;
		Bundle extras = new Bundle();
		extras.putSerializable("product_merchant", product);
		final ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtras(extras))
				.setup().get();
		TestServer.await(() -> text(details, R.id.content_title).length() > 0);
		details.findViewById(R.id.buy_now).performClick();
		// Robolectric records the intent instead of launching it, so the confirm screen is built
		// by hand from that intent.
		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ConfirmOrderActivity.class, next).setup().get();
	}

	/** Opens the address list from the address row as a picker and taps its first address. */
	private static void pickAddress(ConfirmOrderActivity confirm) {
		confirm.findViewById(R.id.confirm_order_address_sel_rlt).performClick();
		// The address row must start the list for a result, and the recorded request intent is
		// reused both to build the list and to match the result.
		ShadowActivity.IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
		assertEquals(EditAddressListActivity.class.getName(), pick.intent.getComponent().getClassName());
		EditAddressListActivity list = Robolectric.buildActivity(EditAddressListActivity.class, pick.intent)
				.setup().get();
		ListView lv = (ListView) list.findViewById(R.id.edit_address_lv);
		TestServer.await(() -> lv.getAdapter().getCount() > 0);
		// Tapping row 0 in picker mode must finish the list with a result rather than open an
		// editor, which isFinishing confirms.
		lv.performItemClick(null, 0, 0);
		assertTrue(list.isFinishing());
		// Results are not passed between activities that are built separately, so the list's
		// result intent is fed to the confirm screen by hand.
		shadowOf(confirm).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
	}

	@Test
	public void anOrderNeedsAPickedAddressThenGoesOnToPay() {
		ConfirmOrderActivity confirm = buy("209");
		assertEquals("胶片风个人写真", text(confirm, R.id.content_title));
		// "please select" stays after the address list arrives, until an address is picked
		TestServer.settle();
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.address_sel_tv).getVisibility());
		assertEquals(View.GONE, confirm.findViewById(R.id.address_sel_llt).getVisibility());
		// Confirming without an address must only toast and start nothing.
		confirm.findViewById(R.id.confirm_btn).performClick();
		assertEquals("请先选择收货地址", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(confirm).getNextStartedActivity());

		pickAddress(confirm);
		assertEquals(View.GONE, confirm.findViewById(R.id.address_sel_tv).getVisibility());
		assertEquals("收货人：小明", text(confirm, R.id.con_order_address_name));
		assertEquals("电话13800000000", text(confirm, R.id.con_order_address_phone));
		assertEquals("收货地址广东省广州市天河区体育西路100号", text(confirm, R.id.con_order_address));

		// One tap on add raises the count from 1 to 2, and the asserted total of 1798.0 shows a
		// unit price of 899.0.
		confirm.findViewById(R.id.add).performClick();
		assertEquals("共2件商品", text(confirm, R.id.total_num));
		assertEquals("合计:1798.0元", text(confirm, R.id.total_money));
		// Clears the recorded starts so the await below only sees what this confirm starts.
		shadowOf(confirm).clearNextStartedActivities();
		confirm.findViewById(R.id.confirm_btn).performClick();

		// Creating the order is asynchronous, so the test polls for the payment request instead of
		// checking at once.
		TestServer.await(() -> shadowOf(confirm).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult pay = shadowOf(confirm).getNextStartedActivityForResult();
		assertEquals(RechargeActivity.class.getName(), pay.intent.getComponent().getClassName());
		assertEquals("您已下订单成功，请付款", ShadowToast.getTextOfLatestToast());
		OrderEntity order = (OrderEntity) pay.intent.getSerializableExtra("order");
		assertEquals("2", order.getBuy_num());
		// The order's price comes back from the server with two decimals, while the screen showed
		// the same total with one.
		assertEquals("1798.00", order.getTotal_price());
		assertEquals("UN_PAY", order.getStatus_code());

		// paid: the payment screen answers RESULT_OK and this screen closes too
		shadowOf(confirm).receiveResult(pay.intent, Activity.RESULT_OK, new Intent());
		assertTrue(confirm.isFinishing());
	}

	@Test
	public void anOrderWithoutAPriceClosesWithTheMerchantMessage() {
		// Product 211's order comes back without a price, so after an address is picked,
		// confirming must close the screen and start nothing.
		ConfirmOrderActivity confirm = buy("211");
		pickAddress(confirm);
		shadowOf(confirm).clearNextStartedActivities();
		confirm.findViewById(R.id.confirm_btn).performClick();

		// The screen closes only once the order answer arrives, so the test polls isFinishing.
		TestServer.await(confirm::isFinishing);
		assertEquals("您已下订单成功，稍后商户会联系您商定具体价格", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(confirm).getNextStartedActivity());
	}

	@Test
	public void anOrderAnsweredWithoutATotalPriceClosesWithTheMerchantMessage() {
		ConfirmOrderActivity confirm = buy("209");
		// An OrderEntity with no fields set is passed straight to onResponse, skipping the
		// network, to cover an answer that lacks a total price for a product that has one.
		OrderEntity order = new OrderEntity();
		confirm.onResponse(new GetBaseInfo<OrderEntity>(0, "成功", java.util.Arrays.asList(order)));
		assertTrue(confirm.isFinishing());
		assertEquals("您已下订单成功，稍后商户会联系您商定具体价格", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCountStaysBetweenOneAndNinetyNine() {
		ConfirmOrderActivity confirm = buy("207");
		EditText num = (EditText) confirm.findViewById(R.id.buy_num);
		// Subtracting at 1 keeps 1, and clearing the field turns it back to 1 at once.
		confirm.findViewById(R.id.subtract).performClick();
		assertEquals("1", num.getText().toString());
		num.setText("");
		assertEquals("1", num.getText().toString());
		// At 99, add keeps 99 and toasts. The total is 99 × 399.0 = 39501.0, so the typed count
		// also drove the total.
		num.setText("99");
		confirm.findViewById(R.id.add).performClick();
		assertEquals("99", num.getText().toString());
		assertEquals("已达到最大订单数", ShadowToast.getTextOfLatestToast());
		assertEquals("合计:39501.0元", text(confirm, R.id.total_money));
	}
}
