/*
 * Tests JoinOrderMsgDbDao against the app's real SQLite database under Robolectric. Each test logs
 * a member in by setting IWantPhotoApp's login entity, opens the database through DatabaseAdapter,
 * and inserts messages built by message(). The assertions show that reads are filtered by order id
 * and by the logged-in member, come back newest first, and can be paged by a time bound. A message
 * inserted twice is kept once per member. The DAO follows whoever is logged in when it is called,
 * so changing the login between calls changes what it sees.
 */
package com.lanrezo.iwantphoto.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.joinorder.bean.GetMearchantMessageEntity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 21/22: join-order group messages kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class JoinOrderMsgDbDaoTest {
	/**
	 * Opened in setUp and closed in tearDown, so every test releases its database connection.
	 */
	private DatabaseAdapter dbAdapter;
	private JoinOrderMsgDbDao dao;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		// The login is set before the DAO is built or used, because what the DAO reads and writes
		// depends on the logged-in member.
		login("m1");
		dbAdapter = new DatabaseAdapter(context);
		dao = new JoinOrderMsgDbDao(dbAdapter.openOrCreateDB(), context);
	}

	@After
	public void tearDown() {
		dbAdapter.close();
		// Cleared so that the next test does not start with this member logged in.
		IWantPhotoApp.setmLoginInfoEntity(null);
	}

	private static void login(String memberId) {
		// Gson builds a LoginInfoEntity with only its id set, which is all these tests need.
		IWantPhotoApp.setmLoginInfoEntity(new Gson().fromJson(
				"{\"id\":\"" + memberId + "\"}", LoginInfoEntity.class));
	}

	/** A message in join order orderId from member fromId, as DiscussActivity stores it (type "2"). */
	private static GetMearchantMessageEntity message(String msgId, String orderId, String fromId,
			String content, String time) {
		// The order id fills both merchant_id and other_id, and both type and other_type are "2".
		// The name, logo and user fields are derived from the ids, so rows from different orders
		// or senders differ.
		GetMearchantMessageEntity mess = new GetMearchantMessageEntity();
		mess.setMsg_id(msgId);
		mess.setMerchant_id(orderId);
		mess.setMerchant_name("拼单" + orderId);
		mess.setMerchant_logo("http://img/" + orderId + ".png");
		mess.setOther_id(orderId);
		mess.setOther_type("2");
		mess.setType("2");
		mess.setMember_id(fromId);
		mess.setUsername("user_" + fromId);
		mess.setNick("昵称" + fromId);
		mess.setHead("http://img/head_" + fromId + ".png");
		mess.setContent(content);
		mess.setCreate_time(time);
		mess.setFrom_type("0");
		mess.setSendState(1);
		return mess;
	}

	@Test
	public void storesMessagesAndReadsTheGroupBackNewestFirst() {
		dao.insertMsg(message("j1", "o1", "m1", "周末一起拍", "2015-06-02 10:00:00"));
		dao.insertMsg(message("j2", "o1", "m7", "好的，算我一个", "2015-06-02 10:01:00"));
		dao.insertMsg(message("k1", "o2", "m7", "别的拼单", "2015-06-02 09:00:00"));

		// A null time means no bound, so the whole group comes back.
		List<GetMearchantMessageEntity> list = dao.findMsgByMerchantId("o1", null);

		assertEquals(2, list.size());
		// j2 at 10:01 comes before j1 at 10:00. k1 belongs to order o2 and is left out.
		assertEquals("j2", list.get(0).getMsg_id());
		assertEquals("好的，算我一个", list.get(0).getContent());
		assertEquals("2015-06-02 10:01:00", list.get(0).getCreate_time());
		assertEquals(1, list.get(0).getSendState());
		assertEquals("j1", list.get(1).getMsg_id());
	}

	@Test
	public void aTimeGivesOnlyTheOlderPage() {
		dao.insertMsg(message("j1", "o1", "m1", "周末一起拍", "2015-06-02 10:00:00"));
		dao.insertMsg(message("j2", "o1", "m7", "好的，算我一个", "2015-06-02 10:01:00"));

		// The bound is strict: passing j2's own time 10:01 returns only j1 at 10:00.
		List<GetMearchantMessageEntity> list = dao.findMsgByMerchantId("o1", "2015-06-02 10:01:00");

		assertEquals(1, list.size());
		assertEquals("j1", list.get(0).getMsg_id());
	}

	@Test
	public void theSameMessageIsStoredOncePerMember() {
		GetMearchantMessageEntity mess = message("j1", "o1", "m7", "周末一起拍", "2015-06-02 10:00:00");
		dao.insertMsg(mess);
		// The second insert has the same message id for the same logged-in member and adds no row.
		dao.insertMsg(mess);
		assertEquals(1, dao.findMsgByMerchantId("o1", null).size());

		// another member on this phone keeps a copy of their own
		login("m2");
		// The row is kept for m1, who inserted it, even though the sender is m7. So m2 sees
		// nothing until m2 inserts a copy of their own.
		assertTrue(dao.findMsgByMerchantId("o1", null).isEmpty());
		dao.insertMsg(mess);
		assertEquals(1, dao.findMsgByMerchantId("o1", null).size());
	}

	@Test
	public void theUnreadLookupReturnsTheUnreadMessages() {
		dao.insertMsg(message("j1", "o1", "m1", "周末一起拍", "2015-06-02 10:00:00"));
		dao.insertMsg(message("j2", "o1", "m7", "好的，算我一个", "2015-06-02 10:01:00"));
		// Freshly inserted messages do not count as unread, so this lookup starts empty.
		assertTrue(dao.findMsgNoReadByMerchantId("o1", null).isEmpty());

		// read_flag '2' marks a message unread, as in the merchant chat table
		DatabaseAdapter other = new DatabaseAdapter(RuntimeEnvironment.getApplication());
		other.openOrCreateDB().execSQL("update joinorder_msg set read_flag = '2' where s_msg_id = 'j2'");
		other.close();
		List<GetMearchantMessageEntity> list = dao.findMsgNoReadByMerchantId("o1", null);
		assertEquals(1, list.size());
		assertEquals("j2", list.get(0).getMsg_id());
		// The time bound applies to the unread lookup as well: j2 at 10:01 is not older than its
		// own time.
		assertTrue(dao.findMsgNoReadByMerchantId("o1", "2015-06-02 10:01:00").isEmpty());
	}

	@Test
	public void deletesOneMessageOrAllOfTheMembers() {
		dao.insertMsg(message("j1", "o1", "m1", "周末一起拍", "2015-06-02 10:00:00"));
		dao.insertMsg(message("j2", "o1", "m7", "好的，算我一个", "2015-06-02 10:01:00"));
		dao.insertMsg(message("k1", "o2", "m7", "别的拼单", "2015-06-02 09:00:00"));

		// Only j2 is removed, so j1 is still in o1.
		dao.deleteMsgById("j2");
		List<GetMearchantMessageEntity> list = dao.findMsgByMerchantId("o1", null);
		assertEquals(1, list.size());
		assertEquals("j1", list.get(0).getMsg_id());

		// deleteAll clears both of m1's orders, o1 and o2.
		dao.deleteAll();
		assertTrue(dao.findMsgByMerchantId("o1", null).isEmpty());
		assertTrue(dao.findMsgByMerchantId("o2", null).isEmpty());
	}
}
