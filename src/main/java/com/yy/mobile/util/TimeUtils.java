package com.yy.mobile.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Time helpers: unit conversions, date formatting and local day numbers.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** Formats times as "yyyy-MM-dd HH:mm:ss" in the local zone. */
    public static final class DateFormatter {
        private DateFormatter() {
        }

        public static String format(long millis) {
            // A new formatter is built on every call, since SimpleDateFormat must not be shared
            // between threads.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
        }
    }

    /** Unit conversions. */
    public static final class Converter {
        private Converter() {
        }

        public static long millisToSeconds(long millis) {
            return TimeUnit.MILLISECONDS.toSeconds(millis);
        }

        public static long secondsToMillis(long seconds) {
            // TimeUnit saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of overflowing.
            return TimeUnit.SECONDS.toMillis(seconds);
        }
    }

    /** seconds in milliseconds. */
    public static long toMillis(long seconds) {
        return Converter.secondsToMillis(seconds);
    }

    public static String formatDateTime(long millis) {
        return DateFormatter.format(millis);
    }

    /** The local calendar day of millis, as days since 1970-01-01 (changes at local midnight). */
    public static long getDayIndex(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // The zone and daylight offsets in force at millis are added, so the day changes at local
        // midnight rather than UTC midnight.
        long offset = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        // floorDiv keeps times before 1970 on the right day: with a zero offset, -1 ms gives day
        // -1, not 0.
        return Math.floorDiv(millis + offset, TimeUnit.DAYS.toMillis(1));
    }
}
