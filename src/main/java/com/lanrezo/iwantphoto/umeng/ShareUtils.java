/*
 * Fills a Umeng share controller with one text and an optional image before its panel opens. The
 * single instance holds only the application context, so it never keeps an activity alive.
 */
package com.lanrezo.iwantphoto.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * 设置友盟分享的内容：标题、链接和图片。调用后再用 openShare 打开分享面板。
 */
public class ShareUtils {

	private static ShareUtils mShareUtils;

	private Context mContext;

	private ShareUtils(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized ShareUtils getInstance(Context context) {
		if (mShareUtils == null) {
			mShareUtils = new ShareUtils(context);
		}
		return mShareUtils;
	}

	/**
	 * @param controller 分享服务
	 * @param title 分享的标题
	 * @param url 分享的链接
	 * @param image 分享的图片地址，为空时不带图片
	 */
	public void myShare(UMSocialService controller, String title, String url, String image) {
		// For title "Sale" and url "u" the text is "Sale u", and a null or empty title leaves the
		// url alone.
		String content = TextUtils.isEmpty(title) ? url : title + " " + url;
		controller.setShareContent(content);
		// 不带图片时清掉上一次分享留下的图片
		controller.setShareMedia(TextUtils.isEmpty(image) ? null : new UMImage(mContext, image));
	}
}
