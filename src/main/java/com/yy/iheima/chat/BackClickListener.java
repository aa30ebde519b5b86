/*
 * Back-button handler for the timeline screen: when opened from a room invite it reports RESULT_OK
 * to its caller and finishes; otherwise it returns to the main tabs on "chats" before finishing.
 */
package com.yy.iheima.chat;

import android.app.Activity;
import android.view.View;

import com.yy.iheima.FragmentTabs;

class BackClickListener implements View.OnClickListener {
    final TimelineActivity activity;

    BackClickListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.fromRoomInvite) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            return;
        }
        FragmentTabs.backToMain(this.activity, "chats");
        this.activity.finish();
    }
}
