package com.lorlator.mobile.update;

import android.content.Context;

/**
 * Holds the process' one LibraryUpdater.
 */
public final class LibraryUpdaterSingleton {

    private static LibraryUpdater instance;

    private LibraryUpdaterSingleton() {
    }

    /** The updater, made with the first caller's context. */
    public static synchronized LibraryUpdater initAndGet(Context context) {
        // Later contexts are ignored. The first caller's application context is kept for the life
        // of the process.
        if (instance == null) {
            instance = new LibraryUpdater(context);
        }
        return instance;
    }
}
