/*
 * Loads one network image into an ImageView through the app's shared Volley queue. The caller
 * supplies the image cache and a tag for cancelling.
 */
package com.lanrezo.iwantphoto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.lanrezo.iwantphoto.volly.InitVolly;

/**
 * 用 Volley 的 ImageLoader 加载网络图片
 */
public class ImageUtil {

	private ImageUtil() {
	}

	/**
	 * 在 imageView 上显示 url 的图片：加载中显示 defaultImageResId，失败显示 errorImageResId。
	 * 请求走应用共用的 Volley 队列，并以 tag 标记，可用 RequestQueue.cancelAll(tag) 取消。
	 * 必须在主线程调用。
	 */
	public static void httpImageLoader(String url, ImageView imageView,
			int defaultImageResId, int errorImageResId, ImageCache cache,
			final String tag, Context context) {
		RequestQueue queue = InitVolly.initVolly(context);
		// A new ImageLoader is built on every call, so only the passed-in cache is shared between
		// calls, and the override tags each network request it creates.
		ImageLoader loader = new ImageLoader(queue, cache) {
			@Override
			protected Request<Bitmap> makeImageRequest(String requestUrl,
					int maxWidth, int maxHeight, ImageView.ScaleType scaleType,
					String cacheKey) {
				Request<Bitmap> request = super.makeImageRequest(requestUrl,
						maxWidth, maxHeight, scaleType, cacheKey);
				request.setTag(tag);
				return request;
			}
		};
		// If the cache already holds the image, get delivers it at once and no request is made, so
		// cancelling by tag has nothing to cancel.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				imageView, defaultImageResId, errorImageResId);
		loader.get(url, listener);
	}
}
