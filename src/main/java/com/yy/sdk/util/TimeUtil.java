package com.yy.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the call reminders show them.
 */
public final class TimeUtil extends FileUtil2 {
    private TimeUtil() {
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatDateTime(Date date) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
