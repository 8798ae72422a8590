/*
 * Covers LoginActivity in three parts. The first is a successful login reached from the my tab's
 * login gate. The second is the field checks made before any request, plus the server's refusal of
 * a wrong password. The third is the QQ entry. Before each test the server is started and the
 * app's member is cleared, so every screen starts logged out. A login's effects are then checked
 * in IWantPhotoApp, in PreferenceUtils and in the broadcast the app sends.
 */
package com.lanrezo.iwantphoto.module.loginregist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.main.MainActivity;
import com.lanrezo.iwantphoto.module.personal.PersonalInfoActivity;
import com.lanrezo.iwantphoto.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: login with account and password, its refusals, and third-party login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Application used for preferences and for the broadcast shadow.
	 */
	private Application app;

	@Before
	public void loggedOut() {
		TestServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		// Clears only the in-memory member; the logout flag in preferences is asserted separately.
		IWantPhotoApp.setmLoginInfoEntity(null);
	}

	/**
	 * Fills both fields and clicks login without waiting, so callers await any server reply
	 * themselves.
	 */
	private static void type(LoginActivity login, String phone, String pwd) {
		((EditText) login.findViewById(R.id.login_phone_edit)).setText(phone);
		((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
		login.findViewById(R.id.login_btn).performClick();
	}

	/**
	 * Looks through every broadcast sent since the test began.
	 */
	private boolean broadcastSent(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void loginFromTheMyTabKeepsTheMemberAndOpensTheEntries() {
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		// This tab selects the fifth fragment, the my tab. settle lets it attach so that its view
		// is no longer null.
		main.findViewById(R.id.tab_rb_e).performClick();
		TestServer.settle();
		View my = main.fragments.get(4).getView();
		my.findViewById(R.id.persionl_info).performClick();
		// While logged out, the header opens the login gate dialog, and confirming it starts
		// LoginActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.go_login_confirm).performClick();
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		// Main is paused and stopped as in real navigation, so that restart and resume later run
		// its lifecycle again with the new member.
		mainController.pause().stop();

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		type(login, "13800000000", "123456");
		TestServer.await(login::isFinishing);

		assertEquals("小明", IWantPhotoApp.getmLoginInfoEntity().getNick());
		// The member and the favourite category ids and names are kept in preferences, with
		// multiple values joined by "-".
		assertEquals("1", PreferenceUtils.getPersonInfo(app).getId());
		assertFalse(PreferenceUtils.getLogOut(app));
		assertEquals("1-2", PreferenceUtils.getFavIds(app));
		assertEquals("婚纱摄影-儿童摄影", PreferenceUtils.getFavName(app));
		assertTrue(broadcastSent("com.login.state.change"));

		// back on the my tab the header opens the member's own screen, not the login gate
		mainController.restart().resume();
		// The same header view is clicked again after main resumed.
		my.findViewById(R.id.persionl_info).performClick();
		assertEquals(PersonalInfoActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// next time (after a logout) the saved account fills its field; the password is not kept
		PreferenceUtils.setLogOut(app, true);
		// With the logout flag set, the login screen stays open and prefills the saved phone.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000000", ((EditText) again.findViewById(R.id.login_phone_edit)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.login_pwd)).getText().toString());
		assertEquals("", PreferenceUtils.getSharedPreference(app).getString(PreferenceUtils.PWD, ""));
		assertFalse(again.isFinishing());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty phone is refused first, even with a password typed.
		type(login, "", "123456");
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		type(login, "13800000000", "");
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());

		// A wrong password is refused by the server. The progress dialog closes, no member is set
		// and the logout flag stays set.
		type(login, "13800000000", "000000");
		TestServer.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(IWantPhotoApp.getmLoginInfoEntity());
		assertTrue(PreferenceUtils.getLogOut(app));
		assertFalse(login.isFinishing());
	}

	@Test
	public void qqLoginSignsInThroughThePlatformIdentity() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The platform login completes without user input here, and the activity finishes once the
		// server has signed the identity in.
		login.findViewById(R.id.login_qq_llt).performClick();
		TestServer.await(login::isFinishing);

		assertTrue(IWantPhotoApp.getmLoginInfoEntity().getNick().startsWith("QQ用户"));
		assertFalse(PreferenceUtils.getLogOut(app));
		// a new identity has no favourite categories yet: it goes on to choose them
		assertEquals(FavouriteActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
