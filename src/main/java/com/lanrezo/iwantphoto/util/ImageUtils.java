/*
 * Downloads network images on a three-thread pool and shows them in ImageViews, using one
 * process-wide instance whose memory cache, executor and main-thread handler all calls share.
 * asynLoadImage checks the cache and shows the default, then hands loadBitmap to a worker. The
 * worker fetches bytes with download, decodes them reduced, caches the result and posts back to
 * the main thread. The ImageView's tag holds the url last asked for, and only a result for that
 * url is shown.
 */
package com.lanrezo.iwantphoto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：后台线程下载并按需要的边长缩小解码，放进内存缓存，再回到主线程显示。
 */
public class ImageUtils {
	private static final String TAG = "ImageUtils";
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	private static ImageUtils mInstance;

	private final LruCache<String, Bitmap> mMemoryCache;
	private final ExecutorService mExecutor;
	private final Handler mMainHandler;

	private ImageUtils(Context context) {
		// 内存缓存占最大堆的 1/8，按 KB 计
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The +1 keeps tiny bitmaps, which would round down to 0 KB, counted against the
				// limit.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024 + 1;
			}
		};
		mExecutor = Executors.newFixedThreadPool(3);
		mMainHandler = new Handler(Looper.getMainLooper());
	}

	public static synchronized ImageUtils getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ImageUtils(context);
		}
		return mInstance;
	}

	/**
	 * 先显示 defaultResId，再在后台加载 url；size 为期望的最长边 (像素)，图片按 2 的幂缩小到不小于它。
	 * 加载失败时保留默认图。列表复用的 ImageView 只显示最后一次请求的图片。
	 */
	public void asynLoadImage(final ImageView imageView, final String url,
			final int defaultResId, final int size) {
		if (imageView == null) {
			return;
		}
		// The tag is set before any early return, so a recycled view that now has an empty url
		// also ignores results still on their way for its old url.
		imageView.setTag(url);
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(defaultResId);
			return;
		}
		// The size is part of the key, so the same url loaded at two sizes is cached as two
		// bitmaps.
		final String key = url + "#" + size;
		Bitmap cached = mMemoryCache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(defaultResId);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url, size);
				if (bitmap != null) {
					mMemoryCache.put(key, bitmap);
				}
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// 视图已被复用去显示别的地址时不再覆盖
						if (!url.equals(imageView.getTag())) {
							return;
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							imageView.setImageResource(defaultResId);
						}
					}
				});
			}
		});
	}

	private Bitmap loadBitmap(String url, int size) {
		byte[] data;
		try {
			data = download(url);
		} catch (IOException e) {
			Log.w(TAG, "图片下载失败: " + url, e);
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// A bounds-only decode that reports no size means the bytes are not a decodable image, so
		// null is returned and the default stays.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		if (size > 0) {
			int longest = Math.max(options.outWidth, options.outHeight);
			// For a 1000x800 image and size 200, 1000/2 = 500 and 1000/4 = 250 are at least 200
			// but 1000/8 = 125 is not, so sample is 4 and the decode is 250x200.
			while (longest / (sample * 2) >= size) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setInstanceFollowRedirects(true);
		InputStream in = null;
		try {
			int code = conn.getResponseCode();
			// Any status other than 200 becomes an IOException, which loadBitmap logs before
			// returning null.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
	}
}
