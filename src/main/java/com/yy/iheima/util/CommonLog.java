package com.yy.iheima.util;

import com.yy.sdk.util.BaseLogger;

/** Short log calls of the contact choosers; they go to the app log. */
public final class CommonLog {

    private CommonLog() {
    }

    public static void i(String tag, String msg) {
        BaseLogger.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        BaseLogger.error(tag, msg);
    }
}
