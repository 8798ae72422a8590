/*
 * Collects under short names the default drawable ids that image loading falls back to.
 */
package com.lanrezo.iwantphoto.framework;

import com.lanrezo.iwantphoto.R;

/**
 * 全局常量
 */
public class Constants {
	/** 头像加载中/失败时的默认图 */
	public static final int image_default_head = R.drawable.image_default_head;
	/** 作品图片的默认图 */
	public static final int image_default_pro = R.drawable.image_default_pro;
	/** 商家 logo 的默认图 */
	public static final int image_default_logo = R.drawable.image_default_logo;
	/** 顶部广告图的默认图 */
	public static final int image_default_top = R.drawable.image_default_top;

	/**
	 * The constructor is private, so no instance is ever made.
	 */
	private Constants() {
	}
}
