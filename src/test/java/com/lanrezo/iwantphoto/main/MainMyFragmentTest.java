/*
 * Checks the my tab, the fragment at index 4 of MainActivity, first logged out and then logged in.
 * Login state and the unread list are static on IWantPhotoApp, so loggedOut clears both before
 * each test. The logged-out test clicks each member entry and expects a GoLoginDialog and no
 * started activity. The logged-in test makes the kept profile stale and waits for the tab to
 * refresh it from the server.
 */
package com.lanrezo.iwantphoto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.module.personal.AboutActivity;
import com.lanrezo.iwantphoto.ui.GoLoginDialog;
import com.lanrezo.iwantphoto.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8: the my tab's login gate, and its header and message icon for a logged-in member. */
@RunWith(RobolectricTestRunner.class)
public class MainMyFragmentTest {

	private Application app;

	@Before
	public void loggedOut() {
		TestServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		IWantPhotoApp.setmLoginInfoEntity(null);
		IWantPhotoApp.getNoReadList().clear();
	}

	private static View myTab(MainActivity main) {
		// tab_rb_e selects the fragment at index 4; settle lets the switch run before its view is
		// returned.
		main.findViewById(R.id.tab_rb_e).performClick();
		TestServer.settle();
		return main.fragments.get(4).getView();
	}

	@Test
	public void loggedOutEachMemberEntryOpensTheLoginGate() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View my = myTab(main);
		// Logged out, the header shows the default head drawable.
		assertEquals(R.drawable.image_default_head,
				shadowOf(((ImageView) my.findViewById(R.id.persionl_info)).getDrawable()).getCreatedFromResId());
		int[] gated = { R.id.persionl_info, R.id.my_mess, R.id.all_orders, R.id.my_collect, R.id.my_footprint,
				R.id.my_joinorder, R.id.account_balance, R.id.my_points };
		for (int id : gated) {
			my.findViewById(id).performClick();
			// Each entry must show a GoLoginDialog and start nothing. The dialog is dismissed so
			// that the next pass checks a new dialog.
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof GoLoginDialog);
			assertTrue(dialog.isShowing());
			assertNull(shadowOf(main).getNextStartedActivity());
			dialog.dismiss();
		}
		// About is the one entry that does not need a login.
		my.findViewById(R.id.about).performClick();
		assertEquals(AboutActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInTheHeaderShowsTheMemberFromTheServerAndTheUnreadIcon() {
		TestServer.login("13800000000", "123456");
		// the kept profile is old: the member's head changed since
		IWantPhotoApp.getmLoginInfoEntity().setHead("");
		// One unread id is enough to switch the message icon to its new-message background.
		IWantPhotoApp.getNoReadList().add("901");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View my = myTab(main);
		// The head is only restored once the tab reloads the profile from the server. It is then
		// written to both IWantPhotoApp and PreferenceUtils.
		TestServer.await(() -> IWantPhotoApp.getmLoginInfoEntity().getHead().endsWith("img/head_1.png"));
		assertTrue(PreferenceUtils.getPersonInfo(app).getHead().endsWith("img/head_1.png"));
		ImageView head = (ImageView) my.findViewById(R.id.persionl_info);
		// The image loads asynchronously, so the test waits until the drawable is no longer the
		// default one.
		TestServer.await(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.image_default_head);
		assertNotEquals(R.drawable.image_default_head, shadowOf(head.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.my_mess_new,
				shadowOf(my.findViewById(R.id.my_mess).getBackground()).getCreatedFromResId());
	}
}
