/*
 * Covers both halves of the message screen on the test server. The first test sends a chat message
 * to a merchant through DiscussActivity. It then checks that MyMessageActivity lists that chat and
 * reopens it with the same id and name. The second test opens the join-order messages screen from
 * the message screen, checks a row's date range, and checks that the row's send button starts the
 * order's chat.
 */
package com.lanrezo.iwantphoto.module.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.module.DiscussActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: my messages: the merchant chats and the join-order messages. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

	@Before
	public void setUp() {
		TestServer.ensureStarted();
	}

	@Test
	public void merchantChatsListTheChatAndOpenIt() {
		// This member has no unread merchant message: the chat's first poll, which may come back
		// while the message is on its way, brings nothing that would rewrite it as the merchant's.
		TestServer.login("13900000000", "654321");
		Bundle b = new Bundle();
		b.putString("discuss_id", "104");
		b.putString("discuss_name", "童趣儿童摄影");
		// The chat screen gets the merchant id and name as extras, the same keys the message list
		// later passes.
		DiscussActivity chat = Robolectric.buildActivity(DiscussActivity.class, new Intent().putExtras(b)).setup().get();
		((EditText) chat.findViewById(R.id.mess_edit)).setText("请问有儿童套系吗？");
		chat.findViewById(R.id.join_order_send_btn).performClick();
		// The send is asynchronous; the success toast marks it done.
		TestServer.await(() -> "发送消息成功".equals(ShadowToast.getTextOfLatestToast()));
		// Finished so the message list is opened on its own.
		chat.finish();

		MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.my_mess_lv);
		// The list is expected to hold exactly this one chat.
		TestServer.await(() -> lv.getAdapter().getCount() == 1);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("童趣儿童摄影", ((TextView) row.findViewById(R.id.mess_merchant_name)).getText().toString());
		assertEquals("请问有儿童套系吗？", ((TextView) row.findViewById(R.id.mess_content)).getText().toString());
		// A message the member sent itself leaves the unread marker hidden.
		assertEquals(View.GONE, row.findViewById(R.id.mess_unread).getVisibility());

		// Clicking the row reopens the chat with the extras it was listed under.
		lv.performItemClick(row, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DiscussActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("104", next.getStringExtra("discuss_id"));
		assertEquals("童趣儿童摄影", next.getStringExtra("discuss_name"));
	}

	@Test
	public void joinOrderMessagesListOpensTheOrdersChat() {
		TestServer.login("13900000000", "654321");
		MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		a.findViewById(R.id.rl_join_order_message).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// Built from the intent the message screen started.
		MyMessageJoinOderActivity orders = Robolectric.buildActivity(MyMessageJoinOderActivity.class, next).setup().get();
		ListView lv = (ListView) orders.findViewById(R.id.my_mess_order_lv);
		TestServer.await(() -> lv.getAdapter().getCount() > 0);
		View row = null;
		// Searches every row for the seeded order's title; if several match, the last one wins.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View r = lv.getAdapter().getView(i, null, lv);
			if (((TextView) r.findViewById(R.id.photo_content)).getText().toString().equals("圣诞亲子合影拼单")) {
				row = r;
			}
		}
		// The row shows the start and end dates joined by "至".
		assertEquals("2026-12-24至2026-12-24", ((TextView) row.findViewById(R.id.photo_time)).getText().toString());

		// The row's own send button, not an item click, opens the chat.
		row.findViewById(R.id.send_mess_btn).performClick();
		Intent chat = shadowOf(orders).getNextStartedActivity();
		assertEquals(DiscussActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("圣诞亲子合影拼单", chat.getStringExtra("discuss_name"));
		assertEquals("", chat.getStringExtra("discuss_count"));
	}
}
