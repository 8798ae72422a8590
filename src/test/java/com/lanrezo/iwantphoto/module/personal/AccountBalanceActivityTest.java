/*
 * Checks the balance screen and the bill. The balance test checks the logged-in member's balance
 * and where the recharge and bill buttons lead. It then pays an order from the balance on the
 * payment screen while the balance screen is paused, and expects the resumed screen to show the
 * lowered amount. The bill tests first give a member paid records through the app's recharge
 * request and the test server. They then check how the records page, a failed load-more and its
 * retry, and how a paid order is billed.
 */
package com.lanrezo.iwantphoto.module.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanrezo.iwantphoto.Answer;
import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.bean.OrderEntity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.RechargeActivity;
import com.lanrezo.iwantphoto.module.personal.bean.RechargeBean;
import com.lanrezo.iwantphoto.ui.XListView;
import com.lanrezo.iwantphoto.volly.InitVolly;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 9: the account balance, kept up to date after a payment, and the bill, paged.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBalanceActivityTest {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theBalanceShowsAndFollowsAPaymentMadeFromIt() {
		LoginInfoEntity member = TestServer.login("13800000000", "123456");
		ActivityController<AccountBalanceActivity> controller = Robolectric.buildActivity(AccountBalanceActivity.class)
				.setup();
		AccountBalanceActivity screen = controller.get();
		assertEquals("账户余额", text(screen.getWindow().getDecorView(), R.id.title));
		// The balance is shown exactly as the member's value, followed by the unit.
		assertEquals(member.getBalance() + "元", text(screen.getWindow().getDecorView(), R.id.balance));

		screen.findViewById(R.id.recharge_btn).performClick();
		Intent recharge = shadowOf(screen).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		// Opened from the balance screen, recharge gets no extras at all. The order extra is used
		// only when paying an order.
		assertEquals(null, recharge.getExtras());
		screen.findViewById(R.id.popu).performClick();
		assertEquals(BillActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent()
				.getClassName());

		// an order paid on the payment screen while this one waits behind it
		controller.pause();
		OrderEntity order = OrderTestSupport.createOrder("208", 1);
		RechargeActivity pay = Robolectric.buildActivity(RechargeActivity.class,
				new Intent(screen, RechargeActivity.class).putExtra("order", order)).setup().get();
		pay.findViewById(R.id.recharge_pay_btn).performClick();
		// The wait compares the entity returned by login with the app's current member, so it ends
		// once the payment has stored a member with another balance.
		BigDecimal before = new BigDecimal(member.getBalance());
		TestServer.await(() -> !member.getBalance().equals(IWantPhotoApp.getmLoginInfoEntity().getBalance()));
		controller.resume();
		// BigDecimal keeps two decimals, so a balance of 1000.00 would be expected to show 701.00
		// followed by the unit.
		assertEquals(before.subtract(new BigDecimal("299.00")) + "元",
				text(screen.getWindow().getDecorView(), R.id.balance));
	}

	/**
	 * Creates a pending recharge of 1 through the app's request and waits for its reply. The test
	 * server then marks that member's pending recharge as paid, so it shows up as a paid bill
	 * record.
	 */
	private static void paidRecharge(String memberId) {
		List<RechargeBean> done = new ArrayList<RechargeBean>();
		InitVolly.getInstance(RuntimeEnvironment.getApplication()).RechargeAsyncTask(memberId, "1",
				new Answer<RechargeBean>(done));
		TestServer.await(() -> !done.isEmpty());
		TestServer.ensureStarted().markRechargePaid(TestServer.ensureStarted().pendingRecharge(memberId));
	}

	private static int count(XListView lv) {
		// The XListView wraps its rows in a HeaderViewListAdapter, whose count also includes
		// headers and footers. Counting the wrapped adapter gives the records alone.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void theBillListsTheRecordsPaged() {
		LoginInfoEntity member = TestServer.login("13900000000", "654321");
		// Twenty paid recharges plus the opening-balance record make 21 records, one more than the
		// 20 the first page is expected to hold.
		for (int i = 0; i < 20; i++) {
			paidRecharge(member.getId());
		}
		BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
		assertEquals("账单", text(bill.getWindow().getDecorView(), R.id.title));
		XListView lv = (XListView) bill.findViewById(R.id.bill_lv);
		TestServer.await(() -> count(lv) == 20);
		// The wrapped adapter is kept so later pages can be read from the same object as it grows.
		ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		View newest = rows.getView(0, null, lv);
		assertEquals("账户充值", text(newest, R.id.bill_item_desc_tv));
		assertEquals("1.00", text(newest, R.id.bill_item_money_tv));
		assertEquals("支付成功", text(newest, R.id.bill_item_status_tv));

		// a load-more that fails is told, and its page asked for again
		TestServer.whileDown("member/accountFunds!getlist.do", bill::onLoadMore);
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

		// the oldest record, the opening balance, is on the next page
		lv.getmFooterView().performClick();
		TestServer.await(() -> count(lv) > 20);
		// The last row, at index count minus 1, is the oldest record.
		View oldest = rows.getView(count(lv) - 1, null, lv);
		assertEquals("账户初始余额", text(oldest, R.id.bill_item_desc_tv));
		assertEquals("200.00", text(oldest, R.id.bill_item_money_tv));
	}

	@Test
	public void aPaidOrderIsBilledAsPaid() {
		TestServer.login("13800000000", "123456");
		// Paying an order adds a bill record with the order number and a negative amount, and that
		// record is the newest.
		OrderEntity order = OrderTestSupport.paidOrder("208");
		BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
		XListView lv = (XListView) bill.findViewById(R.id.bill_lv);
		TestServer.await(() -> count(lv) > 0);
		View newest = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv);
		assertEquals("支付订单 " + order.getOrder_num(), text(newest, R.id.bill_item_desc_tv));
		assertEquals("-299.00", text(newest, R.id.bill_item_money_tv));
		assertEquals("支付成功", text(newest, R.id.bill_item_status_tv));
	}
}
