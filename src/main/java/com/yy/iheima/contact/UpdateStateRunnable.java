package com.yy.iheima.contact;

import android.view.View;

/** Shows the loading bar while the members are read. */
class UpdateStateRunnable implements Runnable {
    final GroupMemberActivity activity;

    UpdateStateRunnable(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing while the activity holds no loading bar.
        if (activity.loadingBar != null) {
            activity.loadingBar.setVisibility(View.VISIBLE);
        }
    }
}
