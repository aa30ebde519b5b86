/*
 * Clears the title text of the hosting TimelineActivity when run.
 */
package com.yy.iheima.chat.message;

import android.support.v4.app.FragmentActivity;

import com.yy.iheima.chat.TimelineActivity;

class ResetActivityRunnable implements Runnable {
    final TimelineFragment fragment;

    ResetActivityRunnable(final TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity, so nothing happens. The cast expects the host to be
        // a TimelineActivity.
        if (activity != null) {
            ((TimelineActivity) activity).setTitleText(null);
        }
    }
}
