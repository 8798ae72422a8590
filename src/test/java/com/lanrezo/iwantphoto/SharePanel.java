/*
 * Test helper that drives a share entry through Robolectric. It clicks, reads the newest
 * AlertDialog as the platform panel, picks its first item and checks the toast that follows.
 */
package com.lanrezo.iwantphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The share panel that a screen's share entry opens, as a user picks from it. */
public final class SharePanel {

	private SharePanel() {
	}

	/**
	 * Taps the share entry, picks the panel's first platform and checks the toast that names it;
	 * returns what was shared.
	 */
	public static SocializeEntity shareToFirstPlatform(View entry) {
		final List<SocializeEntity> shared = new ArrayList<SocializeEntity>();
		// The listener is registered before the click so the completion callback is captured, and
		// the entity it receives is what the method returns.
		UMServiceFactory.getUMSocialService("com.umeng.share").registerListener(new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				shared.add(entity);
			}
		});
		entry.performClick();
		AlertDialog panel = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(panel.isShowing());
		ListView platforms = panel.getListView();
		// The platform's label is the adapter item's text, and the expected toast is that label
		// after the fixed prefix.
		String first = platforms.getAdapter().getItem(0).toString();
		platforms.performItemClick(platforms.getChildAt(0), 0, 0);
		TestServer.settle();
		assertEquals("已分享到" + first, ShadowToast.getTextOfLatestToast());
		// If no completion callback arrived, this get throws IndexOutOfBoundsException and the
		// test fails.
		return shared.get(0);
	}
}
