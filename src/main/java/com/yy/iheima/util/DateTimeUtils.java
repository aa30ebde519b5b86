/*
 * Turns epoch-millisecond timestamps into display strings, picking a shorter or relative form when
 * the time falls today, yesterday or in the current year. Some helpers use the shared static
 * SimpleDateFormat fields and compare years through the formatted text or a Calendar. Others build
 * android.text.format.Time objects and compare year and yearDay against now. Label text comes from
 * string resources, and two formats read MyApplication.getContext() during class initialisation,
 * so that context must exist before the class is first touched. getDayStartMillis works purely by
 * arithmetic on the default zone's raw offset.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.yy.iheima.MyApplication;
import com.yy.yymeet.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {
    final static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    final static SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
    final static SimpleDateFormat monthFormat = new SimpleDateFormat("MM月", Locale.getDefault());
    final static SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.getDefault());
    /**
     * This and the next format take their patterns from string resources once, when the class
     * loads; a later locale or resource change does not rebuild them.
     */
    final static SimpleDateFormat dateMdFormat = new SimpleDateFormat(MyApplication
            .getContext().getString(R.string.DATE_FORMAT_Md), Locale.getDefault());
    final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(MyApplication
            .getContext().getString(R.string.DATE_FORMAT_MMdd_HHmm), Locale.getDefault());
    final static SimpleDateFormat fileTimestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss",
            Locale.getDefault());
    final static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年");
    final static SimpleDateFormat yearMonthDashFormat = new SimpleDateFormat("yyyy-MM");
    final static SimpleDateFormat yearDotMonthFormat = new SimpleDateFormat("yyyy.MM", Locale.getDefault());
    /**
     * Today gives HH:mm, the previous day gives the yesterday string, other days of the current
     * year give the month-day resource pattern, and any other year gives yyyy-MM-dd.
     */
    public static String formatSmartDate(long d) {
        String formattedDate = "";
        Date date = new Date(d);

        if (DateUtils.isToday(d)) {
            formattedDate = hourMinuteFormat.format(date);

        } else if (DateUtils.isToday(d + DateUtils.DAY_IN_MILLIS)) {
            // Reached when d plus one day is today, which means d lies on the previous calendar
            // day.
            Context ctx = MyApplication.getContext();
            formattedDate = ctx.getString(R.string.yesterday);

        } else {
            SimpleDateFormat sdf = dateFormat;
            try {
                String dateStr = sdf.format(date);
                // The year is read back as the first four characters of the yyyy-MM-dd text; if
                // that fails the exception is printed and the full date form is kept.
                String yearStr = dateStr.substring(0, 4);
                int curYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
                if (curYear == Integer.parseInt(yearStr)) {
                    sdf = dateMdFormat;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            formattedDate = sdf.format(date);

        }

        return formattedDate;
    }

    /**
     * 今天显示为“今天+时分”，今年内显示月日时分，否则显示完整日期时间
     */
    public static String formatDateWithToday(long d) {
        String formattedDate = "";
        Date date = new Date(d);

        // The today label and HH:mm are joined with no space between them.
        if (DateUtils.isToday(d)) {
            SimpleDateFormat sdf = hourMinuteFormat;
            formattedDate = MyApplication.getContext().getString(R.string.today) + sdf.format(date);
        } else {
            SimpleDateFormat sdf = fullDateTimeFormat;
            try {
                String dateStr = sdf.format(date);
                String yearStr = dateStr.substring(0, 4);
                int curYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
                // A matching year switches to the month-day-time resource pattern; otherwise
                // yyyy-MM-dd HH:mm:ss stays.
                if (curYear == Integer.parseInt(yearStr)) {
                    sdf = dateTimeFormat;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            formattedDate = sdf.format(date);
        }

        return formattedDate;
    }

    /**
     * Uses yyyy年MM月 for other years and MM月 for the current year, then drops one leading zero.
     */
    public static String formatYearMonth(long d) {
        String formattedDate = "";
        Date date = new Date(d);
        SimpleDateFormat sdf = yearMonthFormat;

        try {
            Calendar dateCal = Calendar.getInstance();
            dateCal.setTimeInMillis(d);

            Calendar curCal = Calendar.getInstance();
            if (curCal.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR)) {
                sdf = monthFormat;
            }

            formattedDate = sdf.format(date);
            // Example: March of this year formats as 03月 and becomes 3月, while March 2019 gives
            // 2019年03月 and is left as is because it starts with 2.
            if (!TextUtils.isEmpty(formattedDate) && formattedDate.startsWith("0")) {
                formattedDate = formattedDate.substring(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return formattedDate;
    }

    /**
     * Returns null for a null ctx. Same day gives HH:mm; one or two days earlier in the same year
     * gives the yesterday or before-yesterday label, a space and HH:mm; other days this year,
     * including future ones, give MM-dd; another year gives yyyy-MM-dd.
     */
    public static String formatRelativeTimeShort(Context ctx, long time) {
        if (ctx == null) {
            return null;
        }
        Time t = new Time();
        t.set(time);
        Time now = new Time();
        now.setToNow();
        String formatTime = t.format("%H:%M"); //default
        // Every relative label needs the same year, so a time on December 31 seen on January 1
        // falls into this branch and shows the full date, not yesterday.
        if (t.year != now.year) {
            formatTime = t.format("%Y-%m-%d");

        } else if (t.yearDay != now.yearDay) {
            if (t.yearDay == now.yearDay - 1) {
                formatTime = ctx.getString(R.string.yesterday) + " " + formatTime;
            } else if (t.yearDay == now.yearDay - 2) {
                formatTime = ctx.getString(R.string.before_yesterday) + " " + formatTime;
            } else {
                formatTime = t.format("%m-%d");
            }
        }
        return formatTime;
    }

    /**
     * Follows formatRelativeTimeShort, but the two relative labels carry no time and other years
     * give MM-dd without the year.
     */
    public static String formatRelativeDateShort(Context ctx, long time) {
        if (ctx == null) {
            return null;
        }
        Time t = new Time();
        t.set(time);
        Time now = new Time();
        now.setToNow();
        String formatTime = t.format("%H:%M"); //default
        if (t.year != now.year) {
            formatTime = t.format("%m-%d");

        } else if (t.yearDay != now.yearDay) {
            if (t.yearDay == now.yearDay - 1) {
                formatTime = ctx.getString(R.string.yesterday);
            } else if (t.yearDay == now.yearDay - 2) {
                formatTime = ctx.getString(R.string.before_yesterday);
            } else {
                formatTime = t.format("%m-%d");
            }
        }
        return formatTime;
    }

    /**
     * Only today and yesterday within the current year get a label; every other date, including
     * two days ago and future dates, gives yyyy-MM-dd.
     */
    public static String formatRelativeDay(Context ctx, long time) {
        if (ctx == null) {
            return null;
        }
        Time t = new Time();
        t.set(time);
        Time now = new Time();
        now.setToNow();
        String formatTime;
        if (t.year != now.year) {
            formatTime = t.format("%Y-%m-%d");

        } else if (t.yearDay == now.yearDay) {
            formatTime = ctx.getString(R.string.today);

        } else if (t.yearDay == now.yearDay - 1) {
            formatTime = ctx.getString(R.string.yesterday);

        } else {
            formatTime = t.format("%Y-%m-%d");
        }
        return formatTime;
    }

    /**
     * HH:mm of the given instant in the default time zone that a no-argument Time uses.
     */
    public static String formatHourMinute(long time) {
        Time t = new Time();
        t.set(time);
        return t.format("%H:%M");
    }

    /**
     * Unless ctx is null the result always ends in HH:mm: another year gives yyyy-MM-dd HH:mm,
     * today and yesterday give their label, a space and the time, and other days this year give
     * yyyy-MM-dd and the time.
     */
    public static String formatRelativeDateTime(Context ctx, long time) {
        if (ctx == null) {
            return null;
        }
        Time t = new Time();
        t.set(time);
        Time now = new Time();
        now.setToNow();
        String hourMinute = t.format("%H:%M");
        String formatTime;
        if (t.year != now.year) {
            formatTime = t.format("%Y-%m-%d %H:%M");

        } else if (t.yearDay == now.yearDay) {
            formatTime = ctx.getString(R.string.today) + " " + hourMinute;

        } else if (t.yearDay == now.yearDay - 1) {
            formatTime = ctx.getString(R.string.yesterday) + " " + hourMinute;

        } else {
            formatTime = t.format("%Y-%m-%d") + " " + hourMinute;
        }
        return formatTime;
    }

    /**
     * 返回当前时间，格式如20130508_172409
     */
    public static String getCurrentTimestamp() {
        // With fixed-width digits and only an underscore between them, results sort in time order
        // as plain text.
        return fileTimestampFormat.format(new Date());
    }

    /**
     * 获取yyyy年格式的年份
     */
    public static String formatYear(long d) {
        // yearFormat is built without a Locale argument, so it uses the default locale at class
        // load.
        Date date = new Date();
        date.setTime(d);
        return yearFormat.format(date);
    }

    /**
     * 返回给定时间所在本地日期零点的毫秒数
     */
    public static long getDayStartMillis(long localTime) {
        // Shifts the UTC instant by the zone's raw offset, floors it to whole days, then shifts
        // back, giving the UTC millis of local midnight; only the raw offset is used, so daylight
        // saving is not part of it.
        long realLocalTime = localTime;
        int zoneOffset = TimeZone.getDefault().getRawOffset();// 由于localtime本身是标准时间 所以要补偿成本地时间
        realLocalTime = realLocalTime + zoneOffset;

        long beforeDays = -1;
        // For non-negative values integer division by the milliseconds in a day already floors.
        if (realLocalTime >= 0) {
            beforeDays = realLocalTime / 86400000;
        } else {
            // Division would truncate toward zero here, so any partial day is pushed one further
            // down: -1 ms gives a tiny positive quotient, which becomes day -1.
            double beforeTime = (double) -realLocalTime / 86400000;
            if (beforeTime > (long) beforeTime) {
                beforeDays = -((long) beforeTime + 1);
            } else {
                beforeDays = -(long) beforeTime;
            }
        }
        // Example with a +8 h offset (28800000): localTime 0 becomes 28800000, which is day 0, so
        // the result is -28800000, the UTC instant of local midnight that day.
        long beforeTime = beforeDays * 86400000 - zoneOffset;

        return beforeTime;
    }

}
