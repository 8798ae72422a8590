// Stand-in for the Umeng social SDK (com.umeng.socialize): the sign-in and share service
// (UMServiceFactory makes it).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public interface UMSocialService {

	void setShareContent(String content);

	void setShareMedia(UMediaObject media);

	void registerListener(SocializeListeners.SnsPostListener listener);

	/** Shows the share panel; the platform picked there is shared to as by postShare. */
	void openShare(Activity activity, boolean isDirectShare);

	void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);

	void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);

	void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener);
}
