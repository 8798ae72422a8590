// Stand-in for the Umeng social SDK (com.umeng.socialize): the listeners of sign-in, user data and share.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

	/** Sign-in (doOauthVerify). */
	public interface UMAuthListener {
		void onStart(SHARE_MEDIA platform);

		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onError(SocializeException e, SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}

	/** The signed-in user's data (getPlatformInfo); status 200 is success. */
	public interface UMDataListener {
		void onStart();

		void onComplete(int status, Map<String, Object> info);
	}

	/** A share (openShare / postShare); eCode 200 is success. */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
