/*
 * Delivers an unread count and its per-item array to an UnreadCallback on the main thread, or only
 * logs the count when no listener was given.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.unread.UnreadCallback;

final class UnreadUpdateRunnable implements Runnable {
    final UnreadCallback listener;
    final int uc;
    final long[] unreadInfoArr;

    UnreadUpdateRunnable(UnreadCallback listener, int uc, long[] unreadInfoArr) {
        this.listener = listener;
        this.uc = uc;
        this.unreadInfoArr = unreadInfoArr;
    }

    @Override
    public void run() {
        // A null listener is expected here because postUnreadUpdate posts without checking it;
        // only the count is logged, not the array.
        if (this.listener == null) {
            BaseLogger.verbose("yymeet-app", "UnreadListenerWrapper update w/o UI ->" + this.uc);
        } else {
            // There is no try/catch around this call, so an exception from the listener propagates
            // into the main looper.
            this.listener.onUnreadUpdated(this.uc, this.unreadInfoArr);
        }
    }
}
