/*
 * Writes each log line to logcat at info level and also, with a timestamp and the tag in front, to
 * a file opened in append mode.
 */
package com.lanrezo.iwantphoto.util;

import android.util.Log;

import com.lanrezo.iwantphoto.framework.IWantPhotoApp;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：写到 logcat，并追加到应用文件目录下的 log.txt，便于事后查看。
 */
public class LogUtil {
	private static final String LOG_FILE = "log.txt";

	private LogUtil() {
	}

	/**
	 * 以 tag 记一行日志；写文件失败时只留 logcat 里的那一条。
	 */
	public static synchronized void writeLog(String content, String tag) {
		Log.i(tag, String.valueOf(content));
		// A new formatter is made on each call, so none is shared between threads. Being
		// synchronized also keeps lines from two threads from mixing in the file.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date());
		FileWriter writer = null;
		try {
			writer = new FileWriter(IWantPhotoApp.initFile() + LOG_FILE, true);
			writer.write(time + " [" + tag + "] " + content + "\n");
		} catch (IOException e) {
			Log.w("LogUtil", "写日志文件失败", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
