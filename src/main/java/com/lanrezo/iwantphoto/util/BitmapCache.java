/*
 * Adapts a support LruCache to Volley's ImageCache interface, keyed by whatever cache key Volley
 * passes in.
 */
package com.lanrezo.iwantphoto.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley ImageLoader 的内存缓存：按最近使用淘汰，最多保存 maxSize 张图片。
 */
public class BitmapCache implements ImageCache {
	private LruCache<String, Bitmap> mCache;

	public BitmapCache(int maxSize) {
		// Because sizeOf keeps its default of 1, a large bitmap counts the same as a small one.
		mCache = new LruCache<String, Bitmap>(maxSize);
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
