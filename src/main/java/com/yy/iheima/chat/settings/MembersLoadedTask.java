package com.yy.iheima.chat.settings;

import android.view.View;

/**
 * Shows the loaded members of the admin screen.
 */
class MembersLoadedTask implements Runnable {
    final GroupAdminsActivity activity;

    MembersLoadedTask(GroupAdminsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The loading view goes away, and the adapter gets both the members and their contact
        // details.
        activity.loadingView.setVisibility(View.GONE);
        activity.adapter.setData(activity.memberInfo, activity.contacts);
    }
}
