package com.duowan.mobile.utils;

import android.util.Log;

/**
 * Log of the media code. The tag is the caller itself: a string is used as it is, any other object
 * gives its class's simple name. A message with arguments is formatted with String.format.
 */
public class MediaLog {
    private static final String PREFIX = "MediaLog";

    public static void verbose(Object tag, String format, Object... args) {
        Log.v(tagOf(tag), format(format, args));
    }

    public static void debug(Object tag, String format, Object... args) {
        Log.d(tagOf(tag), format(format, args));
    }

    /** Logs a caught throwable with its stack trace. */
    public static void debug(Object tag, Throwable throwable) {
        // String.valueOf gives "null" for a null throwable instead of throwing.
        Log.d(tagOf(tag), String.valueOf(throwable), throwable);
    }

    public static void info(Object tag, String format, Object... args) {
        Log.i(tagOf(tag), format(format, args));
    }

    public static void info(Object tag, Throwable throwable) {
        Log.i(tagOf(tag), String.valueOf(throwable), throwable);
    }

    public static void warn(Object tag, String format, Object... args) {
        Log.w(tagOf(tag), format(format, args));
    }

    public static void error(Object tag, String format, Object... args) {
        Log.e(tagOf(tag), format(format, args));
    }

    public static void error(Object tag, Throwable throwable) {
        Log.e(tagOf(tag), String.valueOf(throwable), throwable);
    }

    /**
     * A null tag gives "MediaLog"; an anonymous class gives an empty simple name.
     */
    static String tagOf(Object tag) {
        if (tag == null) {
            return PREFIX;
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        return tag.getClass().getSimpleName();
    }

    /** A message whose arguments do not fit its format is logged unformatted with the arguments. */
    static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        // Without arguments the text is logged as it is, so a literal % is not read as a format.
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            // A bad format, such as "%d" with a string, falls back to the text followed by each
            // argument after a space.
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }
}
