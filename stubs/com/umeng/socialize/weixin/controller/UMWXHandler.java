// Stand-in for the Umeng social SDK (com.umeng.socialize): 微信 sign-in and share settings.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	private boolean refreshTokenAvailable = true;

	public UMWXHandler(Context context, String appId, String appSecret) {
		super(appId, appSecret);
	}

	@Override
	protected SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.WEIXIN;
	}

	/**
	 * Nothing in this stub reads the flag, whereas the Umeng SDK uses it when signing in to 微信.
	 */
	public void setRefreshTokenAvailable(boolean available) {
		refreshTokenAvailable = available;
	}
}
