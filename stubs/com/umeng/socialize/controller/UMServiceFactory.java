// Stand-in for the Umeng social SDK (com.umeng.socialize): makes the sign-in and share service, one
// per descriptor. No platform is asked. Sign-in completes for a local identity: the uid is the
// platform's name and an id kept in this app's preferences (made once per install), the screen
// name is "<platform>用户" with the id's last four characters. A share completes with status 200
// for the platform picked (openShare shows the panel to pick it) and tells the user so in a toast.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UMServiceFactory {

	private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = SERVICES.get(descriptor);
		if (service == null) {
			service = new LocalSocialService(descriptor);
			SERVICES.put(descriptor, service);
		}
		return service;
	}

	private static class LocalSocialService implements UMSocialService {

		static final int ST_CODE_SUCCESSED = 200;
		static final int ST_CODE_NO_CONTENT = 40000;
		static final int ST_CODE_SDK_NO_OAUTH = -101;

		private final SocializeEntity entity;
		private final List<SocializeListeners.SnsPostListener> postListeners = new ArrayList<SocializeListeners.SnsPostListener>();
		private final Set<SHARE_MEDIA> authorized = new HashSet<SHARE_MEDIA>();
		private final Handler handler = new Handler(Looper.getMainLooper());

		LocalSocialService(String descriptor) {
			entity = new SocializeEntity(descriptor);
		}

		@Override
		public void setShareContent(String content) {
			entity.setShareContent(content);
		}

		@Override
		public void setShareMedia(UMediaObject media) {
			entity.setMedia(media);
		}

		@Override
		public void registerListener(SocializeListeners.SnsPostListener listener) {
			if (listener != null && !postListeners.contains(listener)) {
				postListeners.add(listener);
			}
		}

		@Override
		public void openShare(final Activity activity, boolean isDirectShare) {
			final SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
			String[] names = new String[platforms.length];
			for (int i = 0; i < platforms.length; i++) {
				names[i] = platforms[i].getShowWord();
			}
			new AlertDialog.Builder(activity)
					.setTitle("分享到")
					.setItems(names, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							postShare(activity, platforms[which], null);
						}
					})
					.setNegativeButton("取消", null)
					.show();
		}

		@Override
		public void postShare(final Context context, final SHARE_MEDIA platform,
				final SocializeListeners.SnsPostListener listener) {
			final List<SocializeListeners.SnsPostListener> all = new ArrayList<SocializeListeners.SnsPostListener>(postListeners);
			if (listener != null) {
				all.add(listener);
			}
			for (SocializeListeners.SnsPostListener l : all) {
				l.onStart();
			}
			final int code = TextUtils.isEmpty(entity.getShareContent()) && entity.getMedia() == null
					? ST_CODE_NO_CONTENT : ST_CODE_SUCCESSED;
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, code == ST_CODE_SUCCESSED ? "已分享到" + platform.getShowWord()
							: "分享失败：没有分享内容", Toast.LENGTH_SHORT).show();
					for (SocializeListeners.SnsPostListener l : all) {
						l.onComplete(platform, code, entity);
					}
				}
			});
		}

		@Override
		public void doOauthVerify(Context context, final SHARE_MEDIA platform,
				final SocializeListeners.UMAuthListener listener) {
			listener.onStart(platform);
			final UMSsoHandler sso = UMSsoHandler.getHandler(platform);
			if (sso == null && platform != SHARE_MEDIA.SINA) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onError(new SocializeException(ST_CODE_SDK_NO_OAUTH,
								"请先添加" + platform.getShowWord() + "平台"), platform);
					}
				});
				return;
			}
			String localId = localId(context);
			// These token values are fixed here; the Umeng SDK passes back the uid, token and
			// expiry that the platform grants.
			final Bundle value = new Bundle();
			value.putString("uid", uid(platform, localId));
			value.putString("access_token", "local_" + localId);
			value.putString("access_key", sso != null ? sso.getAppId() : "local_key");
			value.putString("access_secret", "local_secret_" + localId);
			value.putString("expires_in", "7776000");
			handler.post(new Runnable() {
				@Override
				public void run() {
					authorized.add(platform);
					listener.onComplete(value, platform);
				}
			});
		}

		@Override
		public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
				final SocializeListeners.UMDataListener listener) {
			listener.onStart();
			final boolean ok = authorized.contains(platform);
			String localId = localId(context);
			// The profile values are fixed here (an empty picture URL, sex 1 or gender 男); the
			// Umeng SDK returns the signed-in user's profile as the platform gives it.
			final Map<String, Object> info = new HashMap<String, Object>();
			String name = platform.getShowWord() + "用户" + localId.substring(localId.length() - 4);
			if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
				info.put("openid", uid(platform, localId));
				info.put("nickname", name);
				info.put("headimgurl", "");
				info.put("sex", 1);
			} else {
				info.put("uid", uid(platform, localId));
				info.put("screen_name", name);
				info.put("profile_image_url", "");
				info.put("gender", "男");
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (ok) {
						listener.onComplete(ST_CODE_SUCCESSED, info);
					} else {
						listener.onComplete(ST_CODE_SDK_NO_OAUTH, null);
					}
				}
			});
		}

		private static String uid(SHARE_MEDIA platform, String localId) {
			return platform.toString() + "_" + localId;
		}

		/** An id made once per install and kept in the app's preferences. */
		private static String localId(Context context) {
			SharedPreferences sp = context.getSharedPreferences("umeng_socialize_local", Context.MODE_PRIVATE);
			String id = sp.getString("local_id", null);
			if (id == null) {
				id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
				sp.edit().putString("local_id", id).commit();
			}
			return id;
		}
	}
}
