/*
 * Runs on the group info screen when posted; the loading view is hidden before hideProgress is
 * called.
 */
package com.yy.iheima.contact;

import android.view.View;

/**
 * Hides the loading view and the joining progress.
 */
class GroupInfoHideRunnable implements Runnable {
    final GroupInfoActivity activity;

    GroupInfoHideRunnable(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.hideProgress();
    }
}
