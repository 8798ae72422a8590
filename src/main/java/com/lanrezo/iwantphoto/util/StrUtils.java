/*
 * Checks trimmed phone-number text against three fixed patterns, and returns false for null.
 */
package com.lanrezo.iwantphoto.util;

import java.util.regex.Pattern;

/**
 * 电话号码校验
 */
public class StrUtils {
	/** 手机号：1 开头，第二位 3-9，共 11 位，可带 +86/86 前缀 */
	private static final Pattern MOBILE = Pattern
			.compile("^(\\+?86)?1[3-9]\\d{9}$");
	/** 固定电话：0 开头的 3-4 位区号 (可用 - 隔开) 加 7-8 位号码，可带 - 分机号 */
	private static final Pattern PHONE = Pattern
			.compile("^0\\d{2,3}-?[2-9]\\d{6,7}(-\\d{1,4})?$");
	/** 服务号码：400/800 开头的 10 位号码 (可用 - 隔开)，或 106 开头的短信服务号 */
	private static final Pattern MESSAGE_PHONE = Pattern
			.compile("^([48]00-?\\d{3}-?\\d{4}|106\\d{5,17})$");

	private StrUtils() {
	}

	/**
	 * 是否手机号，如 13812345678
	 */
	public static boolean isMobile(String str) {
		// "+8613812345678" and "8613812345678" pass, but "12345678901" fails because the second
		// digit must be 3 to 9.
		return str != null && MOBILE.matcher(str.trim()).matches();
	}

	/**
	 * 是否带区号的固定电话，如 010-62345678、02087654321
	 */
	public static boolean isPhone(String str) {
		// Without the dash the regex finds the split by backtracking, and an extension such as
		// 010-62345678-123 is accepted.
		return str != null && PHONE.matcher(str.trim()).matches();
	}

	/**
	 * 是否 400/800 客服号或 106 短信服务号，如 400-123-4567
	 */
	public static boolean isMessagePhone(String str) {
		// 106 numbers have 5 to 17 digits after the prefix, which is 8 to 20 digits in all.
		return str != null && MESSAGE_PHONE.matcher(str.trim()).matches();
	}
}
