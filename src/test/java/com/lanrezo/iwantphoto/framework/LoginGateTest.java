/*
 * Tests that, while nobody is logged in, entries on the My and join-order tabs show GoLoginDialog
 * instead of opening their screen. MainActivity is built with Robolectric, a tab is clicked, and
 * the main looper is idled before the entry is clicked. confirmOpensLogin checks the dialog's
 * text, that no screen has started yet, and that confirming starts LoginActivity and closes the
 * dialog. Cancelling closes the dialog and starts nothing.
 */
package com.lanrezo.iwantphoto.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.main.MainActivity;
import com.lanrezo.iwantphoto.module.loginregist.LoginActivity;
import com.lanrezo.iwantphoto.ui.GoLoginDialog;
import com.lanrezo.iwantphoto.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 4: with nobody logged in, an entry that needs a login shows the login dialog instead of
 * its screen, and the dialog's confirm opens LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {

	@Before
	public void startServer() {
		TestServer.ensureStarted();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MainActivity mainOnTab(int tabId) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tabId).performClick();
		idle();
		return main;
	}

	private static void confirmOpensLogin(MainActivity main) {
		// Robolectric's record of the most recently shown dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GoLoginDialog);
		assertTrue(dialog.isShowing());
		// Clicking the entry only shows the dialog, so no intent has been started yet.
		assertNull("no screen opens before the user confirms", shadowOf(main).getNextStartedActivity());
		assertEquals("您还没有登录，请先登录",
				((TextView) dialog.findViewById(R.id.go_login_message)).getText().toString());

		dialog.findViewById(R.id.go_login_confirm).performClick();
		idle();

		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Confirming both opens the login screen and dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void myTabEntryAsksForLoginWhenLoggedOut() {
		// Precondition: fresh preferences report the user as logged out.
		assertTrue(PreferenceUtils.getLogOut(org.robolectric.RuntimeEnvironment.getApplication()));
		MainActivity main = mainOnTab(R.id.tab_rb_e);
		// Index 4 of fragments is the My tab's fragment.
		Fragment my = main.fragments.get(4);

		my.getView().findViewById(R.id.all_orders).performClick();

		confirmOpensLogin(main);
	}

	@Test
	public void startingAJoinOrderAsksForLoginWhenLoggedOut() {
		MainActivity main = mainOnTab(R.id.tab_rb_d);
		// Index 3 of fragments is the join-order tab's fragment.
		Fragment joinOrders = main.fragments.get(3);

		joinOrders.getView().findViewById(R.id.popu).performClick();

		confirmOpensLogin(main);
	}

	@Test
	public void cancelClosesTheDialogAndOpensNothing() {
		MainActivity main = mainOnTab(R.id.tab_rb_e);
		main.fragments.get(4).getView().findViewById(R.id.my_collect).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GoLoginDialog);

		dialog.findViewById(R.id.go_login_cancel).performClick();
		idle();

		assertFalse(dialog.isShowing());
		// After cancel, no intent was started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
