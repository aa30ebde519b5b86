package com.yy.iheima.util;

/** Times shown in chat lists. */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** A chat time as the lists show it: time of day today, "yesterday", month and day, or the date. */
    public static String formatTime(long timeMillis) {
        return DateTimeUtils.formatSmartDate(timeMillis);
    }
}
