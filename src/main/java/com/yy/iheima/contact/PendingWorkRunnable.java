package com.yy.iheima.contact;

import android.app.Activity;

/**
 * Runs while the contacts tab is hidden and friend requests are waiting: the tab's header
 * counts (new friends) are brought up to date so the user sees them on coming back.
 */
class PendingWorkRunnable implements Runnable {
    final ContactFragment fragment;
    final Activity activity;

    PendingWorkRunnable(ContactFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The posted work can run after the activity starts finishing or the fragment is detached,
        // and then it does nothing.
        if (!activity.isFinishing() && fragment.getActivity() != null) {
            fragment.updateHeaderCounts(false, true);
        }
    }
}
