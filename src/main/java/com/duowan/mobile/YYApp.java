package com.duowan.mobile;

import android.content.Context;

/**
 * Holds the application context for the live-channel code that reads it statically.
 */
public class YYApp {

    /** The application context; set once by {@link #init(Context)} when the live part starts. */
    public static Context appContext;

    /** Keeps the application context of the given context (or the context itself). */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // The application context outlives activities, so holding it statically keeps no screen
        // alive. The given context is used only when it is null.
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }
}
