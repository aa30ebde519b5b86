package com.yy.iheima.chatroom;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the stored room invitations and refreshes the unread badge of the room list.
 */
class ChatRoomObserver extends ContentObserver {
    final ChatRoomListActivity activity;

    ChatRoomObserver(ChatRoomListActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Changes that arrive while the activity is finishing are ignored.
        if (!activity.isFinishedOrFinishing()) {
            activity.updateUnreadBadge();
        }
    }
}
