package com.lanrezo.iwantphoto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.TestServer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Issue 11: sharing the app from the my tab, with no login, through the share panel. */
@RunWith(RobolectricTestRunner.class)
public class MainMyFragmentShareTest {

	@Test
	public void shareEntrySharesTheAppLinkToThePickedPlatform() {
		TestServer.ensureStarted();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_rb_e).performClick();
		TestServer.settle();

		final List<SocializeEntity> shared = new ArrayList<SocializeEntity>();
		UMServiceFactory.getUMSocialService("com.umeng.share").registerListener(new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				shared.add(entity);
			}
		});

		main.fragments.get(4).getView().findViewById(R.id.my_share).performClick();

		AlertDialog panel = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(panel.isShowing());
		ListView platforms = panel.getListView();
		String first = platforms.getAdapter().getItem(0).toString();
		platforms.performItemClick(platforms.getChildAt(0), 0, 0);
		TestServer.settle();
		assertEquals("已分享到" + first, ShadowToast.getTextOfLatestToast());
		// The content ShareUtils set: the app's share words and its download link.
		assertEquals(main.getString(R.string.app_share) + " http://fir.im/dw9x", shared.get(0).getShareContent());
	}
}
