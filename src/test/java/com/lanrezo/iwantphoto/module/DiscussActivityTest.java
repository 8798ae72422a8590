/*
 * Exercises DiscussActivity for a merchant chat and a join-order chat against TestServer and the
 * local message database. open() builds the screen from id and name extras, adding a count only
 * for join orders. row() binds one message view and reports which side is visible: left for
 * others, right for the logged-in member. The tests send messages and wait for the success toast,
 * then reopen the screen to see what was kept. They also check that destroying the screen cancels
 * its polling timer, and they page back through older messages stored locally.
 */
package com.lanrezo.iwantphoto.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.Answer;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.db.DatabaseAdapter;
import com.lanrezo.iwantphoto.db.MerchantMsgDbDao;
import com.lanrezo.iwantphoto.module.joinorder.JoinOrderMembersActivity;
import com.lanrezo.iwantphoto.module.joinorder.JoinOrderSupport;
import com.lanrezo.iwantphoto.module.joinorder.bean.GetMearchantMessageEntity;
import com.lanrezo.iwantphoto.module.joinorder.bean.GetMerchantMessageBean;
import com.lanrezo.iwantphoto.ui.DiscussListView;
import com.lanrezo.iwantphoto.volly.InitVolly;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Issue 10: the chat with a merchant and inside a join order. */
@RunWith(RobolectricTestRunner.class)
public class DiscussActivityTest {

	@Before
	public void setUp() {
		// Only starts the server, because each test logs in itself.
		TestServer.ensureStarted();
	}

	static DiscussActivity open(String id, String name, String count) {
		Bundle b = new Bundle();
		b.putString("discuss_id", id);
		b.putString("discuss_name", name);
		b.putString("discuss_head", "");
		// Only join-order chats pass a count. Merchant chats pass null and leave the key out
		// entirely.
		if (count != null) {
			b.putString("discuss_count", count);
		}
		return Robolectric.buildActivity(DiscussActivity.class, new Intent().putExtras(b)).setup().get();
	}

	static ListAdapter rows(DiscussActivity chat) {
		return JoinOrderSupport.rows((ListView) chat.findViewById(R.id.join_discuss_lv));
	}

	/** The text of the message row and the side it shows on: "L:" or "R:". */
	static String row(DiscussActivity chat, int position) {
		ListView lv = (ListView) chat.findViewById(R.id.join_discuss_lv);
		View v = rows(chat).getView(position, null, lv);
		// Each row layout holds both sides. A visible left block marks a received message;
		// otherwise the right side is read.
		if (v.findViewById(R.id.join_dis_left_llt).getVisibility() == View.VISIBLE) {
			return "L:" + ((TextView) v.findViewById(R.id.join_dis_left_name)).getText() + ":"
					+ ((TextView) v.findViewById(R.id.join_dis_left_mess)).getText();
		}
		return "R:" + ((TextView) v.findViewById(R.id.join_dis_right_name)).getText() + ":"
				+ ((TextView) v.findViewById(R.id.join_dis_right_mess)).getText();
	}

	private static void send(DiscussActivity chat, String text) {
		((EditText) chat.findViewById(R.id.mess_edit)).setText(text);
		chat.findViewById(R.id.join_order_send_btn).performClick();
	}

	@Test
	public void merchantChatReceivesMarksReadSendsAndKeepsMessages() {
		TestServer.login("13800000000", "123456");
		DiscussActivity chat = open("101", "花城婚纱摄影", null);
		assertEquals("花城婚纱摄影", ((TextView) chat.findViewById(R.id.title)).getText().toString());
		// The merchant's single seeded message is awaited before sending, so the sent message
		// lands at position 1.
		TestServer.await(() -> rows(chat).getCount() == 1);
		assertEquals("L:花城婚纱摄影:您好，本周末还有婚纱套系档期，欢迎预约。", row(chat, 0));

		send(chat, "周六上午有档期吗？");
		// The sent message is shown before the server answers, so it is read at once while the
		// toast is awaited separately.
		assertEquals("R:小明:周六上午有档期吗？", row(chat, 1));
		TestServer.await(() -> "发送消息成功".equals(ShadowToast.getTextOfLatestToast()));
		chat.finish();
		List<Object> unread = new ArrayList<Object>();
		// Answer collects the parsed reply into unread, and the await below polls until it is
		// filled.
		InitVolly.getInstance(chat).GetMerchantMessageAsyncTask("1", "", "1", "20",
				new Answer<GetMerchantMessageBean>(unread));
		TestServer.await(() -> !unread.isEmpty());
		// read on the server, and the member's message gets no reply that the seed does not hold
		assertTrue(((GetMerchantMessageBean) unread.get(0)).getEntityList().isEmpty());

		// the merchant's message does not come again, yet both are kept locally
		DiscussActivity again = open("101", "花城婚纱摄影", null);
		// settle rather than await is used because the count must not grow further, so the check
		// runs once everything pending has finished.
		TestServer.settle();
		assertEquals(2, rows(again).getCount());
		assertEquals("L:花城婚纱摄影:您好，本周末还有婚纱套系档期，欢迎预约。", row(again, 0));
		assertEquals("R:小明:周六上午有档期吗？", row(again, 1));
		again.finish();
	}

	@Test
	public void aMessageAnsweredAfterTheScreenIsDestroyedIsKeptAndThePollsStop() {
		TestServer.login("13800000000", "123456");
		JoinOrderSupport.create("离开前讨论的拼单");
		String orderId = JoinOrderSupport.order("离开前讨论的拼单").getOrder_id();
		Bundle b = new Bundle();
		b.putString("discuss_id", orderId);
		b.putString("discuss_name", "离开前讨论的拼单");
		b.putString("discuss_count", "1");
		org.robolectric.android.controller.ActivityController<DiscussActivity> chat = Robolectric
				.buildActivity(DiscussActivity.class, new Intent().putExtras(b)).setup();
		TestServer.settle();
		// destroyed without finish(), as on a configuration change, before the send is answered
		send(chat.get(), "离开前发出的消息");
		// The lifecycle is ended without finish(), and settle then lets the send's answer arrive
		// after the screen is gone.
		chat.pause().stop().destroy();
		TestServer.settle();
		// The timer is read by reflection. Timer.schedule throws IllegalStateException once a
		// timer is cancelled, so scheduling an empty task tells whether the polling stopped.
		java.util.Timer timer = org.robolectric.util.ReflectionHelpers.getField(chat.get(), "getMessTimer");
		try {
			timer.schedule(new java.util.TimerTask() {
				@Override
				public void run() {
				}
			}, 0);
			// Reaching this line means schedule succeeded, so the timer is still live.
			throw new AssertionError("the poll timer still runs");
		} catch (IllegalStateException cancelled) {
			// the timer was cancelled with the screen
		}

		// Reopening with the same order id must show the message sent before destruction, so its
		// answer was stored even with the screen destroyed.
		DiscussActivity again = open(orderId, "离开前讨论的拼单", "1");
		TestServer.await(() -> rows(again).getCount() == 1);
		assertEquals("R:小明:离开前发出的消息", row(again, 0));
		again.finish();
	}

	@Test
	public void earlierMessagesLoadPageByPage() {
		TestServer.login("13800000000", "123456");
		MerchantMsgDbDao dao = new MerchantMsgDbDao(new DatabaseAdapter(RuntimeEnvironment.getApplication())
				.openOrCreateDB(), RuntimeEnvironment.getApplication());
		// Writes 25 messages, numbered 10 to 34, into the local database for merchant 103 before
		// the screen opens.
		for (int i = 10; i < 35; i++) {
			dao.insertMsg(new GetMearchantMessageEntity("m" + i, "消息" + i, "2026-12-01 10:" + i + ":00", "0", "103",
					"", "光影婚纱摄影", "1", "1", "1", "103", "1", "", "", "", 1));
		}
		DiscussActivity chat = open("103", "光影婚纱摄影", null);
		// The first load holds the newest 20, messages 15 to 34, so row 0 is message 15 and row 19
		// is message 34.
		TestServer.await(() -> rows(chat).getCount() == 20);
		assertEquals("R:小明:消息15", row(chat, 0));
		assertEquals("R:小明:消息34", row(chat, 19));

		((DiscussListView.IXListViewListener) chat).onRefresh();
		TestServer.await(() -> rows(chat).getCount() == 25);
		assertEquals("R:小明:消息10", row(chat, 0));
		chat.finish();
	}

	@Test
	public void joinOrderChatShowsMembersMessagesSendsAndOpensTheMembers() {
		TestServer.login("13800000000", "123456");
		String orderId = JoinOrderSupport.order("圣诞亲子合影拼单").getOrder_id();
		DiscussActivity chat = open(orderId, "圣诞亲子合影拼单", "2");
		// For a join order the count extra appears in the title in parentheses.
		assertEquals("拼单讨论(2)", ((TextView) chat.findViewById(R.id.title)).getText().toString());
		TestServer.await(() -> rows(chat).getCount() >= 1);
		assertEquals("L:李华:我家两个大人一个小孩，报名啦。", row(chat, 0));

		send(chat, "我们也参加");
		TestServer.await(() -> "发送消息成功".equals(ShadowToast.getTextOfLatestToast()));
		// The sent message is read from the last row, because the awaited member messages may be
		// more than one.
		assertEquals("R:小明:我们也参加", row(chat, rows(chat).getCount() - 1));

		// The top-right icon must open the members screen for this same order id.
		chat.findViewById(R.id.top_right_iv).performClick();
		Intent members = shadowOf(chat).getNextStartedActivity();
		assertEquals(JoinOrderMembersActivity.class.getName(), members.getComponent().getClassName());
		assertEquals(orderId, members.getStringExtra("order_id"));
		chat.finish();

		DiscussActivity again = open(orderId, "圣诞亲子合影拼单", "2");
		// The reopened chat must show both the seeded message and the sent one, in the order they
		// were posted.
		TestServer.await(() -> rows(again).getCount() >= 2);
		assertEquals("L:李华:我家两个大人一个小孩，报名啦。", row(again, 0));
		assertEquals("R:小明:我们也参加", row(again, 1));
		again.finish();
	}
}
