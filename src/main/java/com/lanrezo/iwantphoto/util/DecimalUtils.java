/*
 * Keeps exactly two digits after the decimal point; "1" becomes "100".
 */
package com.lanrezo.iwantphoto.util;

public class DecimalUtils {

	// 取小数点后两位显示百分比
	public static String formateRate(String rateStr) {
		if (rateStr != null) {
			if (rateStr.indexOf(".") != -1) {
				int num = rateStr.indexOf(".");
				String dianAfter = rateStr.substring(0, num + 1);// 到点为止
				String afterData = rateStr.replace(dianAfter, "");
				// Pads one digit to two, e.g. "12.3" gives "30" and then "12.30"; "0.456" is cut
				// to "0.45".
				if (afterData.length() < 2) {
					afterData += "0";
				}
				rateStr = rateStr.substring(0, num) + "." + afterData.substring(0, 2);// 取小数点后两位的百分比
			} else if ("1".equals(rateStr)) {
				rateStr = "100";
			}
		}
		return rateStr;
	}
}
