/*
 * Broadcast receiver that tells the chat fragment its group was left when the broadcast's gid
 * extra equals the timeline's chat id; a missing extra reads as 0.
 */
package com.yy.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GroupLeftReceiver extends BroadcastReceiver {
    final TimelineActivity activity;

    GroupLeftReceiver(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getLongExtra("gid", 0) == this.activity.chatId) {
            this.activity.chatFragment.onGroupLeft();
        }
    }
}
