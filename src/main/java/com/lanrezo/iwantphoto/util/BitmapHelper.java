/*
 * Hands out two lazily built, shared image loaders kept in static fields: one caches to disk under
 * the app's cache folder, the other keeps no disk cache. Both cap decoded images at the screen
 * size and show the same placeholder while loading and on failure. clear() drops the no-disk
 * loader and its cache but only pauses the disk loader, and the next getBitmapUtils call resumes
 * it. uploadMap holds HTTP handlers keyed by file name; cancel() stops all of them at once and
 * removeHandler forgets one.
 */
package com.lanrezo.iwantphoto.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lanrezo.iwantphoto.framework.Constants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BitmapHelper {
	private static BitmapUtils bitmapUtils;
	private static BitmapUtils bitmapUtilsNoDisk;

	private static Map<String, HttpHandler> uploadMap = new HashMap<String, HttpHandler>();

	private static HttpUtils httpUtils;

	private BitmapHelper() {
	}

	public static BitmapUtils getBitmapUtils(Context ctx) {
		if (bitmapUtils == null) {
			String photoWallDiskCachePath = new StringBuilder(ctx.getCacheDir().getPath())
										.append(File.separator).append("photowall").toString();

			// Uses 60% of the memory-cache budget and a disk cache of 50 * 1024 * 1024 =
			// 52,428,800 bytes under cache/photowall.
			bitmapUtils = new BitmapUtils(ctx, photoWallDiskCachePath, 0.6f, 50 * 1024 * 1024);
			bitmapUtils.configDefaultBitmapMaxSize(ScreenMgr.getScreenWidth(ctx), ScreenMgr.getScreenHeight(ctx));
			bitmapUtils.configDefaultLoadingImage(Constants.image_default_pro);
			bitmapUtils.configDefaultLoadFailedImage(Constants.image_default_pro);
		}

		// clear() leaves this loader paused, so any caller that gets it after a clear must resume
		// it before it can load again.
		if (bitmapUtils.isPaused()) {
			bitmapUtils.resume();
		}
		return bitmapUtils;
	}
	
	/**
	 * Shares its field with getBitmapUtilsNoDisk, so whichever is called first builds the loader
	 * and both then return it.
	 */
	public static BitmapUtils getNoDiskBitmapUtils(Context ctx) {
		if (bitmapUtilsNoDisk == null) {
			bitmapUtilsNoDisk = new BitmapUtils(ctx);
			bitmapUtilsNoDisk.configDefaultBitmapMaxSize(ScreenMgr.getScreenWidth(ctx), ScreenMgr.getScreenHeight(ctx));
			bitmapUtilsNoDisk.configDefaultLoadingImage(Constants.image_default_pro);
			bitmapUtilsNoDisk.configDefaultLoadFailedImage(Constants.image_default_pro);
		}
		return bitmapUtilsNoDisk;
	}

	/**
	 * 获取位图数据
	 * @param ctx
	 * @return 返回位图加载类
	 */
	public static BitmapUtils getBitmapUtilsNoDisk(Context ctx) {
		if (bitmapUtilsNoDisk == null) {
			bitmapUtilsNoDisk = new BitmapUtils(ctx);
			bitmapUtilsNoDisk.configDefaultBitmapMaxSize(ScreenMgr.getScreenWidth(ctx), ScreenMgr.getScreenHeight(ctx));
			bitmapUtilsNoDisk.configDefaultLoadingImage(Constants.image_default_pro);
			bitmapUtilsNoDisk.configDefaultLoadFailedImage(Constants.image_default_pro);
		}

		return bitmapUtilsNoDisk;
	}

	
	public static void removeHandler(String fileName) {
		uploadMap.remove(fileName);
	}

	/**
	 * Cancels every pending handler before emptying the map, so none of them is left running
	 * untracked.
	 */
	public static void cancel() {
		for (HttpHandler handler : uploadMap.values()) {
			handler.cancel();
		}
		uploadMap.clear();
	}

	public static void clear() {
		if (bitmapUtilsNoDisk != null) {
			bitmapUtilsNoDisk.clearCache();
			bitmapUtilsNoDisk = null;
		}
		if (bitmapUtils != null) {
			bitmapUtils.pause();
		}
	}

	public static String getPhotoWallTempPath(Context ctx) {
		File dir = ctx.getExternalFilesDir("photowall");
		if (dir == null) { // external storage not available: the app's own files folder
			dir = new File(ctx.getFilesDir(), "photowall");
		}
		// The path ends with a separator so callers can append a file name directly, e.g.
		// <dir>/photowall/temp/ plus name.
		String path = dir
				+ File.separator + "temp" + File.separator;
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}
		return path;
	}
}
