/*
 * Runs one split pass for ContactSplitter, guarded by its splitting flag so passes never overlap.
 * A call that finds a pass already running asks for another attempt 1500 ms later on the
 * background handler.
 */
package com.yy.iheima.contacts.cache;

import com.yy.sdk.util.ThreadUtil;

import java.util.HashSet;
import java.util.Set;

class ContactSplitRunnable implements Runnable {

    final ContactSplitter splitter;

    ContactSplitRunnable(ContactSplitter owner) {
        splitter = owner;
    }

    @Override
    public void run() {
        if (splitter.splitting.compareAndSet(false, true)) {
            // This snapshot is copied under the set's lock, so the pass works on a stable copy
            // while other threads keep adding ids.
            Set<Long> tmp = new HashSet<Long>();
            synchronized (splitter.pendingContactIds) {
                tmp.addAll(splitter.pendingContactIds);
            }
            splitter.splitContacts(tmp);
            splitter.splitting.set(false);
        } else {
            // Removing first keeps at most one pending retry, however many calls collide.
            ThreadUtil.getBackgroundHandler().removeCallbacks(splitter.retryRunnable);
            ThreadUtil.getBackgroundHandler().postDelayed(splitter.retryRunnable, 1500);
        }
    }
}
