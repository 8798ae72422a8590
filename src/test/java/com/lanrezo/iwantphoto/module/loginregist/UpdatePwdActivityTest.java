/*
 * Drives the forgotten-password flow from start to finish. A freshly registered member is logged
 * out, and the reset screen is reached from the login screen's link. There a code is requested and
 * read from the test server, and the new password is confirmed. Back on the login screen, the new
 * password is used to log in. The second test walks through the refusals in turn (mismatched
 * passwords, a wrong code, an unregistered phone) and checks that the old password still works
 * afterwards.
 */
package com.lanrezo.iwantphoto.module.loginregist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.lanrezo.iwantphoto.framework.IWantPhotoApp;
import com.lanrezo.iwantphoto.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: the forgotten password is reset with the SMS code, and the next login uses it. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePwdActivityTest {

	private Application app;

	/**
	 * Each test starts with no member in the app. Tests that also need the stored logged-out flag
	 * set it themselves.
	 */
	@Before
	public void loggedOut() {
		TestServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		IWantPhotoApp.setmLoginInfoEntity(null);
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void resetPasswordThenLogInWithIt() {
		String phone = "13700000011";
		TestMember.registerAndLogIn(phone, "old111");
		// The registration helper left this member logged in, so both the stored flag and the
		// app's member are reset before the login screen opens.
		PreferenceUtils.setLogOut(app, true);
		IWantPhotoApp.setmLoginInfoEntity(null);

		ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = loginController.get();
		login.findViewById(R.id.login_forget_pwd).performClick();
		// The reset screen is built from the intent the login screen actually started, so it
		// receives whatever the login screen passes on.
		Intent toReset = shadowOf(login).getNextStartedActivity();
		UpdatePwdActivity reset = Robolectric.buildActivity(UpdatePwdActivity.class, toReset).setup().get();
		fill(reset, R.id.login_account, phone);
		reset.findViewById(R.id.btn_reset_code).performClick();
		// The success toast shows the server has issued a code for this phone, so only after it
		// can the code be read and typed in.
		TestServer.await(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		fill(reset, R.id.input_code, TestServer.ensureStarted().smsCode(phone));
		fill(reset, R.id.new_pwd, "new222");
		fill(reset, R.id.again_pwd, "new222");
		reset.findViewById(R.id.confirm_btn).performClick();
		// The reset screen finishing is the sign that the server accepted the code and stored the
		// new password.
		TestServer.await(reset::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

		// back on the login screen the account is filled (the password is not kept); the new one logs in
		loginController.pause().resume();
		assertEquals(phone, ((EditText) login.findViewById(R.id.login_phone_edit)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.login_pwd)).getText().toString());
		fill(login, R.id.login_pwd, "new222");
		login.findViewById(R.id.login_btn).performClick();
		TestServer.await(login::isFinishing);
		// The app's member after login must be this phone's, and the stored flag must show logged
		// in.
		assertEquals(phone, IWantPhotoApp.getmLoginInfoEntity().getPhone());
		assertFalse(PreferenceUtils.getLogOut(app));
	}

	@Test
	public void resetRefusesAWrongCodeDifferentPasswordsAndAnUnknownPhone() {
		String phone = "13700000012";
		TestMember.registerAndLogIn(phone, "old111");
		UpdatePwdActivity reset = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		fill(reset, R.id.login_account, phone);
		reset.findViewById(R.id.btn_reset_code).performClick();
		TestServer.await(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		String code = TestServer.ensureStarted().smsCode(phone);

		fill(reset, R.id.input_code, code);
		fill(reset, R.id.new_pwd, "new222");
		fill(reset, R.id.again_pwd, "new223");
		reset.findViewById(R.id.confirm_btn).performClick();
		// This toast is checked right after the click with no wait, so the password mismatch is
		// caught on the screen before any request is sent.
		assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());

		fill(reset, R.id.again_pwd, "new222");
		// Picks a code that surely differs from the real one: 000000, or 111111 when 000000
		// happens to be the real code.
		fill(reset, R.id.input_code, code.equals("000000") ? "111111" : "000000");
		reset.findViewById(R.id.confirm_btn).performClick();
		TestServer.await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));

		// Only the phone changes here. The passwords still match and the code is still wrong, and
		// the unregistered phone is the refusal that is awaited.
		fill(reset, R.id.login_account, "13799999999");
		reset.findViewById(R.id.confirm_btn).performClick();
		TestServer.await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		// After all three refusals the reset screen is still open.
		assertFalse(reset.isFinishing());

		// nothing changed: the old password still logs in
		PreferenceUtils.setLogOut(app, true);
		IWantPhotoApp.setmLoginInfoEntity(null);
		// The only check left is that this login screen finishes, which shows the old password was
		// accepted.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(login, R.id.login_phone_edit, phone);
		fill(login, R.id.login_pwd, "old111");
		login.findViewById(R.id.login_btn).performClick();
		TestServer.await(login::isFinishing);
	}
}
