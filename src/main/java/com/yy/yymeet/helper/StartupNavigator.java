package com.yy.yymeet.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.yy.iheima.MyApplication;
import com.yy.sdk.util.BaseLogger;

/**
 * Moves the start flow on from a guide screen: to the page the launch status asks for, and keeps
 * note of a permission guide that could not open the system settings.
 */
public class StartupNavigator {
    private static final String PREFS = "startup_navigator";
    private static final String KEY_GUIDE_FAILED = "permission_guide_failed";

    private StartupNavigator() {
    }

    /** Opens the next start page (status 0 or 1: main after login, 2: the keypad tab). */
    public static void startNextPage(int status, Activity activity, Bundle bundle) {
        // The status values and their pages are those listed above. This only forwards to
        // LaunchUtil.
        LaunchUtil.showNextPage(status, activity, bundle);
    }

    /** The permission guide could not open the system page; it is not offered again. */
    public static void onGuideFailed() {
        BaseLogger.info("yymeet-startup", "permission guide failed");
        Context context = MyApplication.getContext();
        // Without an application context the failure goes unrecorded, and isGuideFailed keeps
        // returning false.
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putBoolean(KEY_GUIDE_FAILED, true).apply();
        }
    }

    /**
     * This stays false until onGuideFailed records a failure. Nothing in this class clears the
     * flag.
     */
    public static boolean isGuideFailed(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_GUIDE_FAILED, false);
    }
}
