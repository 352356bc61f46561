/*
 * Formats the current or a shifted day, formats epoch milliseconds, and compares or subtracts
 * clock times parsed from strings with SimpleDateFormat.
 */
package com.rennetra.library.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/**
	 * 取得当前日期:yyyyMMdd
	 * 
	 */
	public static String getCurrentDate() {
		final Calendar c = Calendar.getInstance();
		Date d = c.getTime();
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(d);
	}

	public static String getCurrentDate(int count) {
		final Calendar c = Calendar.getInstance();
		// count shifts the date by whole days, negative values going back; Calendar rolls month
		// and year over as needed.
		c.add(Calendar.DAY_OF_MONTH, count);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	/**
	 * 格式化时间
	 *
	 * @param time 要格式化的时间
	 */
	public static String formatDate(long time) {
		// No locale is given, so the default locale and time zone apply.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
	}

	public static String formatDate(long time, String format) {
		return new SimpleDateFormat(format).format(time);
	}

	/**
	 * 时间戳转换成字符窜
	 */
	public static String time2MMdd(long time) {
		return formatDate(time, "MM-dd");
	}


	/**
	 * 比较时间的大小
	 */
	public static int DateCompare(String start, String end) throws Exception {
		SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm");
		Date timeStart = simpleDate.parse(start);
		Date timeEnd = simpleDate.parse(end);
		// Only hours and minutes are parsed, so both times land on the same base day; malformed
		// input throws ParseException.
		if (timeStart.getTime() > timeEnd.getTime()) {
			return 1;
		} else if (timeStart.getTime() == timeEnd.getTime()) {
			return 0;
		} else {
			return -1;
		}
	}

	public static String DateCompare(String end) throws Exception {

		Calendar calendar = Calendar.getInstance();
		// The reference is the clock time 15 minutes ago, kept only as hours, minutes and seconds.
		calendar.add(Calendar.MINUTE, -15);
		SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm:ss");
		String reference = simpleDate.format(calendar.getTime());
		Date endTime = simpleDate.parse(end);
		Date referenceTime = simpleDate.parse(reference);
		SimpleDateFormat sdf = new SimpleDateFormat("mm分ss秒");
		// A positive gap is formatted as minutes and seconds, e.g. an end 10 minutes after the
		// reference is a 600000 ms gap; otherwise zero is formatted.
		if (endTime.getTime() - referenceTime.getTime() > 0) {
			return sdf.format(endTime.getTime() - referenceTime.getTime());
		} else {
			return sdf.format(0);
		}
	}
}
