package com.yy.mobile.util.log;

/**
 * The short log name some screens use; every line goes through Logger2.
 */
public final class MLog {
    private MLog() {
    }

    public static void verbose(Object tag, String msg, Object... args) {
        // Arguments are handed on as they are, so levels, tags and formatting are those of
        // Logger2.
        Logger2.verbose(tag, msg, args);
    }

    public static void debug(Object tag, String msg, Object... args) {
        Logger2.debug(tag, msg, args);
    }

    public static void info(Object tag, String msg, Object... args) {
        Logger2.info(tag, msg, args);
    }

    public static void warn(Object tag, String msg, Object... args) {
        Logger2.warn(tag, msg, args);
    }

    public static void error(Object tag, String msg, Object... args) {
        // A Throwable placed after msg lands in args here. It is used as a format argument and
        // logged without a trace.
        Logger2.error(tag, msg, args);
    }

    public static void error(Object tag, Throwable t) {
        Logger2.error(tag, t);
    }
}
