package com.yy.iheima.chatroom.random;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the friend button of the random-room profile when an add-friend state of the room
 * changes; broadcasts after the screen is finishing are ignored.
 */
class RoomContactFriendStateReceiver extends BroadcastReceiver {
    final RandomRoomContactActivity activity;

    RoomContactFriendStateReceiver(RandomRoomContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.isFinishing()) {
            return;
        }
        String action = intent.getAction();
        // Both actions lead to the same redraw. The intent's extras are never read, so the button
        // shows whatever state the activity holds. Any other action does nothing.
        if ("com.yy.yymeet.action.NOTIFY_RDROOM_ADD_FRIEND_STATE_CHANGED".equals(action)
                || "com.yy.yymeet.action.NOTIFY_RDROOM_ADDME_FRIEND_PASS".equals(action)) {
            activity.refreshFriendButton();
        }
    }
}
