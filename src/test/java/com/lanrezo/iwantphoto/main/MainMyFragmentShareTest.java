/*
 * Opens MainActivity with no one logged in, switches to the fragment at index 4, and shares
 * through its my_share entry with SharePanel.shareToFirstPlatform, checking the SocializeEntity
 * content that comes back.
 */
package com.lanrezo.iwantphoto.main;

import static org.junit.Assert.assertEquals;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.SharePanel;
import com.lanrezo.iwantphoto.TestServer;
import com.umeng.socialize.bean.SocializeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Issue 11: sharing the app from the my tab, with no login, through the share panel. */
@RunWith(RobolectricTestRunner.class)
public class MainMyFragmentShareTest {

	@Test
	public void shareEntrySharesTheAppLinkToThePickedPlatform() {
		TestServer.ensureStarted();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_e).performClick();
		// settle lets the tab switch finish, so that the fragment at index 4 has its view.
		TestServer.settle();

		SocializeEntity shared = SharePanel.shareToFirstPlatform(main.fragments.get(4).getView().findViewById(R.id.my_share));
		// The content ShareUtils set: the app's share words and its download link.
		assertEquals(main.getString(R.string.app_share) + " http://fir.im/dw9x", shared.getShareContent());
	}
}
