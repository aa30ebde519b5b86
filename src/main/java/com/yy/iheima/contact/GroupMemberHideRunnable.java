/*
 * Hides the group member screen's loading bar when run, so a task elsewhere can end the loading
 * state by posting it.
 */
package com.yy.iheima.contact;

import android.view.View;

class GroupMemberHideRunnable implements Runnable {
    final GroupMemberActivity activity;

    GroupMemberHideRunnable(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadingBar.setVisibility(View.GONE);
    }
}
