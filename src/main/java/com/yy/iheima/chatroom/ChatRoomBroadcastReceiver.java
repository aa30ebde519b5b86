/*
 * Listens for broadcasts on the room list screen and logs every action it receives. Three
 * random-room actions (frozen state, online total and entry state) make the activity refresh its
 * random-room state. Any other action does nothing after the log.
 */
package com.yy.iheima.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.sdk.util.BaseLogger;

class ChatRoomBroadcastReceiver extends BroadcastReceiver {
    final ChatRoomListActivity activity;

    ChatRoomBroadcastReceiver(ChatRoomListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BaseLogger.info(ChatRoomListActivity.logTag,"broadcast:getAction"+action);
        if ("com.yy.yymeet.action.NOTIFY_UPDATE_RDCHATROOM_FROZEN".equals(action)
                || "com.yy.yymeet.action.NOTIFY_RANDOM_ROOM_ONLINE_TOTAL_UPDATED".equals(action)
                || "com.yy.yymeet.action.NOTIFY_RANDOM_ROOM_ENTRY_STATE_CHANGED".equals(action)) {
            activity.updateRandomFrozen();
        }
    }
}
