// Stand-in for the Umeng social SDK (com.umeng.socialize): a platform's sign-in settings. addToSocialSDK
// registers the platform; sign-in to QQ, QQ空间 or 微信 needs its handler registered first (新浪微博
// signs in without one).
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public abstract class UMSsoHandler {

	private static final Map<SHARE_MEDIA, UMSsoHandler> HANDLERS = new HashMap<SHARE_MEDIA, UMSsoHandler>();

	protected final String appId;
	protected final String appKey;

	protected UMSsoHandler(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	protected abstract SHARE_MEDIA getPlatform();

	public void addToSocialSDK() {
		synchronized (HANDLERS) {
			HANDLERS.put(getPlatform(), this);
		}
	}

	/** The handler registered for a platform, or null. */
	public static UMSsoHandler getHandler(SHARE_MEDIA platform) {
		synchronized (HANDLERS) {
			return HANDLERS.get(platform);
		}
	}

	public String getAppId() {
		return appId;
	}
}
