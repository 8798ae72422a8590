/*
 * Checks that the manifest registers WXEntryActivity under the app's package and exports it, since
 * WeChat starts it from outside the app by that exact name. It also checks that the activity
 * finishes itself once set up, even without a callback intent.
 */
package com.lanrezo.iwantphoto.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 11: WeChat's callback screen is registered where WeChat looks for it and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void registeredExportedAndClosesAfterTheCallback() throws PackageManager.NameNotFoundException {
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
				new ComponentName("com.lanrezo.iwantphoto", "com.lanrezo.iwantphoto.wxapi.WXEntryActivity"), 0);
		assertTrue(info.exported);

		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// isFinishing is true only if finish() was called during create, start or resume.
		assertTrue(entry.isFinishing());
	}
}
