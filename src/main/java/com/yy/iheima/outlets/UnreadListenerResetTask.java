/*
 * Runnable that tells an UnreadCallback its unread state was reset. With a null listener it only
 * logs; onUnreadReset is called without any exception handling.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.unread.UnreadCallback;

final class UnreadListenerResetTask implements Runnable {
    final UnreadCallback listener;
    UnreadListenerResetTask(UnreadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener == null) {
            BaseLogger.verbose("yymeet-app", "UnreadListenerWrapper reset w/o UI");
        } else {
            listener.onUnreadReset();
        }
    }
}
