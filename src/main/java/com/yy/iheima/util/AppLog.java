package com.yy.iheima.util;

import com.yy.sdk.util.Logger2;

/**
 * The app's log under the name the screens use: every level and switch is {@link Logger2}'s.
 */
public final class AppLog extends Logger2 {

    private AppLog() {
    }
}
