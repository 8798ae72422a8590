/*
 * Tests MerchantMsgDbDao on the app's real SQLite database under Robolectric, with the logged-in
 * member set directly on IWantPhotoApp. Messages are built by message() and written through
 * insertMsg. The tests then check that each conversation is read back newest first with a strict
 * time bound, that duplicates are stored once, and that reads are limited to the logged-in member.
 * findMsg lists one entry per merchant chat and leaves out join-order rows, while
 * getMsgNoReadCount counts the unread ones. deleteMsgById removes a single message, and deleteAll
 * removes only the current member's rows.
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

/** Job 21/22: chat messages with merchants kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class MerchantMsgDbDaoTest {
	private DatabaseAdapter dbAdapter;
	private MerchantMsgDbDao dao;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		login("m1");
		dbAdapter = new DatabaseAdapter(context);
		dao = new MerchantMsgDbDao(dbAdapter.openOrCreateDB(), context);
	}

	@After
	public void tearDown() {
		dbAdapter.close();
		IWantPhotoApp.setmLoginInfoEntity(null);
	}

	private static void login(String memberId) {
		IWantPhotoApp.setmLoginInfoEntity(new Gson().fromJson(
				"{\"id\":\"" + memberId + "\"}", LoginInfoEntity.class));
	}

	/** A merchant chat message as DiscussActivity stores it (type "1"). */
	private static GetMearchantMessageEntity message(String msgId, String merchantId,
			String merchantName, String content, String time, String readFlag) {
		GetMearchantMessageEntity mess = new GetMearchantMessageEntity();
		mess.setMsg_id(msgId);
		mess.setMerchant_id(merchantId);
		mess.setMerchant_name(merchantName);
		mess.setMerchant_logo("http://img/" + merchantId + ".png");
		mess.setOther_id(merchantId);
		// The owner is fixed to m1 here. The deleteAll test overrides it with m2.
		mess.setMember_id("m1");
		mess.setContent(content);
		mess.setCreate_time(time);
		mess.setFrom_type("0");
		// Passed in by each test. "2" marks a message unread, which is what getMsgNoReadCount
		// counts.
		mess.setRead_flag(readFlag);
		mess.setType("1");
		mess.setOther_type("1");
		mess.setSendState(1);
		return mess;
	}

	@Test
	public void storesMessagesAndReadsTheConversationBackNewestFirst() {
		dao.insertMsg(message("a1", "s1", "光影工作室", "你好", "2015-06-01 10:00:00", "1"));
		dao.insertMsg(message("a2", "s1", "光影工作室", "周六有档期吗", "2015-06-01 10:05:00", "1"));
		dao.insertMsg(message("b1", "s2", "时光影楼", "在吗", "2015-06-01 09:00:00", "1"));

		List<GetMearchantMessageEntity> list = dao.findMsgByMerchantId("s1", null);

		assertEquals(2, list.size());
		// a2 at 10:05 comes first. b1 belongs to s2 and is left out.
		assertEquals("a2", list.get(0).getMsg_id());
		assertEquals("周六有档期吗", list.get(0).getContent());
		assertEquals("2015-06-01 10:05:00", list.get(0).getCreate_time());
		assertEquals(1, list.get(0).getSendState());
		assertEquals("a1", list.get(1).getMsg_id());
	}

	@Test
	public void aTimeGivesOnlyTheOlderPage() {
		dao.insertMsg(message("a1", "s1", "光影工作室", "你好", "2015-06-01 10:00:00", "1"));
		dao.insertMsg(message("a2", "s1", "光影工作室", "周六有档期吗", "2015-06-01 10:05:00", "1"));

		// The strict bound drops a2 at 10:05 itself, leaving only a1.
		List<GetMearchantMessageEntity> list = dao.findMsgByMerchantId("s1", "2015-06-01 10:05:00");

		assertEquals(1, list.size());
		assertEquals("a1", list.get(0).getMsg_id());
	}

	@Test
	public void theSameMessageIsStoredOnce() {
		GetMearchantMessageEntity mess = message("a1", "s1", "光影工作室", "你好", "2015-06-01 10:00:00", "1");
		dao.insertMsg(mess);
		// The second insert has the same message id and adds no row.
		dao.insertMsg(mess);

		assertEquals(1, dao.findMsgByMerchantId("s1", null).size());
	}

	@Test
	public void anotherMembersMessagesAreNotRead() {
		dao.insertMsg(message("a1", "s1", "光影工作室", "你好", "2015-06-01 10:00:00", "1"));

		// After switching to m2, neither the conversation read nor the chat list shows m1's row.
		login("m2");
		assertTrue(dao.findMsgByMerchantId("s1", null).isEmpty());
		assertTrue(dao.findMsg().isEmpty());
	}

	@Test
	public void theMessageListHasOneEntryPerMerchantChat() {
		dao.insertMsg(message("a1", "s1", "光影工作室", "你好", "2015-06-01 10:00:00", "1"));
		dao.insertMsg(message("a2", "s1", "光影工作室", "周六有档期吗", "2015-06-01 10:05:00", "1"));
		// b1 is the only row with read_flag "2", that is, the only unread message.
		dao.insertMsg(message("b1", "s2", "时光影楼", "在吗", "2015-06-01 09:00:00", "2"));
		GetMearchantMessageEntity joinOrderMsg = message("c1", "s3", "拼单", "拼单消息", "2015-06-01 08:00:00", "1");
		// Only the type changes to "2", which marks the message as join order. findMsg and the
		// unread count leave it out.
		joinOrderMsg.setType("2");
		dao.insertMsg(joinOrderMsg);

		List<GetMearchantMessageEntity> list = dao.findMsg();

		// type "2" (join order) rows are left out; s1's two messages make one entry
		assertEquals(2, list.size());
		// The one unread message is b1. c1 does not count, because it is a join-order row.
		assertEquals(1, dao.getMsgNoReadCount());
	}

	@Test
	public void deletesOneMessageById() {
		dao.insertMsg(message("a1", "s1", "光影工作室", "你好", "2015-06-01 10:00:00", "1"));
		dao.insertMsg(message("a2", "s1", "光影工作室", "周六有档期吗", "2015-06-01 10:05:00", "1"));

		// Deletes by message id, so a1 stays in the conversation.
		dao.deleteMsgById("a2");

		List<GetMearchantMessageEntity> list = dao.findMsgByMerchantId("s1", null);
		assertEquals(1, list.size());
		assertEquals("a1", list.get(0).getMsg_id());
	}

	@Test
	public void deleteAllClearsOnlyTheMembersMessages() {
		dao.insertMsg(message("a1", "s1", "光影工作室", "你好", "2015-06-01 10:00:00", "1"));
		GetMearchantMessageEntity other = message("x1", "s1", "光影工作室", "别人的消息", "2015-06-01 11:00:00", "1");
		// This row carries member m2 although m1 is logged in. The assertions below show it stays
		// out of m1's reads and survives m1's deleteAll.
		other.setMember_id("m2");
		dao.insertMsg(other);

		dao.deleteAll();

		assertTrue(dao.findMsgByMerchantId("s1", null).isEmpty());
		login("m2");
		// The m2 row survived, so deleteAll only touched m1's rows.
		assertEquals(1, dao.findMsgByMerchantId("s1", null).size());
	}
}
