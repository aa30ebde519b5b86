package com.yy.mobile.util.log;

/**
 * The short log name some screens use; every line goes through LiveChannelLog.
 */
public final class MLog {
    private MLog() {
    }

    /**
     * Every level passes the tag, the message and its arguments unchanged to the same level of
     * LiveChannelLog.
     */
    public static void verbose(Object tag, String msg, Object... args) {
        LiveChannelLog.verbose(tag, msg, args);
    }

    public static void debug(Object tag, String msg, Object... args) {
        LiveChannelLog.debug(tag, msg, args);
    }

    public static void info(Object tag, String msg, Object... args) {
        LiveChannelLog.info(tag, msg, args);
    }

    public static void warn(Object tag, String msg, Object... args) {
        LiveChannelLog.warn(tag, msg, args);
    }

    public static void error(Object tag, String msg, Object... args) {
        LiveChannelLog.error(tag, msg, args);
    }

    /**
     * Logs the throwable alone, with no message of its own.
     */
    public static void error(Object tag, Throwable t) {
        LiveChannelLog.error(tag, t);
    }
}
