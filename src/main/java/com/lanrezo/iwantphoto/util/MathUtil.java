/*
 * Checks text for a plain decimal number after trimming. " 4 " and "-116.4" pass, while "+4",
 * ".5", "4." and "1e3" do not.
 */
package com.lanrezo.iwantphoto.util;

import java.util.regex.Pattern;

/**
 * 数字相关判断
 */
public class MathUtil {
	/** 可带负号的整数或小数，如 "39.96"、"-116.4"、"4" */
	private static final Pattern NUMERIC = Pattern.compile("-?\\d+(\\.\\d+)?");

	private MathUtil() {
	}

	/**
	 * 是否是可以交给 Double.parseDouble 的普通十进制数；null 或空串为 false。
	 */
	public static boolean isNumeric(String str) {
		if (str == null) {
			return false;
		}
		return NUMERIC.matcher(str.trim()).matches();
	}
}
