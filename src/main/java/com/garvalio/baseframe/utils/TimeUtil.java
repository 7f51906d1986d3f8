/*
 * Converts between millisecond timestamps, date strings and Date objects with SimpleDateFormat,
 * and builds relative or Chinese-labelled display text from the current clock. An empty pattern
 * falls back to "yyyy-MM-dd HH:mm:ss". Most string helpers send output through format(Date,
 * String) and parsing through toDate or toLong, so a failed parse comes back as a null Date, an
 * empty string or zero rather than an exception. Day arithmetic formats the current time, parses
 * it back and shifts the Calendar date, so any field the pattern lacks is reset on the way. Every
 * call builds its own SimpleDateFormat and Calendar.
 */
package com.garvalio.baseframe.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /**
     * Coarse spans used only by getTimeFormatText. A month is fixed at 31 days and a year at 12
     * such months, which is 372 days, so the buckets there are approximate.
     */
    private final static long minute = 60 * 1000;
    private final static long hour = 60 * minute;
    private final static long day = 24 * hour;
    private final static long month = 31 * day;
    private final static long year = 12 * month;

    /**
     * Used by isNear with a strict comparison, so a gap of exactly 60000 ms is not near.
     */
    private static final long INTERVAL_IN_MILLISECONDS = 60 * 1000;// 相差一分钟的时间，可以视为两个相同的时间


    /**
     * A null date yields an empty string after the pattern default is applied. Formatting uses the
     * default locale and time zone.
     */
    public static String format(Date date, String format) {
        format = TextUtils.isEmpty(format) ? "yyyy-MM-dd HH:mm:ss" : format;
        if (date == null) {
            return "";
        }
        SimpleDateFormat sFormat = new SimpleDateFormat(format);
        return sFormat.format(date);
    }

    public static String format(String format) {
        String pattern = TextUtils.isEmpty(format) ? "yyyy-MM-dd HH:mm:ss" : format;
        return format(new Date(), pattern);
    }

    public static String format(long datetime, String format) {
        return format(new Date(datetime), format);
    }

    /**
     * datetime must be a decimal millisecond count. Text such as "2020-01-01" fails Long.valueOf,
     * leaves date null and so returns an empty string.
     */
    public static String format(String datetime, String format) {
        Date date = null;
        try {
            date = new Date(Long.valueOf(datetime));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return format(date, format);
    }

    // 格式化秒,格式：int duration,String day,String hour,String minutes,String
    // seconds
    public static String formatSeconds(int duration, String day, String hour, String minutes, String seconds) {
        // Splits a second count into days, hours, minutes and seconds, appending each number
        // followed by its label and skipping any part whose label is empty. For 3725 the steps
        // give 62 minutes and 5 seconds, then 1 hour and 2 minutes, so labels "h", "m", "s" give
        // "1h2m5s". A unit carries upward only when it is strictly over 60 or 24, so 60 stays as
        // "60" seconds.
        StringBuilder time = new StringBuilder();
        if (duration > 60) {
            int minute = duration / 60;
            duration = duration % 60;
            if (minute > 60) {
                int hours = minute / 60;
                minute = minute % 60;
                if (hours > 24) {
                    int days = hours / 24;
                    hours = hours % 24;

                    if (!TextUtils.isEmpty(day)) {
                        time.append(days + day);
                    }
                }
                if (!TextUtils.isEmpty(hour)) {
                    time.append(hours + hour);
                }
            }
            if (minute > 0 && !TextUtils.isEmpty(minutes)) {
                time.append(minute + minutes);
            }
        }
        if (duration > 0 && !TextUtils.isEmpty(seconds)) {
            time.append(duration + seconds);
        }
        return time.toString();
    }

    public static Date toDate(String datetime, String format) {
        format = TextUtils.isEmpty(format) ? "yyyy-MM-dd HH:mm:ss" : format;
        SimpleDateFormat sFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            // Returns null when the text does not match the pattern.
            date = sFormat.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static long toLong(String datetime, String format) {
        format = TextUtils.isEmpty(format) ? "yyyy-MM-dd HH:mm:ss" : format;
        SimpleDateFormat sFormat = new SimpleDateFormat(format);
        long date = 0;
        try {
            // A parse failure leaves 0, which callers cannot tell apart from the epoch itself.
            date = sFormat.parse(datetime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    //返回带10位0 (单位变为秒)的字符串
    public static String toLongPHP(String datetime, String format) {
        // Converts the millisecond result to whole seconds, e.g. 1700000000123 becomes
        // "1700000000". A failed parse (0) or any negative value gives "0".
        long date = toLong(datetime, format);
        return date > 0 ? String.valueOf(date / 1000) : "0";
    }

    public static String toLongString(String datetime, String format) {
        return toLong(datetime, format) + "";
    }

    public static String format2(String from, String formatFrom, String formatTo) {
        // Re-formats a date string from one pattern to another. If it fails to parse, the null
        // Date makes the result empty.
        Date date = toDate(from, formatFrom);
        return format(date, formatTo);
    }

    public static boolean isToday(long when) {
        // Builds the first and last millisecond of the current local day and tests when strictly
        // between them, so the two bounds themselves are excluded.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long startDay = c.getTime().getTime();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        long endDay = c.getTime().getTime();
        return when > startDay && when < endDay;
    }

    public static boolean isYesterday(long when) {
        Calendar c = Calendar.getInstance();
        // Steps back one calendar day before clamping to midnight, so the window covers all of
        // yesterday in local time.
        c.add(Calendar.DAY_OF_MONTH, -1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long startDay = c.getTime().getTime();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        long endDay = c.getTime().getTime();
        return when > startDay && when < endDay;
    }

    public static String showTime(long when) {
        Date date = new Date(when);
        String format = null;
        // Today's times get a period-of-day prefix with a 12-hour clock: after 17 is evening, 0–6
        // early morning, 12–17 afternoon, and 7–11 morning. For example, 19:30 today becomes "晚上
        // 07:30". Yesterday and older use a 24-hour clock. The Chinese characters are not pattern
        // letters, so SimpleDateFormat prints them literally.
        if (isToday(when)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);//根据时间设置好日历
            int hour = calendar.get(Calendar.HOUR_OF_DAY);//取出小时
            if (hour > 17) {
                format = "晚上 hh:mm";
            } else if (hour >= 0 && hour <= 6) {
                format = "凌晨 hh:mm";
            } else if (hour > 11 && hour <= 17) {
                format = "下午 hh:mm";
            } else {
                format = "上午 hh:mm";
            }
        } else if (isYesterday(when)) {
            format = "昨天 HH:mm";
        } else {
            format = "M月d日 HH:mm";
        }
        return format(when, format);
    }

    public static boolean isNear(long date1, long date2) {
        long delta = date1 - date2;
        if (delta < 0) {
            delta = -delta;
        }
        return delta < INTERVAL_IN_MILLISECONDS;
    }

    public static String tomorrow(String format) {
        // Now is formatted with the caller's pattern first, so fewDay only sees the fields that
        // pattern keeps.
        String today = format(format);
        return fewDay(today, 1, format);
    }

    public static String afterDays(int days, String format) {
        String today = format(format);
        return fewDay(today, days, format);
    }

    public static String beforeDays(int days, String format) {
        String today = format(format);
        return fewDay(today, 0 - days, format);
    }

    public static String fewDay(String today, int fewDays, String format) {
        // today must match format. The day of month is set to day plus the offset, and the default
        // lenient Calendar rolls overflow into the neighbouring month: 31 + 1 in January becomes
        // February 1, and -1 on the 1st becomes the previous month's last day.
        Date date = toDate(today, format);
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        int day = cl.get(Calendar.DATE);
        cl.set(Calendar.DATE, day + fewDays);
        Date newdate = cl.getTime();
        return format(newdate, format);
    }


    /*
    	 * 返回指定日期的上一天
    	 */
    public static String getBeforeDay(String date, String format) {
        // date is a millisecond timestamp string. format(String, String) turns it into text in the
        // given pattern, which fewDay parses back and shifts by one day.
        return fewDay(format(date, format), -1, format);
    }

    /*
     * 返回指定日期的下一天
     */
    public static String getAfterDay(String date, String format) {
        return fewDay(format(date, format), +1, format);
    }

    /**
     * 获取当前月第一天:
     */
    public static String getMonthFirst(String format) {
        // Keeps the current time of day; only the day of month becomes 1.
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.MONTH, +0);
        instance.set(Calendar.DAY_OF_MONTH, 1);
        return format(instance.getTime(), format);
    }

    /**
     * 获取当前月最后一天
     */
    public static String getMonthLast(String format) {
        Calendar instance = Calendar.getInstance();
        // getActualMaximum gives the current month's length, 28 to 31, so the result is its last
        // day at the current time of day.
        int actualMaximum = instance.getActualMaximum(Calendar.DATE);
        instance.set(Calendar.DAY_OF_MONTH, actualMaximum);
        return format(instance.getTime(), format);
    }

    /*
     * 一月中的第几个星期，会受到firstDayOfWeek和minimalDaysInFirstWeek的影响；星期天算作上一个星期。
	 */
    public int getWeekOfMonth() {
        // Instance method, unlike the static helpers, so it needs a TimeUtil object.
        Calendar date = Calendar.getInstance();
        int now = date.get(Calendar.WEEK_OF_MONTH);
        if (date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            return now - 1;
        } else
            return now;
    }

    public int getDayOfWeek() {

        Calendar date = Calendar.getInstance();
        // Maps Calendar's Sunday=1…Saturday=7 onto Monday=1…Sunday=7, so a Wednesday (4) gives 3.
        int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.SUNDAY) {
            return 7;
        } else
            return dayOfWeek - 1;


    }

    /**
     * 获取指定格式本周的某天日期
     *
     * @param dayOfWeek 指定天(1-7)
     * @param format    指定日期格式
     */
    public static String getDayOfWeek(int dayOfWeek, String format) {
        // Input is clamped to 1..7. Today is converted to the same Monday-based index and the
        // calendar moves by the difference. On a Wednesday (3), asking for 7 adds 4 days and
        // yields that week's Sunday, at the current time of day.
        if (dayOfWeek < 1) {
            dayOfWeek = 1;
        }
        if (dayOfWeek > 7) {
            dayOfWeek = 7;
        }
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (today == 0)
            today = 7;
        c.add(Calendar.DATE, -today + dayOfWeek);
        return format(c.getTime(), format);
    }

    /**
     * 获取指定格式本周星期天
     *
     * @param format 指定日期格式
     */
    public static String getSunday(String format) {
        return getDayOfWeek(7, format);
    }


    /**
     * 时间戳转换成日期格式字符串
     *
     * @param time 精确到毫秒的时间戳
     */
    public static String stampToDate(long time) {
        // Always uses the default pattern and the device time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }


    public static String getTimeLong() {
        // Formats now to whole seconds and parses it back, dropping milliseconds before toLongPHP
        // divides by 1000. The result is the current time in seconds as text.
        long timeStamp = System.currentTimeMillis();
        return toLongPHP(stampToDate(timeStamp), "yyyy-MM-dd HH:mm:ss");
    }


    public static String getTimeFormatText(String srcTime, int multiple) {
        if (TextUtils.isEmpty(srcTime)) return "";

        // multiple scales srcTime to milliseconds, e.g. 1000 when srcTime holds seconds. srcTime
        // must be a decimal number, or Long.valueOf throws.
        String thatYearTime = format(Long.valueOf(srcTime) * multiple, "MM-dd");
        String time = format(Long.valueOf(srcTime) * multiple, "yyyy-MM-dd");

        // The format-then-parse round trip truncates the timestamp to whole seconds before the
        // difference is taken.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long dataLong = new Long(Long.valueOf(srcTime) * multiple);
        String d = format.format(dataLong);
        Date date = null;
        try {
            date = format.parse(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return null;
        }
        // Elapsed time since now is bucketed as follows. Over 372 days or over 31 days gives the
        // full date. One to two days gives "昨天". Over an hour gives "N小时前" up to 48 hours, and a
        // date beyond that (month-day within the current year). Over a minute gives "N分钟前".
        // Anything else, including future times, gives "刚刚". So 30 hours ago is "昨天", 5 hours is
        // "5小时前", and 3 days (72 > 48) is a date.
        long diff = new Date().getTime() - date.getTime();
        long r = 0;
        if (diff > year) {
            r = (diff / year);
            return time;
        }

        if (diff > month) {
            r = (diff / month);
            return time;
        }

        if (diff > day && diff / day == 1) {
            return "昨天";
        }

        if (diff > hour) {
            r = (diff / hour);
            if (r > 48) {
                if (isThisYear(date)) {
                    return thatYearTime;
                }
                return time;
            } else {
                return r + "小时前";
            }
        }

        if (diff > minute) {
            r = (diff / minute);
            return r + "分钟前";
        }
        return "刚刚";

    }

    public static boolean isThisYear(Date date1) {

        // True when date1 falls in the same calendar year as now, in the default time zone.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Date date2 = new Date();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) return true; else
            return false;
    }

    public static String getTime(String datetime) {
        String seconds = null;
        // Parses a default-pattern string and gives its seconds. Returns null when parsing fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = sdf.parse(datetime);
            seconds = String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
        }
        return seconds;
    }

}
