package com.yy.iheima.util;

import com.yy.sdk.util.Logger2;

/** Short log calls of the contact choosers; they go to the app log. */
public final class CommonLog {

    private CommonLog() {
    }

    public static void i(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.error(tag, msg);
    }
}
