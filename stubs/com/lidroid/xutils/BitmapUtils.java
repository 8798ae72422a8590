// Stand-in for xUtils' BitmapUtils (com.lidroid.xutils.BitmapUtils), which no registry serves: a
// small working image loader. display() shows the loading image, fetches the URL on a worker
// thread (from a disk cache when it has the file), decodes it within the configured maximum size
// and bitmap config, keeps it in a memory cache and sets it on the view on the main thread; a
// failed fetch shows the failed image. As in xUtils, loaders with the same disk cache path share
// one memory cache, and a paused loader holds its fetches until resume().
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final String TAG = "BitmapUtils";
	private static final String DEFAULT_DISK_CACHE_DIR = "xBitmapCache";
	private static final int DEFAULT_DISK_CACHE_SIZE = 50 * 1024 * 1024;
	private static final int DEFAULT_THREAD_POOL_SIZE = 3;
	private static final int TIMEOUT_MS = 15 * 1000;

	/** Memory caches by disk cache path, shared by the loaders that use the same path. */
	private static final Map<String, LruCache<String, Bitmap>> MEMORY_CACHES =
			new HashMap<String, LruCache<String, Bitmap>>();
	/** The URL each view waits for, so a reused view shows only its latest request. */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static ExecutorService sExecutor = Executors.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE);
	private static int sThreadPoolSize = DEFAULT_THREAD_POOL_SIZE;

	private final Context mContext;
	private final String mDiskCachePath;
	private final long mDiskCacheSize;
	private final LruCache<String, Bitmap> mMemoryCache;
	private final Object mPauseLock = new Object();
	private volatile boolean mPaused;

	private int mMaxWidth;
	private int mMaxHeight;
	private int mLoadingImage;
	private int mLoadFailedImage;
	private Bitmap.Config mBitmapConfig = Bitmap.Config.RGB_565;

	public BitmapUtils(Context context) {
		this(context, null, (int) (Runtime.getRuntime().maxMemory() / 8),
				DEFAULT_DISK_CACHE_SIZE);
	}

	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize) {
		this(context, diskCachePath, memoryCacheSize, DEFAULT_DISK_CACHE_SIZE);
	}

	/**
	 * memoryCachePercent is the share of the maximum heap for the memory cache (kept within 0.05
	 * and 0.8, as in xUtils).
	 */
	public BitmapUtils(Context context, String diskCachePath, float memoryCachePercent,
			int diskCacheSize) {
		this(context, diskCachePath, (int) (Runtime.getRuntime().maxMemory()
				* Math.max(0.05f, Math.min(0.8f, memoryCachePercent))), diskCacheSize);
	}

	/** memoryCacheSize and diskCacheSize are in bytes; a null path uses cacheDir/xBitmapCache. */
	private BitmapUtils(Context context, String diskCachePath, int memoryCacheSize,
			int diskCacheSize) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
		if (TextUtils.isEmpty(diskCachePath)) {
			diskCachePath = new File(mContext.getCacheDir(), DEFAULT_DISK_CACHE_DIR).getPath();
		}
		mDiskCachePath = diskCachePath;
		mDiskCacheSize = diskCacheSize;
		mMemoryCache = memoryCacheFor(diskCachePath, Math.max(1, memoryCacheSize / 1024));
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		mMaxWidth = dm.widthPixels;
		mMaxHeight = dm.heightPixels;
	}

	private static LruCache<String, Bitmap> memoryCacheFor(String path, int maxKb) {
		synchronized (MEMORY_CACHES) {
			LruCache<String, Bitmap> cache = MEMORY_CACHES.get(path);
			if (cache == null) {
				cache = new LruCache<String, Bitmap>(maxKb) {
					@Override
					protected int sizeOf(String key, Bitmap bitmap) {
						return bitmap.getRowBytes() * bitmap.getHeight() / 1024 + 1;
					}
				};
				MEMORY_CACHES.put(path, cache);
			}
			return cache;
		}
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		mLoadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		mLoadFailedImage = resId;
		return this;
	}

	/** Decoded bitmaps are scaled down by powers of two until they fit within this size. */
	public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
		mMaxWidth = maxWidth;
		mMaxHeight = maxHeight;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		mBitmapConfig = config;
		return this;
	}

	/** Sets the number of worker threads that all loaders share. */
	public BitmapUtils configThreadPoolSize(int threadPoolSize) {
		synchronized (BitmapUtils.class) {
			if (threadPoolSize > 0 && threadPoolSize != sThreadPoolSize) {
				ExecutorService old = sExecutor;
				sExecutor = Executors.newFixedThreadPool(threadPoolSize);
				sThreadPoolSize = threadPoolSize;
				old.shutdown();
			}
		}
		return this;
	}

	public void display(final ImageView view, final String uri) {
		if (view == null) {
			return;
		}
		synchronized (PENDING) {
			PENDING.put(view, uri);
		}
		if (TextUtils.isEmpty(uri)) {
			setResource(view, mLoadFailedImage);
			return;
		}
		final String key = uri + "#" + mMaxWidth + "x" + mMaxHeight + "#" + mBitmapConfig;
		Bitmap cached = mMemoryCache.get(key);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		setResource(view, mLoadingImage);
		final int maxWidth = mMaxWidth;
		final int maxHeight = mMaxHeight;
		final Bitmap.Config config = mBitmapConfig;
		final int failedImage = mLoadFailedImage;
		ExecutorService executor;
		synchronized (BitmapUtils.class) {
			executor = sExecutor;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				waitWhilePaused();
				Bitmap bitmap = null;
				try {
					byte[] data = load(uri);
					bitmap = decode(data, maxWidth, maxHeight, config);
				} catch (IOException e) {
					Log.w(TAG, "load failed: " + uri + " (" + e + ")");
				}
				if (bitmap != null) {
					mMemoryCache.put(key, bitmap);
				}
				final Bitmap result = bitmap;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						synchronized (PENDING) {
							if (!uri.equals(PENDING.get(view))) {
								return;
							}
							PENDING.remove(view);
						}
						if (result != null) {
							view.setImageBitmap(result);
						} else {
							setResource(view, failedImage);
						}
					}
				});
			}
		});
	}

	/**
	 * Both caches are cleared synchronously on the caller's thread here, while xUtils clears its
	 * caches in a background task.
	 */
	public void clearCache() {
		mMemoryCache.evictAll();
		File[] files = new File(mDiskCachePath).listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	public void pause() {
		mPaused = true;
	}

	public void resume() {
		synchronized (mPauseLock) {
			mPaused = false;
			mPauseLock.notifyAll();
		}
	}

	public boolean isPaused() {
		return mPaused;
	}

	private void waitWhilePaused() {
		synchronized (mPauseLock) {
			while (mPaused) {
				try {
					mPauseLock.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	private static void setResource(ImageView view, int resId) {
		if (resId != 0) {
			view.setImageResource(resId);
		}
	}

	/** Reads the image from the disk cache, or downloads it and stores it there. */
	private byte[] load(String uri) throws IOException {
		File dir = new File(mDiskCachePath);
		File file = new File(dir, hash(uri));
		if (file.isFile()) {
			file.setLastModified(System.currentTimeMillis());
			return readAll(new FileInputStream(file));
		}
		byte[] data = download(uri);
		if (dir.isDirectory() || dir.mkdirs()) {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			trimDiskCache(dir);
		}
		return data;
	}

	/**
	 * Every uri is opened as a URL here, so a local file path fails and the view shows the failed
	 * image; xUtils also reads a path starting with / from disk and one starting with assets/ from
	 * the app's assets.
	 */
	private static byte[] download(String uri) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			return readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Deletes the least recently used files until the folder fits in the disk cache size. */
	private void trimDiskCache(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		if (total <= mDiskCacheSize) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (File f : files) {
			if (total <= mDiskCacheSize) {
				break;
			}
			long len = f.length();
			if (f.delete()) {
				total -= len;
			}
		}
	}

	private static Bitmap decode(byte[] data, int maxWidth, int maxHeight,
			Bitmap.Config config) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("not an image");
		}
		int sample = 1;
		if (maxWidth > 0 && maxHeight > 0) {
			while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		options.inPreferredConfig = config;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap == null) {
			throw new IOException("decode failed");
		}
		return bitmap;
	}

	private static String hash(String uri) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(uri.hashCode());
		} catch (IOException e) {
			return String.valueOf(uri.hashCode());
		}
	}
}
