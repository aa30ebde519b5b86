package com.yy.iheima.util;

import com.yy.sdk.util.BaseLogger;

/**
 * The app's log under the name the screens use: every level and switch is {@link BaseLogger}'s.
 */
public final class AppLog extends BaseLogger {

    /**
     * Not instantiable; the inherited static members are reached through the class name.
     */
    private AppLog() {
    }
}
