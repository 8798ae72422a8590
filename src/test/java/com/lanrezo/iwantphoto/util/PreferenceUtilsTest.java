/*
 * Checks that PreferenceUtils keeps a LoginInfoEntity and the logged-out flag across reads, using
 * Robolectric's SharedPreferences. Those start empty for each test, so each case starts from
 * nothing stored.
 */
package com.lanrezo.iwantphoto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.lanrezo.iwantphoto.bean.LoginInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10/13: the logged-in member kept across app starts. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static LoginInfoEntity member(String id, String nick) {
		// Only id and nick are set. A value containing a quote would break this JSON.
		return new Gson().fromJson("{\"id\":\"" + id + "\",\"nick\":\"" + nick + "\"}",
				LoginInfoEntity.class);
	}

	@Test
	public void keepsAndRestoresTheLoggedInMember() {
		PreferenceUtils.savePersonInfo(context, member("m1", "小王"));
		PreferenceUtils.setLogOut(context, false);

		LoginInfoEntity restored = PreferenceUtils.getPersonInfo(context);

		assertEquals("m1", restored.getId());
		assertEquals("小王", restored.getNick());
		assertFalse(PreferenceUtils.getLogOut(context));
	}

	@Test
	public void aLaterSaveReplacesTheMember() {
		PreferenceUtils.savePersonInfo(context, member("m1", "小王"));
		PreferenceUtils.savePersonInfo(context, member("m1", "王小二"));

		assertEquals("王小二", PreferenceUtils.getPersonInfo(context).getNick());
	}

	@Test
	public void nothingSavedMeansNoMemberAndLoggedOut() {
		assertNull(PreferenceUtils.getPersonInfo(context));
		// With nothing stored, no member comes back and the logged-out flag defaults to true.
		assertTrue(PreferenceUtils.getLogOut(context));
	}

	@Test
	public void loggingOutClearsTheMember() {
		// what PersonalInfoActivity does on log out
		PreferenceUtils.savePersonInfo(context, member("m1", "小王"));
		PreferenceUtils.setLogOut(context, true);
		// Saving null is how the stored member is cleared.
		PreferenceUtils.savePersonInfo(context, null);

		assertNull(PreferenceUtils.getPersonInfo(context));
		assertTrue(PreferenceUtils.getLogOut(context));
	}

	@Test
	public void aCorruptStoredValueGivesNoMember() {
		// Writes an unreadable value directly under the file and key that PreferenceUtils reads.
		// getPersonInfo must then give null rather than throw.
		context.getSharedPreferences("base64", 0).edit().putString("oAuth_1", "bm90IGEgbWVtYmVy")
				.commit();

		assertNull(PreferenceUtils.getPersonInfo(context));
	}
}
