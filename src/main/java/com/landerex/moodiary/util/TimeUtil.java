/*
 * Converts between Date, milliseconds and date strings, and builds day, week and month ranges from
 * them. The two getDay overloads do all formatting and parsing, and each call makes its own
 * SimpleDateFormat with the default locale. calendar() and startOfDay() do all calendar arithmetic
 * in the default time zone. Methods that take a date string parse it with getDay(String, pattern)
 * and then call calendar(), so the string must parse. Weeks run Monday to Sunday:
 * getWeekDateByDate finds the Monday and getDayListOfWeek lists the seven days from it.
 */
package com.landerex.moodiary.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期工具；日期字符串统一为 yyyy-MM-dd，一周从周一开始
 */
public class TimeUtil {

    /**
     * Milliseconds in a 24-hour day. Used only to turn a gap between two midnights into days.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * 格式化日期，date 为 null 时返回 null
     */
    public static String getDay(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 解析日期，失败时返回 null
     */
    public static Date getDay(String date, String pattern) {
        return stringToDate(date, pattern);
    }

    public static Date stringToDate(String s, String pattern) {
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 2020-02-30
            // rolls over into the next month instead of failing.
            return new SimpleDateFormat(pattern).parse(s);
        } catch (ParseException | NullPointerException e) {
            // A null s or pattern throws NullPointerException, and that is caught here, so it also
            // gives null.
            return null;
        }
    }

    /**
     * 毫秒数，解析失败时返回 -1
     */
    public static long stringToLong(String s, String pattern) {
        Date date = stringToDate(s, pattern);
        return date == null ? -1 : date.getTime();
    }

    /**
     * Takes a copy of the date in a new Calendar set to the default zone, so callers can change
     * the Calendar without touching the Date.
     */
    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Clears the time of day so that two dates compare by calendar day only.
     */
    private static Calendar startOfDay(Date date) {
        Calendar calendar = calendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * d1 比 d2 晚多少天（按日历日计，d1 较早时为负）
     */
    public static long getDistanceOfTwoDate(Date d1, Date d2) {
        // The gap between two midnights can be 23 or 25 hours across a daylight-saving change, and
        // rounding turns it back into whole days. For example, 2020-03-05 15:00 against 2020-03-01
        // 09:00 gives 4.
        return Math.round((startOfDay(d1).getTimeInMillis() - startOfDay(d2).getTimeInMillis()) / (double) DAY);
    }

    /**
     * to 比 from 晚几个月
     */
    public static int getDifferMonth(Date from, Date to) {
        // Only year and month count and the day is ignored: from 2020-11-30 to 2021-01-01 gives
        // (2021 - 2020) * 12 + 0 - 10 = 2.
        Calendar c1 = calendar(from);
        Calendar c2 = calendar(to);
        return (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12
                + c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
    }

    /**
     * 与 date 相差 offsetMonths 个月的日期
     */
    public static String getLastYearMonth(Date date, int offsetMonths, String pattern) {
        Calendar calendar = calendar(date);
        // Moving to the 1st before adding means the result is the first of the target month. With
        // pattern yyyy-MM-dd, 2020-03-31 and -1 give 2020-02-01.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, offsetMonths);
        return getDay(calendar.getTime(), pattern);
    }

    /**
     * 上个月
     */
    public static String getLastYearMonth(Date date, String pattern) {
        return getLastYearMonth(date, -1, pattern);
    }

    /**
     * 与 date 相差 offsetYears 年的年份 yyyy
     */
    public static String getLastYear(Date date, int offsetYears) {
        Calendar calendar = calendar(date);
        // Calendar.add moves Feb 29 to Feb 28 when the target year is not a leap year, but only
        // the year is formatted here.
        calendar.add(Calendar.YEAR, offsetYears);
        return getDay(calendar.getTime(), "yyyy");
    }

    /**
     * 相邻的月份，month 按 pattern 解析
     */
    public static String getMonthNearBy(String month, String pattern, boolean next) {
        // month must parse with pattern. For example, "2020-12" with "yyyy-MM" and next = true
        // gives "2021-01".
        return getLastYearMonth(getDay(month, pattern), next ? 1 : -1, pattern);
    }

    /**
     * date (yyyy-MM-dd) 所在月份的天数
     */
    public static int getDaysCountOfMonth(String date) {
        // date must parse as yyyy-MM-dd. For example, any day in February 2020 gives 29.
        return calendar(getDay(date, "yyyy-MM-dd")).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentMonthDayCount() {
        // The same count as getDaysCountOfMonth, taken for today's month in the default zone.
        return calendar(new Date()).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * date (yyyy-MM-dd) 所在月份的所有日期
     */
    public static List<String> getDayListOfMonth(String date) {
        List<String> list = new ArrayList<>();
        Calendar calendar = calendar(getDay(date, "yyyy-MM-dd"));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // For a date in February 2020 the count is 29, so the loop yields 2020-02-01 through
        // 2020-02-29 in order.
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < count; i++) {
            list.add(getDay(calendar.getTime(), "yyyy-MM-dd"));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * day 所在周偏移 offset 周后的周一和周日
     */
    public static Date[] getWeekDateByDate(int offset, String day) {
        Calendar calendar = startOfDay(getDay(day, "yyyy-MM-dd"));
        // Turns Calendar's Sunday = 1 … Saturday = 7 into days since Monday: Monday (2) gives 0,
        // Sunday (1) gives 6, and a Thursday (5) gives (5 + 5) % 7 = 3.
        int dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Goes back to this week's Monday and then moves offset weeks. A Thursday with offset 0
        // goes back 3 days, and with offset -1 it goes back 10.
        calendar.add(Calendar.DAY_OF_MONTH, offset * 7 - dayOfWeek);
        Date monday = calendar.getTime();
        // Both returned dates are at midnight, because the Calendar came from startOfDay.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return new Date[]{monday, calendar.getTime()};
    }

    /**
     * day 所在周从周一到周日的 7 天
     */
    public static List<String> getDayListOfWeek(String day) {
        List<String> list = new ArrayList<>();
        // Starts at the Monday returned by getWeekDateByDate with offset 0.
        Calendar calendar = calendar(getWeekDateByDate(0, day)[0]);
        for (int i = 0; i < 7; i++) {
            list.add(getDay(calendar.getTime(), "yyyy-MM-dd"));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * d1 是否晚于 d2（yyyy-MM-dd）
     */
    public static boolean isDateOneBigger(String d1, String d2) {
        // Zero-padded yyyy-MM-dd strings sort the same way as the dates they hold, so plain string
        // order works. Equal dates give false.
        return d1.compareTo(d2) > 0;
    }

    /**
     * 如 2020年03月05日
     */
    public static String getDayOfYear(Date date) {
        return getDay(date, "yyyy年MM月dd日");
    }

    public static String getDayOfYear() {
        return getDayOfYear(new Date());
    }

    public static String getGreetingNowByDayTime(Context context) {
        // Hour ranges: 0–5, 6–11, 12–13, 14–17, and 18–23 falls through to the last greeting.
        int hour = calendar(new Date()).get(Calendar.HOUR_OF_DAY);
        if (hour < 6) {
            return "夜深了";
        } else if (hour < 12) {
            return "早上好";
        } else if (hour < 14) {
            return "中午好";
        } else if (hour < 18) {
            return "下午好";
        }
        return "晚上好";
    }
}
