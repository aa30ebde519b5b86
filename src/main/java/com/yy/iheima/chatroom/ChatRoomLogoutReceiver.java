/*
 * Closes the member-choosing screen when the chat-room logout broadcast arrives, unless the screen
 * is already finishing or destroyed.
 */
package com.yy.iheima.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.sdk.util.BaseLogger;

class ChatRoomLogoutReceiver extends BroadcastReceiver {
    final ChatRoomChooseMemberOnMicActivity activity;

    ChatRoomLogoutReceiver(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Broadcasts that arrive while the activity is finishing or destroyed are ignored, so
        // finish is not called on a screen already going away.
        if (!activity.isFinishing() && !activity.isActivityDestroyed()) {
            BaseLogger.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onReceive() action = " + action);
            // Only the exact LOGOUT_CHAT_ROOM action closes the screen; any other action is just
            // logged.
            if (action.equals("com.yy.yymeet.action.LOGOUT_CHAT_ROOM")) {
                activity.finish();
            }
        }
    }
}
