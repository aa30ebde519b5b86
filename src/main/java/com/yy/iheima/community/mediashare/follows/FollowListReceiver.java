package com.yy.iheima.community.mediashare.follows;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follow changes made on other screens reach the follow list.
 */
class FollowListReceiver extends BroadcastReceiver {
    final FollowListActivity activity;

    FollowListReceiver(FollowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a fragment the broadcast is dropped.
        if (activity.listFragment != null) {
            activity.listFragment.handleIntent(intent);
        }
    }
}
