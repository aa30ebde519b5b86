package com.yy.iheima.util;

import com.yy.sdk.util.Logger2;

/**
 * The app's log under the name the screens use: every level and switch is {@link Logger2}'s,
 * plus {@code x}, the line written where an expected failure is passed over.
 */
public final class AppLog extends Logger2 {

    private AppLog() {
    }

    /**
     * The line is written at info level, so it appears wherever Logger2's info lines do.
     */
    public static int x(String tag, String msg) {
        return i(tag, msg);
    }
}
