package com.yy.iheima.outlets;

import com.yy.sdk.module.unread.UnreadCallback;

/**
 * The unread listener the app keeps for the service: unread updates and resets are passed on, on
 * the main thread, to whichever UI callback is set at the time, or only logged when none is.
 */
public final class UnreadListenerWrapper implements UnreadCallback {
    /**
     * Volatile, so a callback set on one thread is seen by the thread the service calls in on.
     */
    private volatile UnreadCallback callback;

    UnreadListenerWrapper() {
    }

    public void setCallback(UnreadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onUnreadUpdated(int unreadSum, long[] unreadInfo) {
        // The callback is read once per update. When it is null, the update is passed on and only
        // logged.
        CallbackPoster.postUnreadUpdate(callback, unreadSum, unreadInfo);
    }

    @Override
    public void onUnreadReset() {
        // A reset follows the same rule as an update.
        CallbackPoster.postUnreadReset(callback);
    }
}
