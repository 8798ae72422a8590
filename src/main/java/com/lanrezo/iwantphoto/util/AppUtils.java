/*
 * Static helpers that read device and package details from the given context. Each returns an
 * empty string instead of null, so callers can put the result straight into text.
 */
package com.lanrezo.iwantphoto.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 应用与设备信息
 */
public class AppUtils {

	private AppUtils() {
	}

	/**
	 * 设备号：先取 IMEI；没有电话权限或取不到时用 ANDROID_ID；都没有时返回空串，
	 * 因为它会直接放进请求参数里。
	 */
	public static String getImei(Context context) {
		String imei = null;
		// Any failure from the telephony service, whether a SecurityException or another runtime
		// error, leaves imei null so the ANDROID_ID branch below runs.
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			imei = null;
		} catch (RuntimeException e) {
			imei = null;
		}
		if (TextUtils.isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}

	/**
	 * 应用包名
	 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 清单里的 versionName，取不到时返回空串
	 */
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// versionName is null when the manifest sets none, and that case is turned into an
			// empty string here.
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
