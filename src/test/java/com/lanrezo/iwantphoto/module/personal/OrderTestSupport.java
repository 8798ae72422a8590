/*
 * Makes and pays orders by calling InitVolly directly, blocking on TestServer.await until the
 * callback fills a list. createOrder returns the server's new order. pay settles an order from the
 * balance and leaves the entity untouched. paidOrder chains the two and then updates the local
 * copy to match.
 */
package com.lanrezo.iwantphoto.module.personal;

import com.lanrezo.iwantphoto.Answer;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.GetBase;
import com.lanrezo.iwantphoto.bean.GetBaseInfo;
import com.lanrezo.iwantphoto.bean.OrderEntity;
import com.lanrezo.iwantphoto.volly.InitVolly;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers of issue 9: orders made and paid through the app's own server calls (InitVolly),
 * for tests whose screen starts from an existing order.
 */
public final class OrderTestSupport {

	/** The seeded member 13800000000 and its seeded address. */
	public static final String PHONE = "13800000000";
	/**
	 * The id of the seeded member's address, sent with every order.
	 */
	public static final String ADDRESS_ID = "601";

	/**
	 * Holds static helpers only, so it is never instantiated.
	 */
	private OrderTestSupport() {
	}

	/** An unpaid order of num of the product, to the seeded address. */
	public static OrderEntity createOrder(String productId, int num) {
		List<GetBaseInfo<OrderEntity>> done = new ArrayList<GetBaseInfo<OrderEntity>>();
		// The count is sent as a string, next to a fixed second argument of "1".
		InitVolly.getInstance(RuntimeEnvironment.getApplication()).createOrderAsyncTask(productId, "1", num + "",
				ADDRESS_ID, new Answer<GetBaseInfo<OrderEntity>>(done));
		// Blocks until the callback has added an answer.
		TestServer.await(() -> !done.isEmpty());
		// The first entity of the first answer is the created order.
		return done.get(0).getEntity().get(0);
	}

	/** An order paid from the balance: MAKEING on the server. */
	public static OrderEntity paidOrder(String productId) {
		OrderEntity order = createOrder(productId, 1);
		pay(order);
		// Set by hand to match the server, since pay does not touch the entity.
		order.setStatus_code("MAKEING");
		order.setStatus("进行中");
		return order;
	}

	/** Pays the order from the balance on the server; the entity is left as it was. */
	public static void pay(OrderEntity order) {
		List<GetBase> done = new ArrayList<GetBase>();
		InitVolly.getInstance(RuntimeEnvironment.getApplication()).RechargeBalanceAsyncTask(order.getOrder_id(),
				new Answer<GetBase>(done));
		// Waits for the payment's answer; the result itself is not read.
		TestServer.await(() -> !done.isEmpty());
	}
}
