package com.yy.sdk.util;

import android.app.Dialog;
import android.util.Log;

/**
 * Debug switches of the SDK: DEBUG is the build's switch, the others are read at run time and the
 * About screen turns debugEnabled on and off.
 */
public class DebugFlags {

    /** True only in a debug build; release builds keep every debug-only branch closed. */
    public static final boolean DEBUG = false;

    /**
     * Aliases of DEBUG under other names; all are compile-time constants.
     */
    public static final boolean isDebug = DEBUG;
    public static final boolean isRelease = !DEBUG;
    public static final boolean DEBUG_MODE = DEBUG;

    /** Debug logging and checks; starts as the build's switch. */
    public static boolean enabled = DEBUG;

    /** The debug mode the About screen toggles. */
    public static boolean debugEnabled = DEBUG;

    /** Shows uids and message ids beside the items that list them. */
    public static boolean showIds = DEBUG;

    /**
     * Logs a debug-only warning, such as a database read on the main thread; silent unless a debug
     * switch is on.
     */
    public static void log(String tag, String msg) {
        // Either switch turns logging on; in a release build both start off.
        if (enabled || debugEnabled) {
            Log.w(tag, msg);
        }
    }

    /**
     * The positive button of the debug-mode dialog: switches debug mode and with it the run-time
     * checks.
     */
    public static void handlePositive(Dialog dialog) {
        // enabled is set to match the new debugEnabled, so any earlier value of enabled is
        // overwritten.
        debugEnabled = !debugEnabled;
        enabled = debugEnabled;
        // The dialog only changes the log text; null is accepted.
        Log.i("yymeet-app", "debug mode " + (debugEnabled ? "on" : "off")
                + (dialog != null && dialog.isShowing() ? " from dialog" : ""));
    }
}
