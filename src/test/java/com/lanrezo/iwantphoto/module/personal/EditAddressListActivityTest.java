/*
 * Robolectric tests cover the member's address list and its editor against TestServer. The list is
 * started with the logged-in member under the "entity" extra, and its rows are found by the
 * address text they show. Add and edit each start EditAddressActivity for a result: saveInEditor
 * takes that pending intent, fills and saves the editor, then hands the editor's result back to
 * the list, which then shows the change. A second list opened before a delete checks how a delete
 * of an address already gone on the server is answered.
 */
package com.lanrezo.iwantphoto.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 9: the member's addresses from the personal info page: list, add, edit and delete.
 * (Picking one for an order is in ConfirmOrderActivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class EditAddressListActivityTest {

	private static String rowText(ListView lv, int position, int id) {
		// Each call inflates a new row with a null convertView, so a scan through rowOf builds one
		// view per row.
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The row showing the address text, or -1. */
	private static int rowOf(ListView lv, String address) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// The compared text is the joined address the row shows, such as "上海市上海市徐汇区衡山路1号".
			if (rowText(lv, i, R.id.address_item_address).equals(address)) {
				return i;
			}
		}
		return -1;
	}

	/** The editor the list opened, filled in and saved; its result is handed back to the list. */
	private static void saveInEditor(EditAddressListActivity list, String shownLocal, String name, int provincePos,
			int districtPos, String local) {
		// Takes the intent the list's last click started for a result; if no click started one,
		// this returns null and the next line throws.
		ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(EditAddressActivity.class.getName(), open.intent.getComponent().getClassName());
		EditAddressActivity editor = Robolectric.buildActivity(EditAddressActivity.class, open.intent).setup().get();
		assertEquals(shownLocal, ((EditText) editor.findViewById(R.id.edit_address_local)).getText().toString());
		// An empty text means a new address; only when editing is the district spinner checked for
		// the saved address's 徐汇区.
		if (shownLocal.length() > 0) {
			assertEquals("徐汇区", ((Spinner) editor.findViewById(R.id.edit_address_district)).getSelectedItem());
		}
		((EditText) editor.findViewById(R.id.edit_address_name)).setText(name);
		((EditText) editor.findViewById(R.id.edit_address_phone)).setText("13811112222");
		((Spinner) editor.findViewById(R.id.edit_address_province)).setSelection(provincePos);
		// Lets the province's selection handler run, so the district spinner is filled for the new
		// province before a district is picked.
		ShadowLooper.idleMainLooper();
		((Spinner) editor.findViewById(R.id.edit_address_district)).setSelection(districtPos);
		// Lets the district's handler run before the detail text is set and the save is clicked.
		ShadowLooper.idleMainLooper();
		((EditText) editor.findViewById(R.id.edit_address_local)).setText(local);
		editor.findViewById(R.id.edit_address_save).performClick();
		TestServer.await(editor::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// receiveResult delivers the editor's result code and intent to the list as a reply to the
		// original request.
		shadowOf(list).receiveResult(open.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	@Test
	public void addressesAreListedAddedEditedAndDeleted() {
		LoginInfoEntity member = TestServer.login("13800000000", "123456");
		Bundle extras = new Bundle();
		extras.putSerializable("entity", member);
		EditAddressListActivity list = Robolectric.buildActivity(EditAddressListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EditAddressListActivity.class).putExtras(extras))
				.setup().get();
		ListView lv = (ListView) list.findViewById(R.id.edit_address_lv);
		TestServer.await(() -> lv.getAdapter().getCount() > 0);
		int seeded = rowOf(lv, "广东省广州市天河区体育西路100号");
		assertEquals("收货人：小明", rowText(lv, seeded, R.id.address_item_name));
		assertEquals("13800000000", rowText(lv, seeded, R.id.address_item_phone));
		assertEquals(View.VISIBLE, list.findViewById(R.id.top_bound).getVisibility());

		// add: 上海市 上海市 徐汇区
		list.findViewById(R.id.edit_address_add_rlt).performClick();
		// Positions 1 and 1 pick 上海市 and 徐汇区, the address the comment above names.
		saveInEditor(list, "", "小红", 1, 1, "衡山路1号");
		TestServer.await(() -> rowOf(lv, "上海市上海市徐汇区衡山路1号") >= 0);
		int added = rowOf(lv, "上海市上海市徐汇区衡山路1号");
		assertEquals("收货人：小红", rowText(lv, added, R.id.address_item_name));

		// edit: the row opens the editor with the address; now 广东省 广州市 越秀区
		lv.performItemClick(null, added, added);
		saveInEditor(list, "衡山路1号", "小红", 2, 1, "北京路2号");
		TestServer.await(() -> rowOf(lv, "广东省广州市越秀区北京路2号") >= 0);
		assertEquals(-1, rowOf(lv, "上海市上海市徐汇区衡山路1号"));

		// delete through the row's context menu
		int edited = rowOf(lv, "广东省广州市越秀区北京路2号");
		int count = lv.getAdapter().getCount();
		// A second list on the same intent loads before the delete and keeps the now stale row.
		EditAddressListActivity other = Robolectric.buildActivity(EditAddressListActivity.class, list.getIntent())
				.setup().get();
		ListView otherLv = (ListView) other.findViewById(R.id.edit_address_lv);
		// Waits until the other list shows the address at the same position, so one menu info
		// refers to it in both lists.
		TestServer.await(() -> rowOf(otherLv, "广东省广州市越秀区北京路2号") == edited);
		// There is no long press here, so the menu item itself supplies the row's menu info, with
		// position and id both set to the edited row.
		RoboMenuItem delete = new RoboMenuItem() {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, edited, edited);
			}
		};
		delete.setTitle("删除收货地址");
		list.onContextItemSelected(delete);
		TestServer.await(() -> lv.getAdapter().getCount() == count - 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, rowOf(lv, "广东省广州市越秀区北京路2号"));

		// a list opened before the delete still shows the address; the server refuses it there
		other.onContextItemSelected(delete);
		TestServer.settle();
		// The stale list's delete is refused with 地址不存在, and its row stays where it was.
		assertEquals("地址不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(edited, rowOf(otherLv, "广东省广州市越秀区北京路2号"));
	}

	@Test
	public void theEditorRefusesIncompleteAddresses() {
		TestServer.login("13800000000", "123456");
		// Built without extras, so the editor starts empty.
		EditAddressActivity editor = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
		editor.findViewById(R.id.edit_address_save).performClick();
		// The checks run in the order name, phone, detail address; each refusal is a toast and no
		// request is sent, so no await is needed.
		assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
		((EditText) editor.findViewById(R.id.edit_address_name)).setText("小红");
		((EditText) editor.findViewById(R.id.edit_address_phone)).setText("1381111");
		editor.findViewById(R.id.edit_address_save).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		((EditText) editor.findViewById(R.id.edit_address_phone)).setText("13811112222");
		editor.findViewById(R.id.edit_address_save).performClick();
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
		// After every refusal the editor stays open.
		assertTrue(!editor.isFinishing());
	}
}
