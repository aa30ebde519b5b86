package com.yy.sdk.module.unread;

import android.content.Context;

import com.yy.sdk.outlet.UnreadOutlet;
import com.yy.sdk.util.BaseLogger;

/**
 * The service's side of the unread counts, which UnreadOutlet keeps in the chats table. Until the
 * service has opened that store (init), the message path must not add unread rows of its own;
 * {@link #initialized} tells whether it has.
 */
public final class UnreadManager {
    private static final String TAG = "yymeet-unread";

    /** Whether the unread store has been opened and read once. */
    public static volatile boolean initialized;

    private UnreadManager() {
    }

    /**
     * Opens the unread store with the service's context and reads the total once; the store
     * counts as open when the read succeeds.
     */
    public static synchronized void init(Context context) {
        // Once open, later calls do nothing; a null context leaves the store closed so a later
        // call can try again.
        if (initialized || context == null) {
            return;
        }
        int total = UnreadOutlet.getChatAllUnread(context);
        // A negative total marks a failed read; initialized stays false and the next init reads
        // again.
        initialized = total >= 0;
        BaseLogger.info(TAG, "unread store " + (initialized ? "open, total=" + total : "not reachable yet"));
    }
}
