/*
 * Shared constants: a log tag, a debug switch, and the user icon's file name and sizes. Also holds
 * static boolean flags that any class can read or write, plus nested groups of cache-file keys,
 * database names and versions, and message codes.
 */
package com.lanrezo.iwantphoto.util;

import android.annotation.SuppressLint;

/**
 * 全局变量
 */
@SuppressLint("SdCardPath")
public class GlobalUtils {
	public static final String TAG = "PAUL";
	public static final boolean DEBUG = true;
	public static final String USER_ICON_NAME = "user.png";
	public static final int USER_ICON_SIZE = 100;
	public static final int NET_USER_ICON_SIZE = 55;

	/**
	 * These flags hold shared UI state for the whole process; they keep their value until some
	 * code assigns them again.
	 */
	public static boolean isShowMyfootPrintDel = false;
	public static boolean isShowMycollProPrintDel = false;
	public static boolean isShowMycollMerPrintDel = false;
	public static boolean isDelete = false;
	public static boolean isMycollProDel = false;
	public static boolean isMycollMerDel = false;

	public interface GloabKey {
		public final String MERCHANT_DETAILS_KEY = "merchantDetails";// 商家详情
																		// 缓存文件名
		public static final String PRODUCT_DETAILS_KEY = "productDetails";// 产品详情
																			// 缓存文件名
		public static final String RECOMMEND_DETAILS_KEY = "recommendDetails";// 推荐详情
																				// 缓存文件名
		public static final String JOIN_ORDER_DISCUSS_KEY = "joinOrderDiscuss";// 参与订单评论
																				// 缓存文件名
		public static final String JOIN_ORDER_DETAILS_KEY = "joinOrderDetails";// 参与订单详情
																				// 缓存文件名
		public static final String JOIN_ORDER_LAUNCHED_LIST = "joinOrderLaunchedList";
		public static final String MERCHANT_MORE_KEY = "merchantMore";// 更多商家  缓存文件名

		/**
		 * Same string as the preference file name used in PreferenceUtils.
		 */
		public static final String KEY = "sheying";

	}

	public interface dataBase {
		public static final String DATABASE_NAME = "iwantphoto.db";
		public static final int DATABASE_VERSION = 1;

		/**
		 * A second database, versioned separately from the app database above.
		 */
		public static final String CITY_DB_NAME = "meituan_cities.db";
		public static final int CITY_DATABASE_VERSION = 3;
	}

	public interface GloabWhat {
		/**
		 * Message codes; 0x65 and 0x66 are 101 and 102 in decimal.
		 */
		public static final int GET_DATA = 0x01;
		public static final int GET_FOOTPRINT_LIST = 0x65;
		public static final int GET_CATEGORY_LIST = 0x66;
	}
}
