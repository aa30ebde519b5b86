/*
 * Runs after leaving a room. It points the volume keys back at the default stream, refreshes the
 * random-room state and redraws the room list when an adapter exists.
 */
package com.yy.iheima.chatroom;

import android.media.AudioManager;

class DelayedVolumeTask implements Runnable {
    final ChatRoomListCallback parent;

    DelayedVolumeTask(ChatRoomListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        parent.activity.updateRandomFrozen();
        if (parent.activity.roomAdapter != null) {
            parent.activity.roomAdapter.notifyDataSetChanged();
        }
    }
}
