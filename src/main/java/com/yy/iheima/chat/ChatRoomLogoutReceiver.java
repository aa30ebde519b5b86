/*
 * Broadcast receiver that closes the friend chooser when the chat-room logout action arrives, but
 * only for room invite types 1 and 2.
 */
package com.yy.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.sdk.util.BaseLogger;

class ChatRoomLogoutReceiver extends BroadcastReceiver {
    final YFriendChooseActivity activity;

    ChatRoomLogoutReceiver(YFriendChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Skips all work, logging included, once the activity is finishing either by the system
        // flag or by its own finishing field.
        if (!this.activity.isFinishing() && !this.activity.finishing) {
            BaseLogger.debug(YFriendChooseActivity.TAG, "onReceive() action = " + action + ",mRoomInviteType = " + this.activity.roomInviteType);
            // Other actions, or the logout action with any other invite type, leave the activity
            // open.
            if (action.equals("com.yy.yymeet.action.LOGOUT_CHAT_ROOM") && (this.activity.roomInviteType == 1 || this.activity.roomInviteType == 2)) {
                this.activity.finish();
            }
        }
    }
}
