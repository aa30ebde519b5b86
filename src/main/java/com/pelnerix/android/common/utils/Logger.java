package com.pelnerix.android.common.utils;

import android.util.Log;

/**
 * Log front for the common library: messages below the set level are dropped; one-argument
 * calls log under the default tag.
 */
public class Logger {

    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int ERROR = Log.ERROR;

    private static final String DEFAULT_TAG = "pelnerix";

    private static int level = VERBOSE;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void v(String tag, String msg) {
        if (level <= VERBOSE) {
            Log.v(tag(tag), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (level <= DEBUG) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (level <= INFO) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (level <= ERROR) {
            Log.e(tag(tag), String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    private static String tag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }
}
