/*
 * Drives three wheel views as a year, month and day picker limited to the range from startCal to
 * endCal. The year list is filled once by init. When the year wheel stops, the month wheel is
 * rebuilt for that year. When the month wheel stops, the day wheel is rebuilt for that month.
 * makeExpectBornTimeUI must run first to fill the wheels and attach the listeners, and the getters
 * then read the selected texts. Static helpers convert between dash dates, Chinese-style dates and
 * epoch values.
 */
package com.brimeza.app.thl.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brimeza.app.thl.ui.widget.NumericWheelAdapter;
import com.brimeza.app.thl.ui.widget.OnWheelScrollListener;
import com.brimeza.app.thl.ui.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeChooseUtil {

    private WheelView years, months, days;

    private Calendar startCal, endCal;

    /**
     * Reacts only when scrolling finishes. Rebuilding the month wheel also rebuilds the days.
     */
    OnWheelScrollListener year_scroll_lis = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            setMonthByYear();

        }
    };

    OnWheelScrollListener month_scroll_lis = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            initDaysByMonth();
        }
    };

    /**
     * Only stores references. The wheels stay empty until makeExpectBornTimeUI.
     */
    public TimeChooseUtil(Context ctx, WheelView years, WheelView months, WheelView days,
                          Calendar startCal, Calendar endCal) {
        this.years = years;
        this.months = months;
        this.days = days;
        this.startCal = startCal;
        this.endCal = endCal;
        this.ctx = ctx;
    }

    Context ctx;

    /**
     * Joins the three selected texts with dashes. Any zero padding comes from how
     * NumericWheelAdapter renders each number.
     */
    public String getTimeStr() {
        return "" + years.getTextItem(years.getCurrentItem()) + "-"
                + months.getTextItem(months.getCurrentItem()) + "-"
                + days.getTextItem(days.getCurrentItem());
    }

    public String getTimeStrCN() {
        return "" + years.getTextItem(years.getCurrentItem()) + "年"
                + months.getTextItem(months.getCurrentItem()) + "月"
                + days.getTextItem(days.getCurrentItem()) + "日";
    }

    /**
     * Produces exactly the same string as getTimeStr.
     */
    public String getTimeStrNumber() {
        return "" + years.getTextItem(years.getCurrentItem()) + "-"
                + months.getTextItem(months.getCurrentItem()) + "-"
                + days.getTextItem(days.getCurrentItem());
    }

    /**
     * time is either empty or a date in dash form or 年/月/日 form. A null time throws in init.
     */
    public void makeExpectBornTimeUI(String time) {

        init(time);
        years.addScrollingListener(year_scroll_lis);
        months.addScrollingListener(month_scroll_lis);

    }

    /**
     * Example: 2020年3月7日 becomes 2020-3-7.
     */
    public static String formatToengish(String oText) {
        return oText.replace("年", "-").replace("月", "-").replace("日", "");
    }

    /**
     * A non-empty time needs three dash-separated parts with a numeric month and day, or the
     * indexing and Integer.valueOf calls throw. If the year is outside the range, the year wheel
     * keeps its current item.
     */
    protected void init(String time) {
        if (!time.equals("")) {
            time = formatToengish(time);
            years.setAdapter(new NumericWheelAdapter(startCal.get(Calendar.YEAR), endCal.get(Calendar.YEAR)));// 设置"年"的显示数据
            years.setLabel("年");// 添加文字
            String[] dateStr = time.split("-");
            // Example: a range from 2000 to 2024 gives 25 entries.
            int count = endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR) + 1;
            for (int i = 0; i < count; i++) {
                if (years.getTextItem(i).equals(dateStr[0])) {
                    years.setCurrentItem(i);
                    break;
                }
            }
            // Must follow the year selection, because the month bounds depend on whether that year
            // is the start or end year.
            setMonthByYear();

            int monthCount = months.getAdapter().getItemsCount();
            // Matching compares ints, so 03 and 3 select the same entry.
            int month = Integer.valueOf(dateStr[1]);
            for (int i = 0; i < monthCount; i++) {
                if (month == Integer.valueOf(months.getTextItem(i))) {
                    months.setCurrentItem(i);
                    break;
                }
            }
            months.setLabel("月");
            months.setCyclic(false);

            // Days are rebuilt only after the month is selected, because the day bounds depend on
            // it.
            initDaysByMonth();
            int dayCount = days.getAdapter().getItemsCount();
            int day = Integer.valueOf(dateStr[2]);
            for (int i = 0; i < dayCount; i++) {
                if (day == Integer.valueOf(days.getTextItem(i))) {
                    days.setCurrentItem(i);
                    break;
                }
            }
            days.setLabel("日");
            days.setCyclic(true);

        } else {
            // 年
            years.setAdapter(new NumericWheelAdapter(startCal.get(Calendar.YEAR), endCal.get(Calendar.YEAR)));// 设置"年"的显示数据
            years.setLabel("年");// 添加文字
            // With no time given, the last entry is selected, which is endCal's year.
            years.setCurrentItem(years.getAdapter().getItemsCount() - 1);
            setMonthByYear();
            // startCal's 0-based month is used directly as a wheel index. Example: March gives
            // index 2.
            months.setCurrentItem(startCal.get(Calendar.MONTH));
            months.setLabel("月");
            months.setCyclic(false);

            initDaysByMonth();
            // Example: day 7 gives index 6.
            days.setCurrentItem(startCal.get(Calendar.DATE) - 1);
            days.setLabel("日");
            days.setCyclic(true);
        }

    }

    /**
     * Unparsable year text counts as not the start year.
     */
    private boolean isStartYear() {
        try {
            int year_index = years.getCurrentItem();
            int year = Integer.parseInt(years.getTextItem(year_index));
            if (year == startCal.get(Calendar.YEAR)) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean isEndYear() {

        try {
            int year_index = years.getCurrentItem();
            int year = Integer.parseInt(years.getTextItem(year_index));
            if (year == endCal.get(Calendar.YEAR))
                return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Example: with a start of 2019-05-10 and an end of 2021-08-20, 2019 gives months 5 to 12,
     * 2020 gives 1 to 12, and 2021 gives 1 to 8.
     */
    protected void setMonthByYear() {

        int startMonth = isStartYear() ? startCal.get(Calendar.MONTH) + 1 : 1;
        int endMonth = isEndYear() ? endCal.get(Calendar.MONTH) + 1 : 12;

        months.setAdapter(new NumericWheelAdapter(startMonth, endMonth));
        // The days are rebuilt at once, while the month wheel still holds its previous index.
        initDaysByMonth();

        int mIndex = months.getCurrentItem();
        // The previous index may not fit the new month range. A null or empty item resets the
        // wheel to the first month and rebuilds the days for it.
        if (months.getTextItem(mIndex) == null || months.getTextItem(mIndex).equals("")) {
            months.setCurrentItem(0);
            initDaysByMonth();
        }

    }

    protected void initDaysByMonth() {
        int year;
        int month;
        try {
            // Returns with no change when either wheel text is not a number.
            year = Integer.parseInt(years.getTextItem(years.getCurrentItem()));
            month = Integer.parseInt(months.getTextItem(months.getCurrentItem()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        // Example: with a start of 2019-05-10, May 2019 offers days 10 to 31, and February 2020
        // offers 1 to 29.
        int maxDay = computeDaysByMonth(year, month);
        int startDay = isStartMonth() ? startCal.get(Calendar.DAY_OF_MONTH)
                : 1;
        int endDay = isEndMonth() ? endCal.get(Calendar.DAY_OF_MONTH) : maxDay;
        int cIndex;
        try {
            // The old index, not the day number, is reapplied to the new adapter. Example: index 9
            // stays index 9 even when the first day shifts.
            cIndex = days.getCurrentItem();
        } catch (Exception e) {
            e.printStackTrace();
            cIndex = 0;
        }
        days.setAdapter(new NumericWheelAdapter(startDay, endDay));// 设置"日"的显示数据
        days.setCurrentItem(cIndex);
    }

    /**
     * True only when both the selected year and month match startCal. Calendar.MONTH is 0-based,
     * hence the + 1.
     */
    private boolean isStartMonth() {
        if (!isStartYear())
            return false;
        try {
            int month_index = months.getCurrentItem();

            int month = Integer.parseInt(months.getTextItem(month_index));
            if (month == startCal.get(Calendar.MONTH) + 1)
                return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isEndMonth() {
        if (!isEndYear())
            return false;
        try {
            int month_index = months.getCurrentItem();

            int month = Integer.parseInt(months.getTextItem(month_index));
            if (month == endCal.get(Calendar.MONTH) + 1)
                return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Uses the Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. Example:
     * 2000 gives 29 and 1900 gives 28. Months outside 1 to 12 keep 30.
     */
    private int computeDaysByMonth(int year, int month) {
        int days = 30;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;

        }
        return days;
    }

    /**
     * Parses yyyy-MM-dd in the default time zone to epoch milliseconds. A parse failure returns 0,
     * the same value as the epoch itself.
     */
    public static long translate(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String format(String time) {
        if (TextUtils.isEmpty(time))
            return "";
        try {
            // The text holds epoch seconds, and appending "000" scales it to milliseconds.
            // Example: "86400" gives 1970-01-02 in UTC. Non-numeric text is logged and yields an
            // empty string.
            long millis = Long.valueOf(time + "000");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            date.setTime(millis);
            return format.format(date);
        } catch (Exception e) {
            Log.e("timeformat", e.getMessage());
        }


        return "";
    }

}
