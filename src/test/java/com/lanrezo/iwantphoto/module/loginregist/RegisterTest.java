/*
 * Runs both registration screens against PhotoServer, reading the SMS code that the server
 * generated through smsCode instead of a phone. The professional path goes from RegistSelActivity
 * through registration to FavouriteActivity. It then logs in again to show that the server kept
 * the choice and credited the recommender. The normal path checks the local password check, the
 * server's code check and the code button's countdown. Each test registers a distinct phone
 * number.
 */
package com.lanrezo.iwantphoto.module.loginregist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.PhotoServer;

/** Issue 8: register with the SMS code (professional and normal), then the favourite categories. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private Application app;
	/**
	 * Kept so that askCode can read the code the server sent.
	 */
	private PhotoServer server;

	@Before
	public void loggedOut() {
		server = TestServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		IWantPhotoApp.setmLoginInfoEntity(null);
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Returns the started class name, or null when nothing was started. It takes the intent off
	 * the shadow's queue, so each call sees the next one.
	 */
	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Asks for the code on the screen and returns the one the server sent to the phone. */
	private String askCode(Activity a, String phone) {
		// The success toast marks the server having issued the code, so only after it is the code
		// readable.
		a.findViewById(R.id.btn_reset_code).performClick();
		TestServer.await(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		return server.smsCode(phone);
	}

	@Test
	public void professionalRegisterGoesOnToSaveTheFavouriteCategories() {
		RegistSelActivity sel = Robolectric.buildActivity(RegistSelActivity.class).setup().get();
		sel.findViewById(R.id.regist_sel_profess_rlt).performClick();
		Intent toRegister = shadowOf(sel).getNextStartedActivity();
		assertEquals(RegisterProfessionalActivity.class.getName(), toRegister.getComponent().getClassName());

		RegisterProfessionalActivity reg = Robolectric.buildActivity(RegisterProfessionalActivity.class, toRegister).setup().get();
		String phone = "13700000001";
		fill(reg, R.id.phone_num, phone);
		String code = askCode(reg, phone);
		Button codeBtn = (Button) reg.findViewById(R.id.btn_reset_code);
		// During the countdown the button shows the remaining seconds and cannot be clicked. The
		// assertion message shows the actual text on failure.
		assertTrue(codeBtn.getText().toString(), codeBtn.getText().toString().matches("重新获取\\(\\d+\\)"));
		assertFalse(codeBtn.isClickable());

		fill(reg, R.id.nick, "摄影师阿强");
		fill(reg, R.id.email, "aqiang@example.com");
		fill(reg, R.id.recommended_code, "13800000000");
		fill(reg, R.id.input_code, code);
		fill(reg, R.id.password, "pw1234");
		fill(reg, R.id.pwd_again, "pw1234");
		reg.findViewById(R.id.regist_identity_model).performClick();
		reg.findViewById(R.id.confirm_btn).performClick();
		TestServer.await(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("摄影师阿强", IWantPhotoApp.getmLoginInfoEntity().getNick());
		Intent toFavourite = shadowOf(reg).getNextStartedActivity();
		assertEquals(FavouriteActivity.class.getName(), toFavourite.getComponent().getClassName());

		FavouriteActivity fav = Robolectric.buildActivity(FavouriteActivity.class, toFavourite).setup().get();
		fav.findViewById(R.id.favourite_next_btn).performClick();
		assertEquals("请至少选择一项感兴趣的", ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) fav.findViewById(R.id.favourite_gv);
		// Waits for the five categories. populateItems then builds the child views so that item
		// clicks reach the listener.
		TestServer.await(() -> grid.getAdapter().getCount() == 5);
		shadowOf(grid).populateItems();
		shadowOf(grid).performItemClick(0);
		shadowOf(grid).performItemClick(2);
		shadowOf(grid).performItemClick(3);
		// Clicking position 3 a second time deselects it, leaving positions 0 and 2. These save as
		// ids "1-3", so position 0 is id 1 and position 2 is id 3.
		shadowOf(grid).performItemClick(3);
		fav.findViewById(R.id.favourite_next_btn).performClick();
		TestServer.await(fav::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1-3", PreferenceUtils.getFavIds(app));

		// the server kept the choice: the next login brings it back
		PreferenceUtils.setLogOut(app, true);
		PreferenceUtils.setFavName(app, null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(phone, ((EditText) login.findViewById(R.id.login_phone_edit)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.login_pwd)).getText().toString());
		fill(login, R.id.login_pwd, "pw1234");
		login.findViewById(R.id.login_btn).performClick();
		TestServer.await(login::isFinishing);
		assertEquals("婚纱摄影-个人写真", PreferenceUtils.getFavName(app));

		// the recommend code typed reached the server: the recommending member got its points
		assertEquals("130", TestServer.login("13800000000", "123456").getIntegral()); // 120 in the seed
	}

	@Test
	public void normalRegisterRefusesAWrongCodeAndDifferentPasswords() {
		RegisterNormalActivity reg = Robolectric.buildActivity(RegisterNormalActivity.class).setup().get();
		String phone = "13700000002";
		fill(reg, R.id.login_account, phone);
		String code = askCode(reg, phone);
		// after its minute the countdown gives the button back
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Button codeBtn = (Button) reg.findViewById(R.id.btn_reset_code);
		assertEquals("获取验证码", codeBtn.getText().toString());
		assertTrue(codeBtn.isClickable());
		fill(reg, R.id.nick, "普通用户");
		fill(reg, R.id.pass_word, "abc123");
		fill(reg, R.id.again_pwd, "abc124");
		fill(reg, R.id.input_code, code);
		// The passwords are compared on the screen before any request, so the toast is read at
		// once.
		reg.findViewById(R.id.confirm_btn).performClick();
		assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());

		fill(reg, R.id.again_pwd, "abc123");
		// Picks a code that is certain to differ from the one sent.
		fill(reg, R.id.input_code, code.equals("000000") ? "111111" : "000000");
		reg.findViewById(R.id.confirm_btn).performClick();
		TestServer.await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code sets no member and starts nothing.
		assertNull(IWantPhotoApp.getmLoginInfoEntity());
		assertNull(next(reg));

		// the right code still registers, and the member goes on to the categories
		fill(reg, R.id.input_code, code);
		reg.findViewById(R.id.confirm_btn).performClick();
		TestServer.await(reg::isFinishing);
		assertEquals(phone, IWantPhotoApp.getmLoginInfoEntity().getPhone());
		assertFalse(PreferenceUtils.getLogOut(app));
		assertEquals(FavouriteActivity.class.getName(), next(reg));
		// the member is kept for the next start, the password is not
		assertEquals(phone, PreferenceUtils.getPersonInfo(app).getPhone());
		assertEquals("", PreferenceUtils.getSharedPreference(app).getString(PreferenceUtils.PWD, ""));

		// The professional screen has its own mismatch message. It is shown before any request, so
		// the typed code is never checked.
		RegisterProfessionalActivity pro = Robolectric.buildActivity(RegisterProfessionalActivity.class).setup().get();
		fill(pro, R.id.phone_num, "13700000003");
		fill(pro, R.id.nick, "阿强");
		fill(pro, R.id.input_code, "123456");
		fill(pro, R.id.password, "a1");
		fill(pro, R.id.pwd_again, "a2");
		pro.findViewById(R.id.confirm_btn).performClick();
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
	}
}
