/*
 * Walks StartJoinOrderActivity's submit checks in the order the screen applies them, each refusal
 * showing a toast. The fields are filled one by one until the submit succeeds, and then the
 * started order is read back from the server. Dates are picked relative to today through pick and
 * compared through day, so the test does not depend on the day it runs.
 */
package com.lanrezo.iwantphoto.module.joinorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.bean.JoinOrderEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Issue 10: starting a join order, with the checks of its fields and dates. */
@RunWith(RobolectricTestRunner.class)
public class StartJoinOrderActivityTest {

	@Before
	public void setUp() {
		TestServer.ensureStarted();
	}

	/** Opens the date field's picker and picks the day that is days after today. */
	private static void pick(StartJoinOrderActivity a, int field, int days) {
		// Clicking the field opens a DatePickerDialog. updateDate followed by the positive button
		// delivers the date to the activity's listener, and settle then lets any posted work run.
		a.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.settle();
	}

	/**
	 * Builds the date in the screen's unpadded form. Calendar months are zero-based, hence the +1:
	 * month index 2, day 5 gives "-3-5" after the year.
	 */
	private static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The checks run before any request, so the toast is read at once.
	 */
	private static void submitRefused(StartJoinOrderActivity a, String tip) {
		a.findViewById(R.id.popu).performClick();
		assertEquals(tip, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void missingFieldsAndWrongDatesAreRefusedThenTheOrderIsStarted() {
		TestServer.login("13800000000", "123456");
		StartJoinOrderActivity a = Robolectric.buildActivity(StartJoinOrderActivity.class).setup().get();
		assertEquals("发起拼单", ((TextView) a.findViewById(R.id.title)).getText().toString());
		submitRefused(a, "请填写标题");
		((EditText) a.findViewById(R.id.photo_title)).setText("新年全家福拼单");
		submitRefused(a, "请填写拍摄开始时间");

		// The end date cannot be opened before a start date exists.
		a.findViewById(R.id.photo_end_time).performClick();
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		// Today is refused: the start must fall strictly after today. Two days ahead is then
		// accepted.
		pick(a, R.id.photo_start_time, 0);
		assertEquals("开始时间必须是今天之后", ShadowToast.getTextOfLatestToast());
		pick(a, R.id.photo_start_time, 2);
		assertEquals(day(2), ((TextView) a.findViewById(R.id.photo_start_time)).getText().toString());
		submitRefused(a, "请填写拍摄结束时间");
		// An end date equal to the start is refused, and one day later is accepted.
		pick(a, R.id.photo_end_time, 2);
		assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
		pick(a, R.id.photo_end_time, 3);
		assertEquals(day(3), ((TextView) a.findViewById(R.id.photo_end_time)).getText().toString());
		submitRefused(a, "请填写拍摄地点");
		((EditText) a.findViewById(R.id.photo_add)).setText("广州市越秀区");
		submitRefused(a, "请填写拍摄详情");
		((EditText) a.findViewById(R.id.photo_details)).setText("三代同堂 & 宠物");

		// All required fields are now filled while the budget stays blank.
		a.findViewById(R.id.popu).performClick();
		TestServer.await(() -> a.isFinishing());
		assertEquals("发起拼单成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		JoinOrderEntity started = JoinOrderSupport.order("新年全家福拼单");
		// a blank budget is sent as the field's hint
		assertEquals("面议", started.getPrice());
		// The start time is stored in the same unpadded form as day produces.
		assertEquals(day(2), started.getStart_time());
		// The order carries the nickname of the logged-in member.
		assertEquals("小明", started.getNickname());
	}
}
