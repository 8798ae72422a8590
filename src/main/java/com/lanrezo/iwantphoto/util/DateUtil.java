/*
 * Converts between millisecond timestamps and text using a caller-given SimpleDateFormat pattern
 * in the default time zone, and gives the current week as two yyyy-MM-dd strings.
 */
package com.lanrezo.iwantphoto.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

	/**
	 * 将长整型时间按指定格式转换为字符串
	 * 
	 * @param time
	 * @return
	 */
	public static String longToDate(String format, long time) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		// 长时间转换为Date类型
		Date curDate = new Date(time);
		return formatter.format(curDate);
	}

	public static long dateToLong(String format, String expireDate) {

		if (expireDate == null || expireDate.trim().equals("")) {
			// Null, empty or blank input gives 0, and so does text that fails to parse, since
			// long_date keeps its initial 0.
			return 0;
		}
		SimpleDateFormat format_date = new SimpleDateFormat(format);
		long long_date = 0;
		try {
			long_date = format_date.parse(expireDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return long_date;
	}

	public static String[] getCurWeek() {
		String dates[] = new String[2];
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// A Sunday ends the Monday week, but starts a new Sunday week: step back into the week.
		if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			cal.add(Calendar.DAY_OF_MONTH, -1);
		}

		// Moves to the Monday of the calendar week, keeping the time of day.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		dates[0] = df.format(cal.getTime());

		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		// Where Sunday is the first day of the week, setting SUNDAY lands the day before Monday,
		// and one more week gives the Sunday that ends the Monday week.
		cal.add(Calendar.WEEK_OF_YEAR, 1);
		dates[1] = df.format(cal.getTime());

		return dates;
	}
}
