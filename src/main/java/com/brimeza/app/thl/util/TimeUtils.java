/*
 * Formats the current date as yyyyMMdd and epoch-second values with a given pattern in the default
 * time zone.
 */
package com.brimeza.app.thl.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String getCurrentDate() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return formater.format(date);
    }


    public static String formatDate(long seconds, String pattern) {
        SimpleDateFormat formater = new SimpleDateFormat(pattern);
        // Seconds are scaled to milliseconds, which DateFormat.format takes as a Number. Example:
        // 86400 with MM-dd gives 01-02 in UTC.
        return formater.format(seconds * 1000);
    }

    public static String time2MMdd(long time) {
        return formatDate(time, "MM-dd");
    }
}
