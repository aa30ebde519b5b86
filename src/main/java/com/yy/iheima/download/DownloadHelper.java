package com.yy.iheima.download;

import android.content.Context;

/**
 * Holds the app's one {@link DownloadManager}: {@link #init} makes it (once; later calls keep it),
 * {@link #getDownloadManager} hands it out and throws when init was never called.
 */
public final class DownloadHelper {
    private static DownloadManager manager;

    private DownloadHelper() {
    }

    public static synchronized void init(Context context, String packageName) {
        // A null context is ignored and leaves the manager unset, so a later call with a context
        // can still create it.
        if (manager == null && context != null) {
            // The application context is kept, since the manager outlives any screen that calls
            // init.
            manager = new DownloadManager(context.getApplicationContext(), packageName);
        }
    }

    public static synchronized DownloadManager getDownloadManager() {
        if (manager == null) {
            throw new IllegalStateException("DownloadHelper.init was not called");
        }
        return manager;
    }
}
