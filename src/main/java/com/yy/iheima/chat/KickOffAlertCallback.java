package com.yy.iheima.chat;

import android.view.View;

import com.yy.iheima.FragmentTabs;

/**
 * Closes the chat of a group the user was removed from and goes back to the chats tab.
 */
class KickOffAlertCallback implements View.OnClickListener {
    final TimelineActivity activity;

    KickOffAlertCallback(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The chats tab is opened first, then this chat closes, so back does not return to it.
        FragmentTabs.backToMain(activity, "chats");
        activity.finish();
    }
}
