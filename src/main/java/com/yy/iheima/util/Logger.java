package com.yy.iheima.util;

import com.yy.sdk.util.BaseLogger;

/**
 * The app's log under the name some screens use: every level and switch is {@link BaseLogger}'s.
 */
public final class Logger extends BaseLogger {

    private Logger() {
    }
}
