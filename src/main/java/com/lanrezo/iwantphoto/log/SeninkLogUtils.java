package com.lanrezo.iwantphoto.log;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 
 * @Description 输出调试信息
 * 
 */
@SuppressLint("SimpleDateFormat")
public class SeninkLogUtils {
	/**
	 * 用于控制日志是否输出
	 */
	public static final boolean DEBUG = true;
	/**
	 * 当前类的标签
	 */
	private static final String TAG = SeninkLogUtils.class.getSimpleName();

	/**
	 * 日期格式
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"dd-MM-yyyy HH:mm:ss");

	/**
	 * 日历
	 */
	private static Calendar calendar = Calendar.getInstance();

	/**
	 * 输出错误日志
	 * 
	 * @param tag
	 *            日志标签（一版用类名）
	 * @param msg
	 *            日志信息
	 */
	public static void e(String tag, String msg) {
		// DEBUG is a compile-time constant, so when it is false every logging call returns here
		// and neither Log nor storeLogInfo is reached.
		if (!DEBUG)
			return;

		// The tag is shown as ">>tag<<", and a null message is logged as an empty string.
		// storeLogInfo still receives the raw message, which may be null.
		Log.e(">>" + tag + "<<", msg == null ? "" : msg);
		storeLogInfo(tag, msg, "E");
	}

	/**
	 * 输出打印日志
	 * 
	 * @param tag
	 *            日志标签（一版用类名）
	 * @param msg
	 *            日志信息
	 */
	public static void d(String tag, String msg) {
		if (!DEBUG)
			return;

		Log.d(">>" + tag + "<<", msg == null ? "" : msg);
		storeLogInfo(tag, msg, "D");
	}


	/**
	 * 输出详细日志
	 * 
	 * @param tag
	 *            日志标签（一版用类名）
	 * @param msg
	 *            日志信息
	 */
	public static void v(String tag, String msg) {
		if (!DEBUG)
			return;

		Log.v(">>" + tag + "<<", msg == null ? "" : msg);
		storeLogInfo(tag, msg, "V");
	}

	/**
	 * 输出信息日志
	 * 
	 * @param tag
	 *            日志标签（一版用类名）
	 * @param msg
	 *            日志信息
	 */
	public static void i(String tag, String msg) {
		if (!DEBUG)
			return;

		Log.i(">>" + tag + "<<", msg == null ? "" : msg);
		storeLogInfo(tag, msg, "I");
	}

	/**
	 * 输出警告日志
	 * 
	 * @param tag
	 *            日志标签（一版用类名）
	 * @param msg
	 *            日志信息
	 */
	public static void w(String tag, String msg) {
		if (!DEBUG)
			return;

		Log.w(">>" + tag + "<<", msg == null ? "" : msg);
		storeLogInfo(tag, msg, "W");
	}

	/**
	 * 存储日志信息，当前不做任何处理
	 * 
	 * @param tag
	 *            日志标签（一版用类名）
	 * @param msg
	 *            日志信息
	 * @param sign
	 *            日志级别
	 */
	private static void storeLogInfo(String tag, String msg, String sign) {
	}

	/**
	 * 输出控制台信息
	 * 
	 * @param msg
	 */
	public static void println(String msg) {
		if (!DEBUG)
			return;

		// Writes to System.out rather than Log, and is stored under this class's own tag at level
		// "V".
		System.out.println(msg);
		storeLogInfo(TAG, msg, "V");
	}
}
