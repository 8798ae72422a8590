/*
 * Exercises the join order details screen and the screens it leads to, against TestServer's seeded
 * data. It covers a member's view with merchant offers and the member-only discussion gate, and an
 * owner's view ("isMy" of "1") with share, delete and edit. It also covers the members grid down
 * to one member's info. Orders are fetched by title through JoinOrderSupport.order, so each test
 * starts from the entity as the list request returns it. Offer rows are read through
 * JoinOrderSupport.rows, which skips the list's header and footer. Lists fill asynchronously, so
 * row counts are always awaited before use.
 */
package com.lanrezo.iwantphoto.module.joinorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.SharePanel;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.JoinOrderEntity;
import com.lanrezo.iwantphoto.module.DiscussActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: join order details (offers, share, delete), its members and a member's info. */
@RunWith(RobolectricTestRunner.class)
public class JoinOrderDetailsActivityTest {

	@Before
	public void setUp() {
		TestServer.ensureStarted();
	}

	/**
	 * The order goes in under "joinOrderDetails" next to the isMy flag. These tests pass null for
	 * a member's view and "1" for the owner's view, which hides the join button.
	 */
	private static JoinOrderDetailsActivity open(JoinOrderEntity order, String isMy) {
		Bundle b = new Bundle();
		b.putSerializable("joinOrderDetails", order);
		b.putString("isMy", isMy);
		Intent intent = new Intent().putExtras(b);
		return Robolectric.buildActivity(JoinOrderDetailsActivity.class, intent).setup().get();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsShowOffersAndAnOfferOpensTheMerchantChat() {
		TestServer.login("13800000000", "123456");
		JoinOrderDetailsActivity details = open(JoinOrderSupport.order("周末天河公园拼单拍写真"), null);
		// The header fields come straight from the passed entity, so they are checked without
		// waiting.
		assertEquals("周末天河公园拼单拍写真", text(details.getWindow().getDecorView(), R.id.photo_content));
		assertEquals("李华", text(details.getWindow().getDecorView(), R.id.name));
		ListView offers = (ListView) details.findViewById(R.id.discuss_lv);
		ListAdapter rows = JoinOrderSupport.rows(offers);
		// The seeded order is expected to carry two offers. Once they arrive, the no-merchant
		// notice is hidden.
		TestServer.await(() -> rows.getCount() == 2);
		assertEquals(View.GONE, details.findViewById(R.id.no_marchant).getVisibility());
		// Each row is built by getView with a null convertView, so it is a fresh view bound to its
		// offer. The last row whose company matches is kept. If none matches, offer stays null and
		// the later asserts throw NullPointerException.
		View offer = null;
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, offers);
			if (text(row, R.id.company_name).equals("花城婚纱摄影")) {
				offer = row;
			}
		}
		// the discussion is for members only: one who has not signed up gets the notice
		details.findViewById(R.id.comment_num).performClick();
		// The latest dialog is the members-only notice. Cancelling it dismisses it and starts
		// nothing.
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		notice.findViewById(R.id.cancel_btn).performClick();
		assertEquals(false, notice.isShowing());
		assertNull(shadowOf(details).getNextStartedActivity());

		assertEquals("320", text(offer, R.id.price));
		assertEquals("含精修每人5张。", text(offer, R.id.message));

		// The offer's join button opens DiscussActivity with the merchant's id and name as extras
		// and with no count extra.
		offer.findViewById(R.id.join_order_btn).performClick();
		Intent chat = shadowOf(details).getNextStartedActivity();
		assertEquals(DiscussActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("101", chat.getStringExtra("discuss_id"));
		assertEquals("花城婚纱摄影", chat.getStringExtra("discuss_name"));
		assertNull(chat.getStringExtra("discuss_count"));
	}

	@Test
	public void anOrderWithoutAJoinFlagOpensAndAsksToJoin() {
		TestServer.login("13800000000", "123456");
		JoinOrderEntity order = JoinOrderSupport.order("周末天河公园拼单拍写真");
		// A null join flag must not break the screen: the button still shows the join label and
		// the discussion gate still appears.
		order.setJoinflag(null);
		JoinOrderDetailsActivity details = open(order, null);
		// The join button is reached through its field, read by reflection.
		TextView join = org.robolectric.util.ReflectionHelpers.getField(details, "mJoinBtn");
		assertEquals("我要拼单", join.getText().toString());
		details.findViewById(R.id.comment_num).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void shareSendsTheOrdersTitleToThePickedPlatform() {
		TestServer.login("13800000000", "123456");
		JoinOrderDetailsActivity details = open(JoinOrderSupport.order("圣诞亲子合影拼单"), "1");
		// SharePanel.shareToFirstPlatform performs the clicks and its own checks; this test adds
		// no assertion.
		SharePanel.shareToFirstPlatform(details.findViewById(R.id.popu));
	}

	@Test
	public void ownerDeletesTheOrder() {
		TestServer.login("13800000000", "123456");
		// A fresh order is created so that deleting it leaves the seeded orders for the other
		// tests.
		JoinOrderSupport.create("待删除的拼单");
		JoinOrderDetailsActivity details = open(JoinOrderSupport.order("待删除的拼单"), "1");
		assertEquals(View.GONE, details.findViewById(R.id.join_order_btn).getVisibility());

		// In the owner's view this button asks for confirmation in a dialog. Confirming it sends
		// the delete, and the activity finishes with result code 10001.
		details.findViewById(R.id.cancel_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定删除拼单？", text(dialog.getWindow().getDecorView(), R.id.title));
		dialog.findViewById(R.id.ok_btn).performClick();
		TestServer.await(() -> details.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(10001, shadowOf(details).getResultCode());
		// order returns null when no title matches, which is how the deletion is confirmed on the
		// server.
		assertNull(JoinOrderSupport.order("待删除的拼单"));
	}

	@Test
	public void ownerEditsTheOrderAndTheDetailsShowTheEditWithItsOffers() {
		TestServer.login("13800000000", "123456");
		JoinOrderDetailsActivity details = open(JoinOrderSupport.order("圣诞亲子合影拼单"), "1");
		ListView offers = (ListView) details.findViewById(R.id.discuss_lv);
		// The offers are awaited before editing, so the count after the edit is compared against a
		// list that had already loaded once.
		TestServer.await(() -> JoinOrderSupport.rows(offers).getCount() == 1);
		details.findViewById(R.id.edit_btn).performClick();
		Intent editIntent = shadowOf(details).getNextStartedActivity();
		// The edit screen is built from the intent that the details screen started, and it comes
		// prefilled with the order's fields.
		StartJoinOrderActivity edit = Robolectric.buildActivity(StartJoinOrderActivity.class, editIntent).setup().get();
		assertEquals("编辑拼单", text(edit.getWindow().getDecorView(), R.id.title));
		assertEquals("广州市越秀区北京路", ((EditText) edit.findViewById(R.id.photo_add)).getText().toString());
		((EditText) edit.findViewById(R.id.photo_add)).setText("广州市越秀区北京路步行街");
		edit.findViewById(R.id.popu).performClick();
		TestServer.await(() -> edit.isFinishing());
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());

		// Hands the edit's result to the details screen's onActivityResult, as the platform would.
		// The screen then shows the new address and reloads its offers, of which there is still
		// one.
		shadowOf(details).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("广州市越秀区北京路步行街", text(details.getWindow().getDecorView(), R.id.photo_address));
		TestServer.await(() -> JoinOrderSupport.rows((ListView) details.findViewById(R.id.discuss_lv)).getCount() == 1);
		// The edit reached the server, not just the screen.
		assertEquals("广州市越秀区北京路步行街", JoinOrderSupport.order("圣诞亲子合影拼单").getAddress());
	}

	@Test
	public void membersGridOpensAMembersInfo() {
		TestServer.login("13800000000", "123456");
		// The members screen reads order_id and member_count from its extras. Its title count
		// comes from that extra, not from the loaded grid.
		Bundle b = new Bundle();
		b.putString("order_id", JoinOrderSupport.order("圣诞亲子合影拼单").getOrder_id());
		b.putString("member_count", "2");
		JoinOrderMembersActivity members = Robolectric.buildActivity(JoinOrderMembersActivity.class,
				new Intent().putExtras(b)).setup().get();
		assertEquals("参与讨论(2)", text(members.getWindow().getDecorView(), R.id.title));
		GridView grid = (GridView) members.findViewById(R.id.member_gv);
		// The wait uses at least two, because the grid may hold more entries than the count
		// passed.
		TestServer.await(() -> grid.getAdapter().getCount() >= 2);
		// Position 1 is expected to hold the seeded member whose info is checked below.
		View li = grid.getAdapter().getView(1, null, grid);
		assertEquals("李华", text(li, R.id.member_nick));

		// performItemClick fires the grid's item listener with position 1. The intent it starts
		// opens that member's info screen.
		grid.performItemClick(li, 1, 1);
		Intent next = shadowOf(members).getNextStartedActivity();
		JoinMemberSeeInfoActivity info = Robolectric.buildActivity(JoinMemberSeeInfoActivity.class, next).setup().get();
		assertEquals("李华", text(info.getWindow().getDecorView(), R.id.title));
		assertEquals("李华", text(info.getWindow().getDecorView(), R.id.member_info_name_tv));
		assertEquals("13900000000", text(info.getWindow().getDecorView(), R.id.member_info_phone_tv));
	}
}
