package com.yy.mobile.util.log;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * The live-channel log: each line goes to the Android log under a tag taken from the first
 * argument (a String as is, any other object by its class's simple name). With arguments, the
 * message is a String.format pattern.
 */
public final class LiveChannelLog {
    private static final String DEFAULT_TAG = "LiveChannel";
    /**
     * Volatile so a setLevel from any thread applies to the next line.
     */
    private static volatile int level = Log.VERBOSE;

    private LiveChannelLog() {
    }

    /** Lines below this level (an android.util.Log priority) are dropped. */
    public static void setLevel(int minLevel) {
        level = minLevel;
    }

    public static boolean isLoggable(int priority) {
        // With level Log.WARN (5), DEBUG (3) lines are dropped.
        return priority >= level;
    }

    /** The tag for an object: a String as is, a class by its simple name, else the object's class. */
    public static String tagOf(Object tag) {
        if (tag == null) {
            return DEFAULT_TAG;
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        Class<?> c = tag instanceof Class ? (Class<?>) tag : tag.getClass();
        String name = c.getSimpleName();
        // Anonymous classes have an empty simple name. The binary name after the last dot is used
        // instead, e.g. "Outer$1".
        return name.isEmpty() ? c.getName().substring(c.getName().lastIndexOf('.') + 1) : name;
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        // Without arguments the message is not a pattern, so a literal '%' logs as written.
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            return msg;
        }
    }

    /**
     * Messages are formatted by callers before this level check, so dropped lines still pay for
     * formatting.
     */
    private static void write(int priority, Object tag, String msg, Throwable t) {
        if (!isLoggable(priority)) {
            return;
        }
        // The stack trace follows the message on a new line in the same entry.
        String line = t == null ? msg : msg + "\n" + Log.getStackTraceString(t);
        Log.println(priority, tagOf(tag), line);
    }

    public static void verbose(Object tag, String msg, Object... args) {
        write(Log.VERBOSE, tag, format(msg, args), null);
    }

    public static void debug(Object tag, String msg, Object... args) {
        write(Log.DEBUG, tag, format(msg, args), null);
    }

    public static void info(Object tag, String msg, Object... args) {
        write(Log.INFO, tag, format(msg, args), null);
    }

    public static void warn(Object tag, String msg, Object... args) {
        write(Log.WARN, tag, format(msg, args), null);
    }

    public static void warn(Object tag, Throwable t) {
        // The message is the throwable's toString, or "null".
        write(Log.WARN, tag, String.valueOf(t), t);
    }

    public static void error(Object tag, String msg, Object... args) {
        write(Log.ERROR, tag, format(msg, args), null);
    }

    /**
     * A Throwable passed right after msg selects this overload over the plain varargs one, so it
     * is logged as a stack trace rather than used as a format argument.
     */
    public static void error(Object tag, String msg, Throwable t, Object... args) {
        write(Log.ERROR, tag, format(msg, args), t);
    }

    public static void error(Object tag, Throwable t) {
        write(Log.ERROR, tag, String.valueOf(t), t);
    }

    public static void errorWithException(Object tag, String msg, Throwable t, Object... args) {
        write(Log.ERROR, tag, format(msg, args), t);
    }

    public static void exception(Object tag, Throwable t) {
        write(Log.ERROR, tag, String.valueOf(t), t);
    }

    public static void exception(Object tag, String msg, Throwable t) {
        write(Log.ERROR, tag, msg, t);
    }

    public static void logException(Object tag, Throwable t) {
        exception(tag, t);
    }

    public static void log(Object tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void v(Object tag, String msg) {
        verbose(tag, msg);
    }

    public static void d(Object tag, String msg) {
        debug(tag, msg);
    }

    public static void i(Object tag, String msg) {
        info(tag, msg);
    }

    public static void w(Object tag, String msg) {
        warn(tag, msg);
    }

    public static void e(Object tag, String msg) {
        error(tag, msg);
    }
}
